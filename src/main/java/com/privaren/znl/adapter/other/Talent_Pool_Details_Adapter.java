package com.privaren.znl.adapter.other;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Talent_Pool_Details_Bean2;

import java.util.List;

public class Talent_Pool_Details_Adapter extends CBaseAdapter<Talent_Pool_Details_Bean2.LogsListBean> {


    public Talent_Pool_Details_Adapter(Context context, List datas) {
        super(context, R.layout.talent_pool_details, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Talent_Pool_Details_Bean2.LogsListBean item, int position) {
        // The date and title are joined with no separator, and a null from either getter prints as
        // "null".
        viewHolder.setText(R.id.myuniversity_honor, item.getUndate() + item.getTitle());
    }

}
