/*
 * Binds each answer comment of a consultation to a row and reports user actions to the Handler
 * given at construction instead of acting on them. Tapping the like area posts what 129 with the
 * comment id and position - 1. Tapping reply posts what 128 with a Bundle of the comment's id,
 * nickname and login id. Nested replies appear in an embedded list through a fresh
 * ConsultationReplyReTurnAdapter that shares the same handler.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.MyListView;

import java.util.List;

public class ConsultationDetailsAdapter extends CRecycleAdapter<DetailsReplyBean.CommentListBean> {

    /**
     * Receives the messages from this adapter and from each nested reply adapter it creates, which
     * post what 130.
     */
    private Handler handler;
    private Context content;

    public ConsultationDetailsAdapter(Context context,Handler handler, List<DetailsReplyBean.CommentListBean> datas) {
        super(context, R.layout.consulatation_replay_view, datas);
        this.handler=handler;
        this.content=context;
    }

    @Override
    protected void convert(final ViewHolder holder, final DetailsReplyBean.CommentListBean commentListBean, final int position) {
        holder.setText(R.id.consultation_details_name,commentListBean.getNickname());
        holder.setText(R.id.consultation_details_tag_item,commentListBean.getMtype());
        holder.setText(R.id.consultation_details_time_item, "回答于: " +commentListBean.getCtime());
        holder.setText(R.id.consultation_details_tab_item, "回答");

        // Both branches set visibility because a recycled row may still carry the previous
        // comment's state.
        if (TextUtils.isEmpty(commentListBean.getCcontent())){
            holder.getView(R.id.consultation_details_content_item).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.consultation_details_content_item).setVisibility(View.VISIBLE);
            holder.setText(R.id.consultation_details_content_item,"   "+commentListBean.getCcontent());
        }
        holder.setText(R.id.consultation_details_thumbs_num_item, " 点赞 " + commentListBean.getLikes());
        ImageHelper.obtain().load(new ImgC<>(content,commentListBean.getAvatar(),((ImageView) holder.getView(R.id.consultation_details_img_item))));

        holder.getView(R.id.consultation_details_thumbs_l).setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 129;
                message.obj = commentListBean.getId();
                // arg1 carries position - 1, not the bound position itself.
                message.arg1 = position-1;
                handler.sendMessage(message);
            }
        });

      holder.getView(R.id.consultation_details_replay_l).setOnClickListener(new View.OnClickListener() {//回复
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 128;
                Bundle bundle = new Bundle();
                bundle.putString("id", commentListBean.getId());
                bundle.putString("name", commentListBean.getNickname());
                // The reply message carries the login id under key "floginId", the same keys the
                // nested adapter's nickname taps use.
                bundle.putString("floginId", commentListBean.getLoginId());
                message.obj = bundle;
                handler.sendMessage(message);
            }
        });
        // With no nested replies the nested list's adapter is cleared and this returns early.
        if (commentListBean.getFcommentList()==null||commentListBean.getFcommentList().size()<1){
            ((MyListView) holder.getView(R.id.consultation_details_list)).setAdapter(null);
            // Without the clearing above, a recycled row would keep showing another comment's
            // nested replies.
            return;
        }
        // The parent comment id is passed down so nickname taps in the nested list report which
        // comment they belong to; a new nested adapter is built on every bind.
        ConsultationReplyReTurnAdapter consultationReplyReTurnAdapter=new ConsultationReplyReTurnAdapter(content,commentListBean.getId(),handler,commentListBean.getFcommentList());

        ((MyListView) holder.getView(R.id.consultation_details_list)).setAdapter(consultationReplyReTurnAdapter);
    }



}
