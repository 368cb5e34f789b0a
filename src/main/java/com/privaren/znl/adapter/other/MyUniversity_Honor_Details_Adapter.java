/*
 * Lists honour details in a recycler through CRecycleAdapter. Each DataBean shows nickname, course
 * name and avatar. Tapping the row opens Myuniversity_Honor_Details_Certificate with the bean
 * under the extra key "list".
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
import com.privaren.znl.bean.Myuniversity_Honor_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.myuniversity.Myuniversity_Honor_Details_Certificate;

import java.util.List;

/**
 * 我的大学荣誉详情的Adapter
 *
 */
public class MyUniversity_Honor_Details_Adapter extends CRecycleAdapter<Myuniversity_Honor_Bean.MapBean.DataBean> {

    public MyUniversity_Honor_Details_Adapter(Context context, List datas) {
        super(context, R.layout.myuniversity_honor_details_item,datas);
    }

    @Override
    protected void convert(ViewHolder holder, final Myuniversity_Honor_Bean.MapBean.DataBean bean, int position) {
        holder.setText(R.id.myuniversity_honor_details_name,bean.getNickname());
        holder.setText(R.id.myuniversity_honor_details_title,bean.getCourseName());
        ImgC<ImageView> iml=new ImgC<>(mContext,bean.getAvatar(),(ImageView) holder.getView(R.id.myuniversity_honor_details_img));
        ImageHelper.obtain().load(iml);
        // The listener sits on itemView, so the whole row is the tap target; it is replaced on
        // each bind of a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, Myuniversity_Honor_Details_Certificate.class);
                // The key is "list" even though a single bean is passed, and the certificate
                // screen has to read that same key.
                intent.putExtra("list",bean);
                mContext.startActivity(intent);

            }
        });
    }
}
