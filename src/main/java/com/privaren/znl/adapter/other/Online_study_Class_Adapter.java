/*
 * Shows a learner's courses in online_study_class_activity_item rows with the name, applicant
 * count, cover image and progress. Progress appears both as percentage text and as a progress bar.
 * A tap opens CourseDetailsActivity with the course id under "courseid".
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.Online_Study_Class_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.university.CourseDetailsActivity;

import java.util.List;

public class Online_study_Class_Adapter extends CRecycleAdapter<Online_Study_Class_Bean.MapBean.CourseListBean> {

    public Online_study_Class_Adapter(Context context, List datas) {
        super(context, R.layout.online_study_class_activity_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final Online_Study_Class_Bean.MapBean.CourseListBean bean, int position) {
        holder.setText(R.id.online_study_item_classname, bean.getName());
        holder.setText(R.id.online_study_item_num, "当前学习人数:" + bean.getApplyNum());
        // Progress arrives as a string, so "45" becomes the label "45%" and the bar value 45.
        holder.setText(R.id.online_study_item_pos, bean.getProgress() + "%");
        // getProgress must hold a plain integer string. Integer.parseInt throws
        // NumberFormatException for values such as "45.5", an empty string or null.
        holder.setProgress(R.id.progress, Integer.parseInt(bean.getProgress()));
        ImgC img = new ImgC<>(mContext, bean.getImg(), (ImageView) holder.getView(R.id.online_study_item_img));
        ImageHelper.obtain().load(img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseid", bean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
