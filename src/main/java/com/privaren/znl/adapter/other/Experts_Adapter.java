/*
 * Lists experts with name, professional title, video and article counts, and a portrait. Tapping
 * an expert opens Experts_Content_activity with that expert's id and name as extras.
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
import com.privaren.znl.bean.Experts_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.news.Experts_Content_activity;

import java.util.List;

public class Experts_Adapter extends CRecycleAdapter<Experts_Bean.CategoryBean> {
    public Experts_Adapter(Context context, List<Experts_Bean.CategoryBean> datas) {
        super(context, R.layout.activity_experts_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final Experts_Bean.CategoryBean bean, int position) {
        holder.setText(R.id.experts_name, bean.getName());
        holder.setText(R.id.experts_content, bean.getProTitle());
        holder.setText(R.id.experts_vrnum, "视频:" + bean.getVrNum() + "条");
        holder.setText(R.id.experts_arnum, "文章:" + bean.getArNum() + "条");
        ImageHelper.obtain().load(new ImgC<>(mContext, bean.getImage(), (ImageView) holder.getView(R.id.experts_img)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Experts_Content_activity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getName());
                mContext.startActivity(intent);
            }
        });
    }


}
