package com.privaren.znl.ui.myuniversity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseActivity;

/**
 * 农民大学首页天窗详情：标题栏显示 "title"，网页区显示 "url"。
 * "url" 带的是天窗的描述，可能是一段 HTML，也可能是网址。
 */
public class Myuniversity_Banner_Details extends BaseActivity {
    private WebView banner_details_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_banner_details);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        Toolbar app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setNavigationOnClickListener(v -> finish());
        TextView app_title = findViewById(R.id.app_title);
        app_title.setText(title == null ? "" : title);

        banner_details_web = findViewById(R.id.banner_details_web);
        banner_details_web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView. That is what gives
        // onBackPressed a history to step back through.
        banner_details_web.setWebViewClient(new WebViewClient());
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            banner_details_web.loadUrl(url);
        } else {
            banner_details_web.loadDataWithBaseURL(null, url == null ? "" : url, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (banner_details_web != null && banner_details_web.canGoBack()) {
            banner_details_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (banner_details_web != null) {
            banner_details_web.destroy();
        }
        super.onDestroy();
    }
}
