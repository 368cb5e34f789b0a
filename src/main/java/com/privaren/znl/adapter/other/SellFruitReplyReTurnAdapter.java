/*
 * Binds replies under a comment into a single line of styled text: the replier's name, optionally
 * a separator and the name being replied to, then a colon and the text. Each name is a
 * ClickableSpan that sends what 162 with a Bundle to the owner's Handler. Replies with no text
 * show a voice button instead. That button uses the same one-runnable playback ticker as
 * SellFruitDetailsAdapter, kept in this adapter's own fields. The id passed to the constructor is
 * the parent comment's id and is attached to every name tap.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class SellFruitReplyReTurnAdapter extends CBaseAdapter<DetailsReplyBean.CommentListBean.FcommentListBean> {
    private Context context;
    private Handler handler;
    /**
     * Separator placed between the two names. Its length feeds the span offsets in convert.
     */
    private String string = " 回复 ";
    /**
     * Parent comment id, shared by all rows. Both name spans send this id, not an id from the
     * reply itself.
     */
    private String id;
    private int AudioLength = 0;
    private int[] resid = {R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};
    private String AudioPathPlaying;
    private Runnable ItemRunnable;

    public SellFruitReplyReTurnAdapter(Context context, String id, Handler handler, List<DetailsReplyBean.CommentListBean.FcommentListBean> datas) {
        super(context, R.layout.return_reply, datas);
        this.context = context;
        this.handler = handler;
        this.id = id;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final DetailsReplyBean.CommentListBean.FcommentListBean items, int position) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(items.getNickname());
        // The first span covers exactly the replier's nickname, from 0 to its length. A null
        // nickname would throw here.
        spannableStringBuilder.setSpan(new TextClick(id, items.getNickname(), items.getLoginId()), 0, items.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(items.getFnickname())) {
            spannableStringBuilder.append(string);
            spannableStringBuilder.append(items.getFnickname());
            // The second span starts after the nickname plus the separator. For example, a
            // 3-character nickname and the 4-character separator put a 2-character target name at
            // offsets 7 to 9.
            spannableStringBuilder.setSpan(new TextClick(id, items.getFnickname(), items.getFloginId()), items.getNickname().length() + string.length(), items.getNickname().length() + string.length() + items.getFnickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(": ");
        if (!TextUtils.isEmpty(items.getCcontent())) {
            spannableStringBuilder.append(items.getCcontent());
            // The voice button is hidden for text replies, and shown with a fresh listener for
            // voice replies. This keeps a reused row from showing the other state.
            if (viewHolder.getView(R.id.add_audio_l).getVisibility() == View.VISIBLE) {
                viewHolder.getView(R.id.add_audio_l).setVisibility(View.GONE);
            }
        } else {
            viewHolder.getView(R.id.add_audio_l).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.add_audio_l).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioPathPlaying = items.getVoice();
                    itemAudioPlay((ImageView) viewHolder.getView(R.id.add_audio_img), (TextView) viewHolder.getView(R.id.add_audio_time));
                }
            });
        }

        ((TextView) viewHolder.getView(R.id.return_txt1)).setText(spannableStringBuilder);
        ((TextView) viewHolder.getView(R.id.return_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Clickable name span. It captures the parent id, the tapped name and that user's login id,
     * and sends them to the owner's Handler.
     */
    private class TextClick extends ClickableSpan {
        private String id;
        private String name;
        private String floginId;


        public TextClick(String id, String name, String floginId) {
            this.id = id;
            this.name = name;
            this.floginId = floginId;
        }

        @Override
        public void onClick(View view) {
            Message message = new Message();
            message.what = 162;
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("name", name);
            bundle.putString("floginId", floginId);
            message.obj = bundle;
            handler.sendMessage(message);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The default link styling is not applied, so the paint uses this color and a 14 dp
            // size, not the link color and underline.
            ds.setColor(mContext.getResources().getColor(R.color.peach_2_name));
            ds.setTextSize(DisplayUtils.dp2px(mContext, 14));
        }
    }

    /**
     * Same ticker logic as SellFruitDetailsAdapter: removes the previous runnable, ticks every
     * 1000 ms with the count and frame index count % 3, and stops and restores the idle icon when
     * MediaHelper reports completion.
     */
    private void itemAudioPlay(final ImageView imageView, final TextView timeView) {
        handler.removeCallbacks(ItemRunnable);
        ItemRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable posts itself again before updating, so it runs until removed from
                // the Handler.
                handler.postDelayed(ItemRunnable, 1000);
                AudioLength = AudioLength + 1;
                int i = AudioLength % 3;
                timeView.setText(AudioLength + "\"");
                imageView.setBackgroundResource(resid[i]);
            }
        };
        handler.postDelayed(ItemRunnable, 1000);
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
