/*
 * Lists the replies under one comment as single lines of the form "nickname 回复 fnickname:
 * content", where each name is a clickable span. Tapping a name sends message 146 to the shared
 * Handler with the parent comment id, the tapped name and that name's login id. A reply without
 * text shows a voice button instead, which plays the voice file with the same one-second ticker
 * the comment adapter uses.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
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

public class MarketReplyReTurnAdapter extends CBaseAdapter<DetailsReplyBean.CommentListBean.FcommentListBean> {
    private Handler handler;
    /**
     * Id of the parent comment; every name span in this list carries it, whichever reply the span
     * sits in.
     */
    private String id;
    /**
     * Separator between the two names; its length of 4 characters feeds the span offset below.
     */
    private String string = " 回复 ";
    private String AudioPathPlaying;
    private Runnable ItemRunnable;
    private int AudioLength = 0;
    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};

    public MarketReplyReTurnAdapter(Context context, String id, Handler handler, List<DetailsReplyBean.CommentListBean.FcommentListBean> datas) {
        super(context, R.layout.return_reply, datas);
        this.handler = handler;
        this.id = id;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final DetailsReplyBean.CommentListBean.FcommentListBean items, final int position) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(items.getNickname());
        // The first span covers exactly the leading nickname, and the exclusive flags keep text
        // appended later out of the span.
        str.setSpan(new TextClick(id, items.getNickname(), items.getLoginId()),
                0,
                items.getNickname().length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The "回复" part appears only when the reply targets someone; otherwise the line is just
        // "nickname: content".
        if (!TextUtils.isEmpty(items.getFnickname())) {
            str.append(string);
            str.append(items.getFnickname());
            // The second name starts after the nickname and the separator. For nickname "Ann" and
            // fnickname "Bo", pos is 3 + 4 = 7 and the span covers characters 7 to 9.
            int pos = items.getNickname().length() + string.length();
            str.setSpan(new TextClick(id, items.getFnickname(), items.getFloginId()),
                    pos,
                    pos + items.getFnickname().length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        str.append(": ");
        if (!TextUtils.isEmpty(items.getCcontent())) {
            str.append(items.getCcontent());
            // A recycled row may still show the audio button from a voice reply, so a text reply
            // hides it.
            if (viewHolder.getView(R.id.add_audio_l).getVisibility() == View.VISIBLE) {
                viewHolder.getView(R.id.add_audio_l).setVisibility(View.GONE);
            }
        } else {
            // With no text the line ends at ": ", and the voice button carries the content
            // instead.
            viewHolder.getView(R.id.add_audio_l).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.add_audio_l).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPathPlaying = items.getVoice();
                    itemAudioPlay((ImageView) viewHolder.getView(R.id.add_audio_img), (TextView) viewHolder.getView(R.id.add_audio_time));
                }
            });
        }
        ((TextView) viewHolder.getView(R.id.return_txt1)).setText(str);
        ((TextView) viewHolder.getView(R.id.return_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void itemAudioPlay(final ImageView anim, final TextView time) {
        // Works like the comment adapter's ticker but uses this adapter's own Runnable and
        // counter, so a comment ticker and a reply ticker do not cancel each other.
        handler.removeCallbacks(ItemRunnable);
        ItemRunnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(ItemRunnable, 1000);
                AudioLength++;
                int pos = AudioLength % 3;
                time.setText(AudioLength + "\"");
                anim.setBackgroundResource(resid[pos]);
            }
        };
        handler.postDelayed(ItemRunnable, 1000);
        AudioLength = 0;
        MediaHelper.playSound(AudioPathPlaying, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(ItemRunnable);
                anim.setBackgroundResource(R.mipmap.adj);
            }
        });
    }

    //内部类实现ClickSpan方法
    private class TextClick extends ClickableSpan {
        /**
         * Each span keeps its own copy of the values to send, so a tap reports the name that was
         * clicked.
         */
        private String id;
        private String name;
        private String floginId;

        public TextClick(String id, String name, String floginId) {
            this.id = id;
            this.name = name;
            this.floginId = floginId;
        }

        @Override
        public void onClick(View widget) {//重写onClick方法
            // Message 146 carries a Bundle with the keys id, name and floginId, the same keys the
            // comment adapter uses for message 144.
            Message message = new Message();
            message.what = 146;
            Bundle record = new Bundle();
            record.putString("id", id);
            record.putString("name", name);
            record.putString("floginId", floginId);
            message.obj = record;
            handler.sendMessage(message);
        }

        @Override
        public void updateDrawState(TextPaint ds) {//重写updateDrawState方法
            // Because super is not called, the default link underline and link color are not
            // applied; names draw in peach_2_name at 14dp converted to pixels.
            ds.setColor(mContext.getResources().getColor(R.color.peach_2_name));//设置字体颜色
            ds.setTextSize(DisplayUtils.dp2px(mContext, 14));
        }
    }
}
