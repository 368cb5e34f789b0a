/*
 * Renders each course into a myuniversity_home_class row, showing its name, applicant count and a
 * cover image loaded through ImageHelper. Tapping the row opens Myuniversity_introduce. The bean
 * is captured as final, so the click handler reads the values of the row it was bound to.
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
import com.privaren.znl.bean.Myuniversity_home_class_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.myuniversity.Myuniversity_introduce;

import java.util.List;

public class Myuniversity_home_class_Adapter extends CRecycleAdapter<Myuniversity_home_class_Bean.CourseListBean> {

    public Myuniversity_home_class_Adapter(Context context, List<Myuniversity_home_class_Bean.CourseListBean> datas) {
        super(context, R.layout.myuniversity_home_class, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final Myuniversity_home_class_Bean.CourseListBean bean, int position) {
        holder.setText(R.id.myuniversity_home_class_title, bean.getName());
        holder.setText(R.id.myuniversity_home_class_num, "当前学习人数:" + bean.getApplyNum());
        // The ImgC request pairs the image URL with its target ImageView. The loader returned by
        // ImageHelper.obtain() then fills that view.
        ImgC img = new ImgC<>(mContext, bean.getImg(), (ImageView) holder.getView(R.id.myuniversity_home_class_img));
        ImageHelper.obtain().load(img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five values go out as extras: the id, the description under the key "url", the
                // study status under "tag", the image and the name. Renaming a key changes what
                // the started activity finds under it.
                Intent intent = new Intent(mContext, Myuniversity_introduce.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("url", bean.getDescription());
                intent.putExtra("tag", bean.getStudyStatus());
                intent.putExtra("img", bean.getImg());
                intent.putExtra("title", bean.getName());
                mContext.startActivity(intent);
            }
        });
    }
}
