/*
 * Binds talent entries to rows, showing each person's nickname and avatar image. The list is
 * raw-typed, so it must hold Talent_Pool_List_Bean.TalentedListBean items.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Talent_Pool_List_Bean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class Talent_Pool_Adapter extends CBaseAdapter<Talent_Pool_List_Bean.TalentedListBean> {

    public Talent_Pool_Adapter(Context context, List list) {
        super(context, R.layout.myuniversity_honor_item, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Talent_Pool_List_Bean.TalentedListBean bean, int position) {
        viewHolder.setText(R.id.myuniversity_honor, bean.getNickname());

        ImgC imgC = new ImgC(mContext, bean.getAvatar(), (ImageView) viewHolder.getView(R.id.myuniversity_honor_img));
        ImageHelper.obtain().load(imgC);
    }
}
