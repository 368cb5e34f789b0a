/*
 * Renders each credit record as one sentence in credit_item through CRecycleAdapter's convert.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.MyUniversity_Credit_Bean;

import java.util.List;

/**
 *  学分记录的adapter
 */
public class MyUniversity_Credit_Adapter extends CRecycleAdapter<MyUniversity_Credit_Bean.RecordListBean> {

    public MyUniversity_Credit_Adapter(Context context, List datas) {
        super(context, R.layout.credit_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyUniversity_Credit_Bean.RecordListBean bean, int position) {
        // Example: date D, course C, length 30 and score 5 read 您在D学习完C课程中,获得30学习时长和5积分。; no unit
        // is added to the length here.
        holder.setText(R.id.credit_content,"您在"+bean.getCourseDate()+"学习完"+bean.getCourseName()+"课程中,获得"+bean.getCourseLength()+"学习时长和"+bean.getCourseScore()+"积分。");
    }
}
