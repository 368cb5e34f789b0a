/*
 * Binds each top-level comment on a market detail screen to a consulatation_replay_view row and
 * reports taps to the owning screen through the Handler passed in. A comment without text gets a
 * voice button, which plays the voice file and shows a seconds counter driven by the same Handler.
 * Likes go out as message 145 and replies as message 144. Nested replies fill the row's inner list
 * through a MarketReplyReTurnAdapter that shares the Handler.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.tools.MediaHelper;
import com.privaren.znl.view.MyListView;

import java.util.List;

public class MarketDetailsAdapter extends CRecycleAdapter<DetailsReplyBean.CommentListBean> {
    /**
     * Supplied by the caller; it carries the like and reply messages and also runs the playback
     * ticker.
     */
    private Handler handler;

    public MarketDetailsAdapter(Context context, Handler handler, List<DetailsReplyBean.CommentListBean> datas) {
        super(context, R.layout.consulatation_replay_view, datas);
        this.handler = handler;
        // The avatar loader and the nested reply adapter use this copy of the context, not
        // mContext.
        this.content = context;
    }

    /**
     * Seconds elapsed in the current playback; it is reset to zero each time a playback starts.
     */
    private int AudioLength;
    /**
     * There is one ticker per adapter, so starting audio on another row cancels the previous row's
     * counter.
     */
    private Runnable ItemRunnable;
    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};
    private String AudioPathPlaying;
    private Context content;

    @Override
    protected void convert(final ViewHolder holder, DetailsReplyBean.CommentListBean commentListBean, final int position) {
        holder.setText(R.id.consultation_details_name, commentListBean.getNickname());
        holder.setText(R.id.consultation_details_tag_item, commentListBean.getMtype());
        holder.setText(R.id.consultation_details_time_item, "评论于: " + commentListBean.getCtime());
        holder.setText(R.id.consultation_details_tab_item, "评论");
        // Text wins: only a comment whose text is null or empty gets the audio button. Each branch
        // sets the visibility of both views because a recycled row may hold the other state.
        if (TextUtils.isEmpty(commentListBean.getCcontent())) {
            holder.getView(R.id.consultation_details_content_item).setVisibility(View.GONE);
            holder.getView(R.id.add_audio_l).setVisibility(View.VISIBLE);
            holder.getView(R.id.add_audio_l).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPathPlaying = commentListBean.getVoice();
                    itemAudioPlay((ImageView) holder.getView(R.id.add_audio_img), (TextView) holder.getView(R.id.add_audio_time));
                }
            });
        } else {
            holder.getView(R.id.consultation_details_content_item).setVisibility(View.VISIBLE);
            holder.getView(R.id.add_audio_l).setVisibility(View.GONE);
            holder.setText(R.id.consultation_details_content_item, "   " + commentListBean.getCcontent());
        }

        holder.setText(R.id.consultation_details_thumbs_num_item, " 点赞 " + commentListBean.getLikes());
        ImageHelper.obtain().load(new ImgC(content, commentListBean.getAvatar(), (ImageView) holder.getView(R.id.consultation_details_img_item)));
        holder.getView(R.id.consultation_details_thumbs_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the comment at position 3, the Handler gets what 145 with the comment id as
                // obj and 2 as arg1.
                Message message = new Message();
                message.what = 145;
                message.obj = commentListBean.getId();
                message.arg1 = position - 1;
                handler.sendMessage(message);
            }
        });
        holder.getView(R.id.consultation_details_replay_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply tap sends message 144 with a Bundle holding the comment id, nickname and
                // login id under the keys id, name and floginId.
                Message message = new Message();
                message.what = 144;
                Bundle record = new Bundle();
                record.putString("id", commentListBean.getId());
                record.putString("name", commentListBean.getNickname());
                record.putString("floginId", commentListBean.getLoginId());
                message.obj = record;
                handler.sendMessage(message);
            }
        });

        /**
         * 评论回复
         */
        if (commentListBean.getFcommentList() != null && commentListBean.getFcommentList().size() >= 1) {
            ((MyListView) holder.getView(R.id.consultation_details_list))
                    .setAdapter(new MarketReplyReTurnAdapter(content, commentListBean.getId(), handler, commentListBean.getFcommentList()));
        } else {
            ((MyListView) holder.getView(R.id.consultation_details_list)).setAdapter(null);
        }
    }

    private void itemAudioPlay(final ImageView AudioAnim, final TextView time) {
        // Removes any ticker left by an earlier playback before the field is replaced; once
        // replaced, the old one could no longer be removed.
        handler.removeCallbacks(ItemRunnable);
        ItemRunnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself first, so the counter keeps ticking once a second until it is
                // removed.
                handler.postDelayed(ItemRunnable, 1000);
                AudioLength++;
                // The frame cycles with the count: second 1 shows v_anim2, second 2 shows v_anim3,
                // second 3 shows v_anim1, and so on.
                int pos = AudioLength % 3;
                time.setText(AudioLength + "\"");
                AudioAnim.setBackgroundResource(resid[pos]);
            }
        };
        handler.postDelayed(ItemRunnable, 1000);
        AudioLength = 0;
        MediaHelper.playSound(AudioPathPlaying, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the ticker stops and the icon returns to the adj image, while the
                // time text keeps the last count.
                handler.removeCallbacks(ItemRunnable);
                AudioAnim.setBackgroundResource(R.mipmap.adj);
            }
        });
    }
}
