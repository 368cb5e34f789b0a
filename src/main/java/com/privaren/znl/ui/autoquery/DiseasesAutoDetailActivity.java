/*
 * Shows one pest or disease entry passed in by the list screen. onCreate reads the intent's title,
 * label, HTML content, image list and image status, and initView then builds the screen from them.
 * The image list is hidden when the status is "1"; otherwise tapping any image opens
 * ImageFruitActivity with the whole list. The HTML is rendered in a WebView whose client rescales
 * images once loading finishes and keeps followed links inside the same view.
 */
package com.privaren.znl.ui.autoquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.DiseasesAutoActivity_Item_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.privaren.znl.view.MyWebView;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;

/**
 * @Actyivity 病虫害自助查询模块详情
 */
public class DiseasesAutoDetailActivity extends BaseActivity {
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private MyWebView webviewcon;
    private TextView name;
    private String title;
    private MyListView listviewcon;
    private ImageView app_title_img;
    private String content;
    private String type;
    private ArrayList<String> imgs;
    private String imgstatus;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diseasesaautoactivity_content);
        // The extras must be read before initView, which uses every one of them.
        Intent it = getIntent();
        title = it.getStringExtra("title");
        type = it.getStringExtra("type");
        imgstatus = it.getStringExtra("imgstatus");
        content = it.getStringExtra("content");
        imgs = it.getStringArrayListExtra("imgs");
        initView();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar title is the entry name followed by 详情.
        app_title.setText(title + "详情");
        MainModelBean model = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (model == null) {
            model = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC(DiseasesAutoDetailActivity.this, model.getOfficeLogo(), app_title_img));
        listviewcon = findViewById(R.id.listviewcon);
        // Status "1" hides the image list; any other value builds the list from imgs.
        if (imgstatus.equals("1")) {
            listviewcon.setVisibility(View.GONE);
        } else {
            listviewcon.setAdapter(new DiseasesAutoActivity_Item_Adapter(this, imgs));
            listviewcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(DiseasesAutoDetailActivity.this, ImageFruitActivity.class);
                    // The whole image list is passed and the tapped position is not, so
                    // ImageFruitActivity gets the same extras whichever image is tapped.
                    it.putExtra("imgs",imgs);
                    startActivity(it);
                }
            });
        }


        webviewcon = findViewById(R.id.webviewcon);
        WebSettings webSettings = webviewcon.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript is enabled so that the script injected by imgReset can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webviewcon.setWebViewClient(new MyWebViewClient());
        // The content is rendered as a UTF-8 HTML string rather than fetched from a URL.
        webviewcon.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        name = findViewById(R.id.name);
        // Shows the combined tree, kind and part label built by the list screen.
        name.setText(type);

    }
    /**
     * Injects a script that limits every img to the page width with proportional height, so wide
     * images in the HTML do not overflow. It is called from onPageFinished so that the img
     * elements already exist.
     */
    private void imgReset() {
        webviewcon.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the screen is destroyed.
        webviewcon.destroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the tapped link in this same WebView and returns true to mark it as handled,
            // so links stay inside this screen.
            view.loadUrl(url);
            return true;
        }

    }
}
