/*
 * Renders consultation messages in diseases_fragment_adapter rows. Each row shows the sender name,
 * time, text, avatar and a replied or unreplied badge derived from the comment count. A nested
 * MyGridView, backed by GradAdapter, shows the message's pictures. Tapping the row opens
 * ConsultationDetailsActivity. Tapping any picture opens ImageFruitActivity with the whole picture
 * list. Every bind creates a fresh GradAdapter and fresh listeners, so a reused row shows only the
 * current message's pictures.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.ConsultationBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.consultation.ConsultationDetailsActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;

public class PeachFirstAdapter extends CRecycleAdapter<ConsultationBean.MessListBean> {

    public PeachFirstAdapter(Context context, ArrayList<ConsultationBean.MessListBean> datas) {
        super(context, R.layout.diseases_fragment_adapter, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ConsultationBean.MessListBean resultBean, int position) {
        holder.setText(R.id.diseases_title, resultBean.getAdderName());
        holder.setText(R.id.diseases_content, resultBean.getAddTime());
        holder.setText(R.id.diseases_wen_content, resultBean.getContent());
        holder.getView(R.id.diseases_tag).setVisibility(View.VISIBLE);
        // The comment count arrives as a string: "3" gives the replied badge, while "0", empty or
        // null give unreplied. TextUtils.isEmpty short-circuits, so null and "" never reach
        // Integer.valueOf. A non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(resultBean.getComments()) && Integer.valueOf(resultBean.getComments()) > 0) {
            holder.setText(R.id.diseases_is_return, "已回复");
            holder.setBackgroundRes(R.id.diseases_is_return, R.drawable.origin8_box_soild);
        } else {
            holder.setText(R.id.diseases_is_return, "未回复");
            holder.setBackgroundRes(R.id.diseases_is_return, R.drawable.red_black_soild);
        }
        ImgC img = new ImgC<>(mContext, resultBean.getAvatar(), (ImageView) holder.getView(R.id.diseases_rounded_image));
        ImageHelper.obtain().load(img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConsultationDetailsActivity.class);
                intent.putExtra("id", resultBean.getId());
                // The type extra is the int 2, sent alongside the id and the raw comment string.
                intent.putExtra("type", 2);
                intent.putExtra("comments", resultBean.getComments());
                mContext.startActivity(intent);
            }
        });
        ((MyGridView) holder.getView(R.id.diseases_grid)).setAdapter(new GradAdapter(mContext, resultBean.getImgList()));
        ((MyGridView) holder.getView(R.id.diseases_grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImageFruitActivity.class);
                // The cast requires the list returned by getImgList to be Serializable at runtime,
                // otherwise a ClassCastException is thrown here.
                intent.putExtra("imgs", (Serializable) resultBean.getImgList());
                mContext.startActivity(intent);
            }
        });
    }
}
