/*
 * Lists the classes of one course in online_study_activity_item rows, each with a title and an
 * image, and opens Offline_Study_Address_Details_Activity for the tapped class. The course id
 * comes from the constructor and is shared by every row. The class id, specialization id and grade
 * come from each row's bean, read as fields rather than through getters.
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
import com.privaren.znl.bean.Offline_Study_address_item_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.universitychange.Offline_Study_Address_Details_Activity;

import java.util.List;

public class Offline_study_address_Adapter extends CRecycleAdapter<Offline_Study_address_item_Bean.ClasssBean> {
    /**
     * This course is shared by all rows and is passed on as the "courseid" extra, spelled in lower
     * case.
     */
    private String courseid;

    public Offline_study_address_Adapter(Context context, List datas, String courseid) {
        super(context, R.layout.online_study_activity_item, datas);
        this.courseid = courseid;
    }

    @Override
    protected void convert(final ViewHolder holder, final Offline_Study_address_item_Bean.ClasssBean bean, int position) {
        holder.setText(R.id.online_study_item_classname, bean.title);
        // The count view is set to GONE for every row, so the layout reserves no space for it.
        holder.getView(R.id.online_study_item_num).setVisibility(View.GONE);
        ImgC img = new ImgC<>(mContext, bean.image, (ImageView) holder.getView(R.id.online_study_item_img));
        ImageHelper.obtain().load(img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Offline_Study_Address_Details_Activity.class);
                intent.putExtra("courseid", courseid);
                // The class identity travels as "classId", alongside the bean's own specializedId
                // and grade.
                intent.putExtra("classId", bean.id);
                intent.putExtra("specializedId", bean.specializedId);
                intent.putExtra("grade", bean.grade);
                mContext.startActivity(intent);
            }
        });
    }
}
