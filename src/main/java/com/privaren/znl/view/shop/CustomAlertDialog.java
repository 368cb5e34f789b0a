/*
 * Builds a small dialog in code: a white rounded vertical LinearLayout holding an image hidden
 * until setTipImg, a bold title, a message and a green confirm label that dismisses it. The
 * constructor shows the dialog and then sizes its window, and the setters only change views
 * already on screen, so a caller creates it first and fills it afterwards.
 */
package com.privaren.znl.view.shop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice of the shop pages: an optional tip picture, a title, a message and a "确定" button that
 * closes it. It shows as soon as it is made; the setters fill it while it is up.
 */
public class CustomAlertDialog {

    private final Dialog mDialog;
    private final ImageView mTipImg;
    private final TextView mTitle;
    private final TextView mMessage;

    public CustomAlertDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes derive from a 16 dp unit: at density 2, pad is 32 px, the image is 96 px square
        // and the small gaps are 16 px.
        int pad = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // No bottom padding, because the confirm label's own padding provides the space below.
        content.setPadding(pad, pad, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        mTipImg = new ImageView(context);
        // Hidden by default so a notice without a picture takes no room; setTipImg makes it
        // visible.
        mTipImg.setVisibility(View.GONE);
        int img = (int) (48 * density);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(img, img);
        imgParams.bottomMargin = pad / 2;
        content.addView(mTipImg, imgParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#222222"));
        mTitle.setTextSize(17);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.getPaint().setFakeBoldText(true);
        content.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#555555"));
        mMessage.setTextSize(14);
        mMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = pad / 2;
        content.addView(mMessage, messageParams);

        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextColor(Color.parseColor("#009A44"));
        sure.setTextSize(16);
        sure.setGravity(Gravity.CENTER);
        // pad * 3 / 4 is integer division: with pad 32 it gives 24 px above and below the label.
        sure.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
        LinearLayout.LayoutParams sureParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sureParams.topMargin = pad;
        content.addView(sure, sureParams);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        // Touching outside the content also closes the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The window changes below are applied to the already shown window.
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            // The transparent window background lets the rounded white content show without the
            // dialog's default frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80 % of the screen width in pixels, for example 864 px on a 1080 px wide
            // screen; the height wraps the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * resId is a drawable resource; the image becomes visible even when this is called after the
     * dialog is up.
     */
    public void setTipImg(int resId) {
        mTipImg.setImageResource(resId);
        mTipImg.setVisibility(View.VISIBLE);
    }
}
