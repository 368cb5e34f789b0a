/*
 * Binds technician entries to list rows showing name, position, village and avatar; the phone
 * number is added after the position only when the technician's village matches the village in
 * loginInfobean.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.LineResultBean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class LineListAdapter extends CBaseAdapter<LineResultBean.TechListBean> {
    public LineListAdapter(Context context, List<LineResultBean.TechListBean> datas) {
        super(context, R.layout.line_list_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, LineResultBean.TechListBean item, int position) {
        viewHolder.setText(R.id.line_list_name_item,item.getName());
        // The match is an exact string comparison and getVillageName must be non-null; a matching
        // row shows the position, three spaces, then the phone, while other rows show the position
        // alone.
        if (item.getVillageName().equals(loginInfobean.getVillageName())){
            viewHolder.setText(R.id.line_list_txt_item,item.getPos()+"   "+item.getPhone());
        }else {
            viewHolder.setText(R.id.line_list_txt_item,item.getPos());
        }
        viewHolder.setText(R.id.line_list_addres_item,item.getVillageName());
        ImageHelper.obtain().load(new ImgC(mContext,item.getAvatar(),(ImageView) viewHolder.getView(R.id.line_list_round_item)));
    }
}
