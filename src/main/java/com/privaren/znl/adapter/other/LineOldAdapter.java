/*
 * Shows each entry's name as a tag whose text colour and background follow the bean's type flag.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.LineOldBean;

import java.util.List;

public class LineOldAdapter extends CBaseAdapter<LineOldBean> {
    public LineOldAdapter(Context context, List<LineOldBean> datas) {
        super(context, R.layout.line_old_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, LineOldBean item, int position) {
        viewHolder.setText(R.id.line_name_item,item.getName());
        // True gives white text on the selected background, and false gives line_old-coloured text
        // on the unselected one; both branches set both properties, so a recycled view never keeps
        // the other state's look.
        if (item.isType()){
            viewHolder.setTextColor(R.id.line_name_item,mContext.getResources().getColor(R.color.white));
            viewHolder.setBackgroundRes(R.id.line_name_item,R.drawable.line_old_selected);
        }else {
            viewHolder.setTextColor(R.id.line_name_item,mContext.getResources().getColor(R.color.line_old));
            viewHolder.setBackgroundRes(R.id.line_name_item,R.drawable.line_old_unselect);
        }
    }
}
