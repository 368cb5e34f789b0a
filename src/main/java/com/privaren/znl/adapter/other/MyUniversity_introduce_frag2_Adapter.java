/*
 * Lists a course catalogue in a CBaseAdapter with the myuniversity_introduce_frag2_item layout,
 * one CateLogListBean per row showing a numbered task title.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Myuniversity_introduce_Bean;

import java.util.List;

public class MyUniversity_introduce_frag2_Adapter extends CBaseAdapter<Myuniversity_introduce_Bean.CateLogListBean> {


    public MyUniversity_introduce_frag2_Adapter(Context context, List datas) {
        super(context, R.layout.myuniversity_introduce_frag2_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Myuniversity_introduce_Bean.CateLogListBean item, int position) {
        // Numbering starts at 1: position 0 with title T shows 任务1:   T, with three spaces after
        // the colon.
        viewHolder.setText(R.id.myuniversity_introduce_frag2_text,"任务"+(position+1)+":"+"   "+item.getTitle());
    }
}
