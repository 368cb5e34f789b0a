/* Stand-in for XFrame's XLoadingDialog (com.youth.xframe.widget), which no registry serves: only the members this app calls. */
package com.youth.xframe.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small box with a spinner and a message, built in code.
 */
public class XLoadingDialog extends Dialog {

    /**
     * Builds a spinner-and-message box in code, with no layout resource; the setters return the
     * same dialog so calls chain after with(context), and the window background is made
     * transparent so only the rounded box shows.
     */
    private final GradientDrawable box = new GradientDrawable();
    private final TextView messageView;

    private XLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        layout.setMinimumWidth((int) (120 * density));
        box.setCornerRadius(8 * density);
        box.setColor(Color.parseColor("#CC000000"));
        layout.setBackground(box);

        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setText("加载中...");
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setPadding(0, pad / 2, 0, 0);
        layout.addView(messageView);

        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static XLoadingDialog with(Context context) {
        return new XLoadingDialog(context);
    }

    public XLoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public XLoadingDialog setBackgroundColor(int color) {
        box.setColor(color);
        return this;
    }

    public XLoadingDialog setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    /** Whether the back key (and a touch outside) may close the dialog. */
    public XLoadingDialog setCanceled(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
