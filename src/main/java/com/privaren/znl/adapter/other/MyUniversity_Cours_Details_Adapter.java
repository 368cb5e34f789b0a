/*
 * Binds course rows in a recycler list through CRecycleAdapter, which inflates
 * activity_myuniversity_home_item and calls convert for each List3Bean. Each row shows a title, a
 * duration in minutes, an enrolment status label, a cover image, and article and video counts.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.MyUniversity_Cours_Details_Bean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

/**
 * 我的大学课程详情Adapter
 */
public class MyUniversity_Cours_Details_Adapter extends CRecycleAdapter<MyUniversity_Cours_Details_Bean.List3Bean> {

    public MyUniversity_Cours_Details_Adapter(Context context, List datas) {
        super(context, R.layout.activity_myuniversity_home_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyUniversity_Cours_Details_Bean.List3Bean bean, int position) {


        holder.setText(R.id.university_item_title,bean.getName());
        // Example: a CourseLength of 45 shows 课程时长:45分钟.
        holder.setText(R.id.university_item_time,"课程时长:"+bean.getCourseLength()+"分钟");
        // Status "0", "1" and "2" map to not enrolled, studying and finished; any other value
        // writes nothing to the label.
        if (bean.getRecordStatus().equals("0")){
            holder.setText(R.id.university_item_learn,"未报名");
        }else if (bean.getRecordStatus().equals("1")){
            holder.setText(R.id.university_item_learn,"正在学习");
        }else if (bean.getRecordStatus().equals("2")){
            holder.setText(R.id.university_item_learn,"已学完");
        }
        // The cover is loaded into the row's ImageView through the shared ImageHelper loader.
        ImgC<ImageView>iml=new ImgC<>(mContext,bean.getImage(),(ImageView)holder.getView(R.id.university_item_img));
        ImageHelper.obtain().load(iml);
        // Example: 3 articles and 2 videos give 文章:3    视频:2, with four spaces between the two
        // parts.
        holder.setText(R.id.university_item_content,"文章:"+bean.getArticleTotal()+"    视频:"+bean.getVideoTotal());
    }

}
