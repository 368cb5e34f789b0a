/*
 * Lists offline study courses in online_study_activity_item rows, each with a name and an image,
 * and hides the count view of the shared layout. A tap opens Offline_Study_Address_activity with
 * the row's course id and grade, plus the specialization id given to the constructor.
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
import com.privaren.znl.bean.Offline_study_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.universitychange.Offline_Study_Address_activity;

import java.util.List;

public class Offline_study_Adapter extends CRecycleAdapter<Offline_study_Bean.ListBean> {
    /**
     * This value is the same for every row and is forwarded unchanged as the "specializedId"
     * extra.
     */
    private String id;

    /**
     * datas is a raw List, so its elements are only treated as ListBean when convert receives
     * them.
     */
    public Offline_study_Adapter(Context context, String id, List datas) {
        super(context, R.layout.online_study_activity_item, datas);
        this.id = id;
    }

    @Override
    protected void convert(final ViewHolder holder, final Offline_study_Bean.ListBean bean, int position) {
        holder.setText(R.id.online_study_item_classname, bean.getSpecName());
        ImgC img = new ImgC<>(mContext, bean.getImg(), (ImageView) holder.getView(R.id.online_study_item_img));
        ImageHelper.obtain().load(img);
        holder.setText(R.id.online_study_item_num, bean.getSpecName()).setVisible(R.id.online_study_item_num, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Offline_Study_Address_activity.class);
                intent.putExtra("courseId", bean.getId());
                intent.putExtra("specializedId", id);
                // The grade goes out under the key "grad", spelled without the final e.
                intent.putExtra("grad", bean.getGrade());
                mContext.startActivity(intent);
            }
        });
    }
}
