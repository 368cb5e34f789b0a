/*
 * Shows honour entries in a CBaseAdapter with the myuniversity_honor_item layout, using
 * Talent_Pool_List_Bean.TalentedListBean as the row type. Each row gets the nickname and an avatar
 * loaded through ImageHelper, with no click handling.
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

/**
 *   我的大学荣誉的adapter
 */
public class MyUniversity_HonorAdapter extends CBaseAdapter<Talent_Pool_List_Bean.TalentedListBean> {

    public MyUniversity_HonorAdapter(Context context, List datas) {
        super(context, R.layout.myuniversity_honor_item, datas);
    }


    @Override
    protected void convert(ViewHolder viewHolder, Talent_Pool_List_Bean.TalentedListBean item, int position) {
        viewHolder.setText(R.id.myuniversity_honor,item.getNickname());
        // The avatar uses the three-argument ImgC, without the extra flag passed by the orchard
        // grid, and is loaded through the shared ImageHelper instance.
        ImgC<ImageView> iml=new ImgC<>(mContext,item.getAvatar(),(ImageView) viewHolder.getView(R.id.myuniversity_honor_img));
        ImageHelper.obtain().load(iml);


    }
}
