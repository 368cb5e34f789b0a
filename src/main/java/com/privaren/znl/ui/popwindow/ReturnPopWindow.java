/*
 * Shows a full-width bottom popup that holds a MessageReplyView, set up for a reply to a named
 * recipient. The constructor shows the popup, then configures the reply view and attaches its
 * result callback. When the reply view reports success or failure, only the message text is passed
 * on to the caller's listener, and the popup then closes. setTextHint lets the same popup be
 * pointed at another recipient.
 */
package com.privaren.znl.ui.popwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privaren.znl.R;
import com.privaren.znl.view.MessageReplyView;

public class ReturnPopWindow extends PopupWindow {


    private MessageReplyView message_reply_view;

    public ReturnPopWindow(LinearLayout view, String str, final View parent) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        // The layout must contain message_reply_view. Every call that follows dereferences it.
        message_reply_view = view.findViewById(R.id.message_reply_view);

        message_reply_view.setVoiceStatus(false);

        // The hint has the form 回复<name>:. For example, str "A" gives "回复A:".
        message_reply_view.setInputTextHint("回复" + str+":");

        // The integer function code from the reply view is discarded, so the listener sees only
        // msg.
        message_reply_view.setClickling(new MessageReplyView.onMessageClickling() {
            @Override
            public void onSuccess(int function, String msg) {
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.onSuccess(msg);
                    }
                    dismiss();
                }
            }

            @Override
            public void onFail(int function, String msg) {
                // Failure is handled like success: the listener is notified once, and then the
                // popup closes.
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.onFail(msg);
                    }
                    dismiss();
                }
            }
        });

        // This is called last, after the hint and the callback are in place.
        message_reply_view.setInputShow();

    }

    /**
     * This uses the same hint format as the constructor.
     */
    public void setTextHint(String str) {
        message_reply_view.setInputTextHint("回复" + str+":");
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    /**
     * 设置点击事件
     */
    public void setOnViewClickListener(OnViewClickListener onClicking) {
        this.onClick = onClicking;
    }

    private OnViewClickListener onClick;

    public interface OnViewClickListener {

        void onSuccess(String str);

        void onFail(String str);

    }

}
