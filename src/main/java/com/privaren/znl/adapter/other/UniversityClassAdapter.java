package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.UniversityClassBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.university.ExaminationPaperActivity;

import java.util.List;

public class UniversityClassAdapter extends CRecycleAdapter<UniversityClassBean.SpecializedListBean> {

    public UniversityClassAdapter(Context context, List<UniversityClassBean.SpecializedListBean> datas) {
        super(context, R.layout.myuniversity_home_class, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, UniversityClassBean.SpecializedListBean item, int position) {

        viewHolder.setText(R.id.myuniversity_home_class_title, item.getName());
        // The count field is cleared on every bind, so a recycled row never keeps text from an
        // earlier item.
        viewHolder.setText(R.id.myuniversity_home_class_num, "");
        ImageHelper.obtain().load(new ImgC<ImageView>(mContext, item.getImg(), (ImageView) viewHolder.getView(R.id.myuniversity_home_class_img)));

        // The listener is set again on each bind so the click uses this row's item. The item's id
        // goes out as "courseId".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExaminationPaperActivity.class);
                intent.putExtra("courseId", item.getId());
                intent.putExtra("name", item.getName());
                mContext.startActivity(intent);
            }
        });
    }
}
