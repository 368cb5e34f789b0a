/*
 * Shows the nested replies under one comment as single text lines: a nickname, then optionally "
 * 回复 " and a target nickname, then a colon and the content, with each nickname a clickable span.
 * Tapping a nickname posts what 130 to the shared handler with a Bundle of the parent comment id,
 * that name and its login id. A reply without text shows an audio control instead. Tapping it
 * plays the reply's voice through MediaHelper, while a runnable on the same handler animates an
 * icon and counts seconds until playback completes.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.tools.MediaHelper;

import java.util.List;

public class ConsultationReplyReTurnAdapter extends CBaseAdapter<DetailsReplyBean.CommentListBean.FcommentListBean> {

    private Context context;

    /**
     * Separator between the two nicknames; its length of four characters sets where the second
     * span starts.
     */
    private String string = " 回复 ";

    private Handler handler;

    private String id;

    /**
     * Playback state is shared by all rows: one animation runnable, one path and one second
     * counter, so starting audio in any row cancels the animation already running.
     */
    private Runnable ItemRunnable;
    private String AudioPathPlaying;
    private int AudioLength = 0;
    /**
     * Animation frames, indexed by the elapsed seconds modulo 3.
     */
    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};

    public ConsultationReplyReTurnAdapter(Context context,String id,Handler handler, List<DetailsReplyBean.CommentListBean.FcommentListBean> datas) {
        super(context, R.layout.return_reply, datas);
        this.context=context;
        this.handler=handler;
        this.id=id;
    }

    /**
     * The whole line is rebuilt on each bind, and LinkMovementMethod on the text view is what
     * delivers taps to the TextClick spans.
     */
    @Override
    protected void convert(final ViewHolder viewHolder, final DetailsReplyBean.CommentListBean.FcommentListBean items, int position) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(items.getNickname());
        spannableStringBuilder.setSpan(new TextClick(id,items.getNickname(),items.getLoginId()),0, items.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(items.getFnickname())) {
            spannableStringBuilder.append(string);
            spannableStringBuilder.append(items.getFnickname());

            // For a nickname of three characters, start is 3 + 4 = 7, and the target's span covers
            // 7 up to 7 plus its own length.
            int start = items.getNickname().length() + string.length();
            spannableStringBuilder.setSpan(new TextClick(id,items.getFnickname(),items.getFloginId()), start, start + items.getFnickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(": ");
        if (!TextUtils.isEmpty(items.getCcontent())) {
            spannableStringBuilder.append(items.getCcontent());
            // Hiding here matters for recycled rows that last showed an audio reply.
            if (viewHolder.getView(R.id.add_audio_l).getVisibility() == View.VISIBLE) {
                viewHolder.getView(R.id.add_audio_l).setVisibility(View.GONE);
            }
        } else {
            viewHolder.getView(R.id.add_audio_l).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.add_audio_l).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPathPlaying = items.getVoice();
                    itemAudioPlay((ImageView) viewHolder.getView(R.id.add_audio_img), (TextView) viewHolder.getView(R.id.add_audio_time));
                }
            });
        }
        ((TextView) viewHolder.getView(R.id.return_txt1)).setText(spannableStringBuilder);
        ((TextView) viewHolder.getView(R.id.return_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class TextClick extends ClickableSpan {
        private  String id;
        private String replyName;
        private String replyFLoginId;

        public TextClick(String id,String replyName, String replyFLoginId){
            this.id = id;
            this.replyName = replyName;
            this.replyFLoginId = replyFLoginId;

        }

        @Override
        public void onClick(View view) {
            Message message = new Message();
            message.what =130;
            Bundle bundle=new Bundle();
            bundle.putString("id",id);
            bundle.putString("name",replyName);
            bundle.putString("floginId",replyFLoginId);
            message.obj = bundle;
            handler.sendMessage(message);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base implementation is not called, so this colour and a 14 dp text size replace
            // the default link colour and underline.
            ds.setColor(mContext.getResources().getColor(R.color.peach_2_name));
            ds.setTextSize(DisplayUtils.dp2px(mContext, 14.0F));

        }
    }

    private void itemAudioPlay(final ImageView imageView, final TextView tx_time) {
        // The previous runnable is removed before a new one is made, so only one animation ticks
        // at a time.
        handler.removeCallbacks(ItemRunnable);
        ItemRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself before updating, so ticks continue every second
                // until the completion listener removes it.
                handler.postDelayed(ItemRunnable, 1000);
                AudioLength++;
                // After one second the counter is 1 and frame index 1 shows; at three seconds the
                // index wraps to 0.
                int l = AudioLength % 3;
                tx_time.setText(AudioLength + "\"");
                imageView.setBackgroundResource(resid[l]);
            }
        };
        handler.postDelayed(ItemRunnable, 1000);
        // Resetting after posting still works because the first tick runs a second later, so the
        // display starts at 1".
        AudioLength = 0;
        MediaHelper.playSound(AudioPathPlaying, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Stops the ticks and replaces the last animation frame with a fixed image.
                handler.removeCallbacks(ItemRunnable);
                imageView.setBackgroundResource(R.mipmap.adj);
            }
        });
    }
}
