/*
 * Binds a post's comments to rows, each showing avatar, nickname, tag, time, like count and either
 * text or a playable voice clip. The like and reply taps are not handled here. They are sent as
 * Messages to the Handler given by the owner, and the owner must recognise what codes 161 and 160.
 * Each comment's replies go into a nested list driven by SellFruitReplyReTurnAdapter, which shares
 * the same Handler. Voice playback uses one Handler-driven runnable per adapter: starting a new
 * clip cancels the previous tick timer before MediaHelper plays the sound.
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

public class SellFruitDetailsAdapter extends CRecycleAdapter<DetailsReplyBean.CommentListBean> {
    /**
     * Owner-supplied Handler. It both receives the click Messages and runs the once-per-second
     * playback ticker, so it must run on the main thread for the view updates.
     */
    private Handler handler;
    /**
     * Seconds elapsed in the current playback. It is shared across rows, since only one clip is
     * timed at a time.
     */
    private int AudioLength;
    /**
     * The currently scheduled ticker. It is kept so the next playback or the completion callback
     * can remove it from the Handler.
     */
    private Runnable ItemRunnable;
    /**
     * Path of the clip to play. The click listener sets it just before itemAudioPlay reads it.
     */
    private String AudioPathPlaying;
    private Context content;

    public SellFruitDetailsAdapter(Context context, Handler handler, List<DetailsReplyBean.CommentListBean> datas) {
        super(context, R.layout.consulatation_replay_view, datas);
        this.handler = handler;
        content = context;
    }

    /**
     * Animation frames cycled while a clip plays. The ticker indexes them with the seconds count
     * modulo 3.
     */
    private int[] resid = {R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};

    @Override
    protected void convert(final ViewHolder holder, final DetailsReplyBean.CommentListBean commentListBean, final int position1) {
        holder.setText(R.id.consultation_details_name, commentListBean.getNickname());
        holder.setText(R.id.consultation_details_tag_item, commentListBean.getMtype());
        holder.setText(R.id.consultation_details_time_item, "评论于: " + commentListBean.getCtime());
        holder.setText(R.id.consultation_details_tab_item, "评论");
        // A comment with no text is treated as a voice comment. Both views are set in each branch
        // because row views are reused.
        if (TextUtils.isEmpty(commentListBean.getCcontent())) {
            holder.getView(R.id.consultation_details_content_item).setVisibility(View.GONE);
            holder.getView(R.id.add_audio_l).setVisibility(View.VISIBLE);
            holder.getView(R.id.add_audio_l).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        ImgC imgC = new ImgC(content, commentListBean.getAvatar(), (ImageView) holder.getView(R.id.consultation_details_img_item));
        ImageHelper.obtain().load(imgC);
        holder.getView(R.id.consultation_details_thumbs_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 161;
                message.obj = commentListBean.getId();
                // arg1 is one less than the bound position, so the owner's index is offset by one
                // from the adapter position.
                message.arg1 = position1 - 1;
                handler.sendMessage(message);
            }
        });


        holder.getView(R.id.consultation_details_replay_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply tap sends the comment id, nickname and login id in a Bundle, so the
                // owner can address a reply to this comment.
                Message message = new Message();
                message.what = 160;
                Bundle bundle = new Bundle();
                bundle.putString("id", commentListBean.getId());
                bundle.putString("name", commentListBean.getNickname());
                bundle.putString("floginId", commentListBean.getLoginId());
                message.obj = bundle;
                handler.sendMessage(message);
            }
        });

        MyListView listView = holder.getView(R.id.consultation_details_list);
        // The nested adapter is cleared first, so a reused row whose comment has no replies does
        // not show replies from an earlier row.
        listView.setAdapter(null);
        if (commentListBean.getFcommentList() != null) {
            if (commentListBean.getFcommentList().size() >= 1) {
                SellFruitReplyReTurnAdapter replyReTurnAdapter = new SellFruitReplyReTurnAdapter(content, commentListBean.getId(), handler, commentListBean.getFcommentList());
                listView.setAdapter(replyReTurnAdapter);
            }
        }
    }

    /**
     * Cancels any running ticker, then schedules a new one that reposts itself every 1000 ms,
     * counts seconds into the time label and cycles frames. After 1 s it shows 1 with frame index
     * 1, after 2 s 2 with index 2, after 3 s 3 with index 0. When the clip completes, the ticker
     * is removed and the idle icon is restored.
     */
    private void itemAudioPlay(final ImageView imageView, final TextView timeView) {
        handler.removeCallbacks(ItemRunnable);
        ItemRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reschedules itself first, so it keeps ticking until removeCallbacks
                // is called on completion or on the next playback.
                handler.postDelayed(ItemRunnable, 1000);
                AudioLength = AudioLength + 1;
                int i = AudioLength % 3;
                timeView.setText(AudioLength + "\"");
                imageView.setBackgroundResource(resid[i]);
            }
        };
        handler.postDelayed(ItemRunnable, 1000);
        // The counter is reset after scheduling. This is still before the first tick, which runs 1
        // s later, so counting starts from zero.
        AudioLength = 0;
        MediaHelper.playSound(AudioPathPlaying, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                handler.removeCallbacks(ItemRunnable);
                imageView.setBackgroundResource(R.mipmap.adj);
            }
        });
    }
}
