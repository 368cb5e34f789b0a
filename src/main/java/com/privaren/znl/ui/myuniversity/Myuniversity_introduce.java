/*
 * Shows a course introduction screen built from intent extras: an HTML body passed in the "url"
 * extra, a cover image, a title, a course id and a status tag. onCreate reads the extras, then
 * initView binds the views, toolbar and WebView, and only after that initData fills them, because
 * initData writes to the button label and WebView that initView looks up. The action button either
 * enrolls the user through addCourse when the tag is "0" or opens UniversityProgressActivity
 * directly; enrollment opens the same screen on success. When the WebView finishes loading,
 * MyWebViewClient runs imgReset to fit images to the page width.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myuniversity_introduce_Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.StatusBarCompat;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.university.UniversityProgressActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Myuniversity_introduce extends BaseActivity {

    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView app_title;
    private ImageView app_title_img;
    private RoundedImageView Myuniversity_myavter;
    private TabLayout myuniversity_table;


    private LinearLayout realy_study;
    private TextView realy_study_textview;
    private Myuniversity_introduce_Bean myuniversity_introduce_bean1;
    private WebView myWebview;
    private ScrollView scrol;
    private ImageView myuniversity_introduce_img;
    private TextView myuniversity_introduce_title;
    private List<Myuniversity_introduce_Bean.CateLogListBean> cateLogList;
    private FrameLayout myuniversity_introduce_fl;
    private String url;
    private String img;
    private String title;
    private String id;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, Color.parseColor("#109441"));
        setContentView(R.layout.myuniversity_introduce);
        Intent intent = getIntent();
         id = intent.getStringExtra("id");
         url = intent.getStringExtra("url");
         img = intent.getStringExtra("img");
         title = intent.getStringExtra("title");
         tag = intent.getStringExtra("tag");

        initView();
        initData();
    }

    private void initData() {
        // Maps the status tag to the button label: tags "1" through "8" each get their own label,
        // and any other value, including "0", which the click handler treats as not yet enrolled,
        // falls to the default label. The tag extra must be non-null because equals is called on
        // it.
        if (tag.equals("1")) {
            realy_study_textview.setText("继续学习");
        } else if (tag.equals("2")) {
            realy_study_textview.setText("学习完成");
        } else if (tag.equals("3")) {
            realy_study_textview.setText("正在阅卷");
        } else if (tag.equals("4")) {
            realy_study_textview.setText("考试完成");
        } else if (tag.equals("5")) {
            realy_study_textview.setText("准备实操");
        } else if (tag.equals("6")) {
            realy_study_textview.setText("实操失效");
        } else if (tag.equals("7")) {
            realy_study_textview.setText("完成实操");
        } else if (tag.equals("8")) {
            realy_study_textview.setText("获得证书");
        } else {
            realy_study_textview.setText("开始学习");
        }


        // The "url" extra is passed as the page data and rendered as HTML markup, not fetched as
        // an address.
        myWebview.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);

        Pattern pattern = Pattern.compile(IMGURL_REG);
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            Pattern.compile(IMGSRC_REG).matcher(matcher.group());
        }
        // Cover image and title come straight from the extras, separate from the HTML body.
        ImageHelper.obtain().load(new ImgC(Myuniversity_introduce.this,img,myuniversity_introduce_img));

        myuniversity_introduce_title.setText(title);
    }

    private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";// img tag
    private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";// img src

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);


        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_title.setText("课程介绍");

        // The header logo comes from the "TitleInfo" object cached by XCache; when nothing is
        // cached an empty MainModelBean is used so getOfficeLogo can still be called.
        MainModelBean headmodel = (MainModelBean) XCache.get(Myuniversity_introduce.this).getAsObject("TitleInfo");
        if (headmodel == null) headmodel = new MainModelBean();

        ImageHelper.obtain().load(new ImgC(Myuniversity_introduce.this, headmodel.getOfficeLogo()
                , app_title_img));
        myuniversity_introduce_title = (TextView) findViewById(R.id.myuniversity_introduce_title);
        myuniversity_introduce_img = (ImageView) findViewById(R.id.myuniversity_introduce_img);
        //开始学习
        realy_study_textview = (TextView) findViewById(R.id.realy_study_textview);
        // Tag "0" enrolls first and opens the progress screen only from addCourse's success path;
        // every other tag, including unknown ones, opens the progress screen for this course id
        // right away.
        realy_study_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.equals("0")) {
                    addCourse();
                } else {
                    Intent intent = new Intent(Myuniversity_introduce.this, UniversityProgressActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        realy_study = (LinearLayout) findViewById(R.id.realy_study);
        myWebview = (WebView) findViewById(R.id.myWebview);
        WebSettings webSettings = myWebview.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        //自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript must stay enabled for imgReset, which runs its script through a javascript:
        // URL.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        myWebview.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Posts the enrollment with the login id and nickname from the inherited loginInfobean and
     * this course id; the progress screen opens only when resultStatu is the string "true",
     * otherwise an error toast shows with a duration of 3000.
     */
    private void addCourse() {
        NetWorkHelper.obtain().url("un/addCourseStudent", Myuniversity_introduce.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("nickname", loginInfobean.getNickname())
                .params("courseId", id)
                .PostCall(new DialogGsonCallback<ResultBean>(Myuniversity_introduce.this) {
                    @Override
                    protected void Success(final ResultBean s) {
                        if (s.getResultStatu().equals("true")) {
                            Intent intent = new Intent(Myuniversity_introduce.this, UniversityProgressActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        } else {
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }


    /**
     * Injects a script that caps every img at 100% of the page width with automatic height, so
     * wide images shrink to fit while keeping their aspect ratio; it only has an effect once the
     * document exists, hence the call from onPageFinished.
     */
    private void imgReset() {
        myWebview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
