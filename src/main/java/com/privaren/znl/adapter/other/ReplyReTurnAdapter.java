/*
 * Renders reply rows as one text line of the form nickname, optionally "回复" and a second nickname,
 * then ": " and the content. Each nickname is a clickable span. LinkMovementMethod dispatches taps
 * on the names to TextClick, while taps elsewhere on the line go to the row listener. Both paths
 * report a name and login id through the optional onNickOnClick callback set by setOnNickOnClick.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.ReplyReturnBean;
import com.privaren.znl.tools.DisplayUtils;

import java.util.List;

public class ReplyReTurnAdapter extends CBaseAdapter<ReplyReturnBean> {
    /**
     * Inserted between the two nicknames; its length is part of the second span's start offset.
     */
    private String string = "回复";
    /**
     * Optional; while null, taps on names and on the row do nothing.
     */
    private onNickOnClick onNickOnClick;

    public ReplyReTurnAdapter(Context mContext, List<ReplyReturnBean> mDatas) {
        super(mContext, R.layout.abs_return_reply, mDatas);
    }

    public void setOnNickOnClick(ReplyReTurnAdapter.onNickOnClick onNickOnClick) {
        this.onNickOnClick = onNickOnClick;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final ReplyReturnBean items, int position) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(items.getNickname());
        // The first span always covers the first nickname at offset 0.
        ssb.setSpan(new TextClick(items.getNickname(), items.getLoginId()), 0, items.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(items.getFnickname())) {
            ssb.append(string);
            ssb.append(items.getFnickname());
            // Example: nickname "Ann" (3 chars) plus "回复" (2 chars) puts the second name's span at
            // 5 through 5 + its length.
            int fname_index = items.getNickname().length() + string.length();
            ssb.setSpan(new TextClick(items.getFnickname(), items.getFloginId()), fname_index, fname_index + items.getFnickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(": ");
        if (!TextUtils.isEmpty(items.getCcontent())) {
            ssb.append(items.getCcontent());
        }
        viewHolder.<TextView>getView(R.id.return_txt1).setText(ssb);
        // Without this movement method the ClickableSpans would not receive taps.
        viewHolder.<TextView>getView(R.id.return_txt1).setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.setOnClickListener(R.id.return_txt1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkMovementMethod selects the span it dispatches to. A selection start of -1
                // therefore means the tap did not land on a name, so a name tap does not also fire
                // this row callback for the commenter.
                if (onNickOnClick != null && ((TextView) v).getSelectionStart() == -1) {
                    onNickOnClick.onNick(items.getNickname(), items.getLoginId());
                }
            }
        });
    }

    /**
     * Receives the tapped display name and login id.
     */
    public interface onNickOnClick {
        void onNick(String name, String loginId);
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
            // Taps on a name equal to loginInfobean's nickname are ignored and do not reach the
            // callback.
            if (!name.equals(loginInfobean.getNickname())) {
                if (onNickOnClick != null) {
                    onNickOnClick.onNick(name, loginId);
                }
            }
        }

        /**
         * 重写updateDrawState方法可以去掉自带的下划线
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints every name span in the peach name color at 14 dp, converted to pixels for the
            // text size.
            ds.setColor(mContext.getResources().getColor(R.color.peach_2_name));
            ds.setTextSize(DisplayUtils.dp2px(mContext, 14));
        }
    }
}
