/*
 * onCreate builds the toolbar, share button, progress bar and WebView, then asks the subclass for
 * the address and loads it unless it is null. The WebChromeClient drives the progress bar and the
 * toolbar title, and share() builds a ShareBean from the page currently shown. shareVisible keeps
 * a subclass's choice until the button exists. The lifecycle overrides pause, resume and destroy
 * the WebView together with the Activity.
 */
package com.privaren.znl.ui.agentweb.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.privaren.znl.R;
import com.privaren.znl.ui.agentweb.widget.common.CommonWebChromeClient;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;

/**
 * 网页界面：子类由 getUrl() 给出地址。标题栏显示网页标题，右上角可分享当前网页，
 * 返回键先在网页内后退。
 */
public abstract class BaseWebActivity extends BaseActivity {
    private WebView web_view;
    private ProgressBar web_progress;
    private TextView app_title;
    private TextView web_share;
    /**
     * Visible unless a subclass turns it off. The flag is kept so that a choice made before the
     * button is found is not lost.
     */
    private boolean shareVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agentweb_base_web);
        Toolbar app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setNavigationOnClickListener(v -> finish());
        app_title = findViewById(R.id.app_title);
        web_share = findViewById(R.id.web_share);
        web_share.setOnClickListener(v -> share());
        web_progress = findViewById(R.id.web_progress);

        web_view = findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new CommonWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_progress.setProgress(newProgress);
                // The bar hides at 100 and shows again when the next page reports less than 100.
                web_progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                app_title.setText(title);
            }
        });

        // getUrl may call setShareVisibility, so the share button exists before it runs.
        String url = getUrl();
        web_share.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        // A null address loads nothing and leaves the WebView empty.
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    /**
     * 要打开的网页地址
     */
    public abstract String getUrl();

    /**
     * 显示或隐藏右上角的分享按钮
     */
    protected void setShareVisibility(boolean visible) {
        shareVisible = visible;
        // Before onCreate has found the button, only the flag is stored, and onCreate applies it.
        if (web_share != null) {
            web_share.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void share() {
        ShareBean shareBean = new ShareBean();
        // Title and content fall back to empty text. The address falls back to getUrl() while the
        // WebView has none yet, and no picture is shared.
        shareBean.setTitle(web_view.getTitle() == null ? "" : web_view.getTitle());
        shareBean.setArticleUrl(web_view.getUrl() == null ? getUrl() : web_view.getUrl());
        shareBean.setImgUrl("");
        shareBean.setContent(web_view.getTitle() == null ? "" : web_view.getTitle());
        new ShareBottomDialog(this, shareBean).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when it cannot go back does the key
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view != null && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (web_view != null) {
            // Pauses the WebView's processing before the Activity itself pauses.
            web_view.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web_view != null) {
            web_view.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // Destroyed before super.onDestroy, and the WebView must not be used after this.
            web_view.destroy();
        }
        super.onDestroy();
    }
}
