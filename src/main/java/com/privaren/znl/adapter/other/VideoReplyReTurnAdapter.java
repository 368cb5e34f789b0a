package com.privaren.znl.adapter.other;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.tools.DisplayUtils;

import java.util.List;

public class VideoReplyReTurnAdapter extends CBaseAdapter<DetailsReplyBean.CommentListBean.FcommentListBean> {

    /**
     * This separator sits between the two names. Its length (4 chars) feeds the span offsets
     * below.
     */
    private String string = " 回复 ";
    private String id;

    private onNickOnClick onNickOnClick;

    public VideoReplyReTurnAdapter(Context context, String id, List<DetailsReplyBean.CommentListBean.FcommentListBean> datas) {
        super(context, R.layout.return_reply, datas);
        this.id = id;
    }

    @Override
    protected void convert(ViewHolder viewHolder, DetailsReplyBean.CommentListBean.FcommentListBean items, int position) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(items.getNickname());
        // The commenter's name is clickable over chars 0 to its length.
        builder.setSpan(new TextClick(items.getNickname(), items.getLoginId()), 0, items.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second name and separator appear only for a reply to someone. An empty fnickname
        // leaves plain "name: content".
        if (!TextUtils.isEmpty(items.getFnickname())) {
            builder.append(string);
            builder.append(items.getFnickname());
            // Offsets follow the built text. For nickname "Ann" (3) plus the separator (4), start
            // is 7, and fnickname "Bo" gives end 9.
            int start = items.getNickname().length() + string.length();
            int end = start + items.getFnickname().length();
            builder.setSpan(new TextClick(items.getFnickname(), items.getFloginId()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The colon is always added, even when the content is empty.
        builder.append(": ");
        if (!TextUtils.isEmpty(items.getCcontent())) {
            builder.append(items.getCcontent());
        }

        ((TextView) viewHolder.getView(R.id.return_txt1)).setText(builder);
        ((TextView) viewHolder.getView(R.id.return_txt1)).setMovementMethod(LinkMovementMethod.getInstance());

        // A tap on the text outside a span reports the commenter's name and id.
        viewHolder.setOnClickListener(R.id.return_txt1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a span leaves it selected; the span has already handled it.
                if (((TextView) v).getSelectionStart() != -1)
                    return;
                if (onNickOnClick != null)
                    onNickOnClick.onNick(items.getNickname(), items.getLoginId());
            }
        });
    }

    private class TextClick extends ClickableSpan {
        private String name;
        private String loginId;

        public TextClick(String name, String loginId) {
            this.name = name;
            this.loginId = loginId;
        }

        @Override
        public void onClick(View widget) {
            // Tapping a name equal to the logged-in user's nickname does nothing.
            if (!name.equals(loginInfobean.getNickname())) {
                if (onNickOnClick != null)
                    onNickOnClick.onNick(name, loginId);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Span text is drawn in the name colour at 14dp, not the TextView's own style.
            ds.setColor(mContext.getResources().getColor(R.color.peach_2_name));
            ds.setTextSize(DisplayUtils.dp2px(mContext, 14.0F));
        }
    }

    public void setOnNickOnClick(VideoReplyReTurnAdapter.onNickOnClick onNickOnClick) {
        this.onNickOnClick = onNickOnClick;
    }

    public interface onNickOnClick {
        void onNick(String nick, String loginId);
    }

}
