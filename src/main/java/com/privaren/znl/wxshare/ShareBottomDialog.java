/*
 * Bottom panel, built in code, with a title, two coloured targets (WeChat friend and Moments) and
 * a cancel row. Tapping a target calls share with that target's scene: it requires WeChat to be
 * installed, dismisses the panel, optionally loads the thumbnail with Glide, and then send builds
 * a web-page message from the ShareBean and posts it. show lays the window out as a full-width
 * strip at the bottom.
 */
package com.privaren.znl.wxshare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privaren.znl.config.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.xframe.widget.XToast;

import java.io.ByteArrayOutputStream;

/**
 * Panel at the bottom of the screen that shares a web page (ShareBean) to a WeChat friend or to
 * WeChat Moments.
 */
public class ShareBottomDialog extends Dialog {

    /**
     * Thumbnail side in pixels; WeChat takes at most 32 KB of thumbnail.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * Read through its getters only in send, so the bean's fields at tap time are what get shared.
     */
    private final ShareBean mShareBean;

    public ShareBottomDialog(Context context, ShareBean shareBean) {
        super(context);
        mShareBean = shareBean;
        // Window features have to be requested before setContentView, which comes at the end of
        // this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels serves for all spacing, e.g. 32 px at density 2, with half of it for the
        // title's bottom and the targets' sides.
        int pad = (int) (16 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("分享到");
        title.setTextSize(15);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, pad / 2);
        panel.addView(title);

        LinearLayout targets = new LinearLayout(context);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 for both targets splits the row evenly between them.
        targets.addView(target(context, "微信好友", "#1AAD19", SendMessageToWX.Req.WXSceneSession, pad),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The same builder as the friend target, differing only in label, colour and the Moments
        // scene.
        targets.addView(target(context, "朋友圈", "#2E8B57", SendMessageToWX.Req.WXSceneTimeline, pad),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(targets);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = pad;
        panel.addView(cancel, cancelParams);

        setContentView(panel);
        // A tap outside the panel cancels it, just as the cancel row dismisses it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Transparent background removes the default dialog frame, and bottom gravity with full
        // width makes the panel sit like a sheet.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The scene is captured by the click listener, so each target always shares to its own scene.
     */
    private TextView target(Context context, String text, String color, final int scene, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad / 2, pad, pad / 2, pad);
        tv.setBackgroundColor(Color.parseColor(color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, 0, pad, 0);
        tv.setLayoutParams(params);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(scene);
            }
        });
        return tv;
    }

    private void share(final int scene) {
        // A fresh API object is created and registered with the configured app id on every tap.
        final IWXAPI api = WXAPIFactory.createWXAPI(getContext(), AppConfig.APP_ID, true);
        api.registerApp(AppConfig.APP_ID);
        // Without WeChat installed an error toast shows and the panel stays open.
        if (!api.isWXAppInstalled()) {
            XToast.error("您还未安装微信客户端").show();
            return;
        }
        // Dismissed before the thumbnail load, so the panel closes at once, and the load uses the
        // application context rather than the dialog's.
        dismiss();
        // Without an image address the page is sent at once, with no thumbnail.
        if (TextUtils.isEmpty(mShareBean.getImgUrl())) {
            send(api, scene, null);
            return;
        }
        // The thumbnail is fetched first; the page is sent without one if that fails.
        Glide.with(getContext().getApplicationContext()).asBitmap().load(mShareBean.getImgUrl())
                .into(new CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                    // The target size asks Glide for a bitmap fitted to 120 by 120; send still
                    // scales it to exactly that size.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        send(api, scene, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still shares the page, only without a thumbnail.
                        send(api, scene, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * thumb may be null, and then the message goes out without thumbData.
     */
    private void send(IWXAPI api, int scene, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareBean.getArticleUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = mShareBean.getTitle();
        message.description = mShareBean.getContent();
        if (thumb != null) {
            // Scaling to exactly 120 by 120 and encoding as JPEG at quality 80 keeps the thumbnail
            // small in bytes; a non-square picture is stretched.
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Either the friend-chat scene or the Moments scene, as chosen by the target tapped.
        req.scene = scene;
        api.sendReq(req);
    }
}
