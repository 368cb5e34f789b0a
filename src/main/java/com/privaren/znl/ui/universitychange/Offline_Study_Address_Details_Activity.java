/*
 * Shows one offline course and a countdown to its start, and lets the user book it. onCreate reads
 * the course, specialized, class and grade ids from the intent, then getlist posts them to
 * un/getCoutses. On success it stores the course, turns its start time into remaining milliseconds
 * and shows that as a countdown. The countdown is a loop between runnable and formatData that
 * ticks once a second until under one second is left, and onDestroy cancels it. The two tabs
 * either reload the course image and HTML description or open the learning-records screen. The
 * action text posts the booking to un/saveMake.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Offline_Study_Adress_Details_Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Offline_Study_Address_Details_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private String courseid;
    private ImageView offline_study_img;
    private TextView kecheng;
    private TextView jidi;
    private WebView offline_study_webview;
    private TextView realy_study_textview;
    private TextView realy_study_time;
    //倒计时
    private long courseTime;
    private String specializedId;
    private String classId;
    private String grade;
    private String result;
    //执行倒计时的任务队列
    private Handler handler = new Handler();
    /**
     * Stays null until the first successful un/getCoutses reply, which is why onClick and submit
     * check it first.
     */
    private Offline_Study_Adress_Details_Bean.CourseBean course;

    //实现倒计时的核心
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            courseTime -= 1000;
            realy_study_time.setText(formatData(courseTime));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_study_address_details);
        Intent intent = getIntent();
        this.courseid = intent.getStringExtra("courseid");
        this.specializedId = intent.getStringExtra("specializedId");
        this.classId = intent.getStringExtra("classId");
        this.grade = intent.getStringExtra("grade");
        // initView must run first, because the reply callback in getlist writes to the views it
        // looks up.
        initView();
        getlist();
    }

    /**
     * 加载控件
     */
    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        //设置返回按钮
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置标题
        app_title.setText("线下学习");
        //读取本地存储的布局信息
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        // If nothing is cached under "TitleInfo", an empty bean is used so the logo lookup still
        // has an object to call.
        if (mainModelBean == null) {
            mainModelBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
        offline_study_img = findViewById(R.id.offline_study_img);
        kecheng = findViewById(R.id.kecheng);
        jidi = findViewById(R.id.jidi);
        kecheng.setOnClickListener(this);
        jidi.setOnClickListener(this);
        offline_study_webview = findViewById(R.id.offline_study_webview);
        WebSettings settings = offline_study_webview.getSettings();
        //自适应屏幕
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript must be on for imgReset's javascript: URL to run after each page load.
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        // The custom client keeps tapped links inside this WebView and resizes images once a page
        // has finished loading.
        offline_study_webview.setWebViewClient(new MyWebViewClient());
        realy_study_textview = findViewById(R.id.realy_study_textview);
        realy_study_time = findViewById(R.id.realy_study_time);
        realy_study_textview.setOnClickListener(this);
    }

    /**
     * 计算距开始时间的剩余毫秒数，已过期或无法解析时为0
     */
    private long unFormatData(String time) {
        // The current time is taken first and subtracted after parsing. Example: a start of
        // 10:00:00 when it is now 09:59:30 gives 30000. If parsing fails, the value stays 0, the
        // difference is negative, and the result is clamped to 0.
        Date date = new Date();
        long courseTimeTemp = 0;
        try {
            // The pattern is parsed in the device's default time zone, and the start string must
            // match it exactly.
            courseTimeTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        courseTimeTemp -= date.getTime();
        // A start already in the past and an unparseable start both end up as 0. That makes the
        // first formatData call disable the booking text at once.
        if (courseTimeTemp < 0) {
            courseTimeTemp = 0;
        }
        return courseTimeTemp;

    }

    /**
     * 格式化倒计时的时间
     */
    private String formatData(long time) {
        // Splits the milliseconds into whole units. Example: 90061000 gives 1 day, then 3661000
        // left gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second, so the text reads
        // 1天1时1分1秒.
        int day = (int) (time / (1000 * 60 * 60 * 24));
        int hour = (int) (time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) (time % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (time % (1000 * 60) / 1000);
        // All four fields are zero once under 1000 ms remains. For example, 1500 ticks once to 500
        // and then stops. The booking text is disabled and greyed, and no further tick is posted.
        if (day == 0 && hour == 0 && minute == 0 && second == 0) {
            realy_study_textview.setEnabled(false);
            realy_study_textview.setBackgroundColor(Color.parseColor("#333333"));

        } else {
            //启动倒计时
            handler.postDelayed(runnable, 1000);
            Log.i("------", "next");
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("倒计时 ：");
        buffer.append(day + "天");
        buffer.append(hour + "时");
        buffer.append(minute + "分");
        buffer.append(second + "秒");
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kecheng:
                // Taps before the details have arrived are ignored.
                if (course == null) {
                    break;
                }
                ImageHelper.obtain().load(new ImgC<>(this, course.getImg(), offline_study_img));
                // The description is raw HTML loaded with no base URL, so relative links in it
                // cannot be resolved.
                offline_study_webview.loadDataWithBaseURL(null, course.getDescription(), "text/html", "UTF-8", null);
                String html = course.getDescription();
                Matcher matcher = Pattern.compile(IMGURL_REG).matcher(html == null ? "" : html);
                while (matcher.find()) {
                    Pattern imgSrc = Pattern.compile(IMGSRC_REG);
                    Matcher m = imgSrc.matcher(matcher.group());
                }
                // The active tab turns green and the other goes back to black.
                kecheng.setTextColor(Color.parseColor("#109441"));
                jidi.setTextColor(Color.BLACK);

                break;
            case R.id.jidi:
                jidi.setTextColor(Color.parseColor("#109441"));
                kecheng.setTextColor(Color.BLACK);
                // The course id is passed under "courseId" with a capital I, unlike the "courseid"
                // extra this screen reads.
                Intent intent = new Intent(this, AddLearning_RecordsActivity.class);
                intent.putExtra("courseId", courseid);
                startActivity(intent);
                break;
            case R.id.realy_study_textview:
                // Booking is only possible while the countdown is running, because formatData
                // disables this view once it reaches zero.
                submit();
                break;
        }

    }

    /**
     * Sends grade, specializedId, the course id as "id", classId and the loginId from
     * loginInfobean, which is inherited from BaseActivity.
     */
    public void getlist() {
        NetWorkHelper.obtain().url("un/getCoutses", this)
                .params("grade", grade).params("specializedId", specializedId)
                .params("id", courseid)
                .params("classId", classId)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<Offline_Study_Adress_Details_Bean>(this) {
                    @Override
                    protected void Success(Offline_Study_Adress_Details_Bean offline_study_adress_details_bean) {
                        // The status is compared as the string "true". Any other value only shows
                        // a failure toast and leaves course null.
                        if (offline_study_adress_details_bean.getResultStatu().equals("true")) {
                            course = offline_study_adress_details_bean.getCourse();
                            //格式化时间
                            courseTime = unFormatData(course.getStime());
                            realy_study_time.setText(formatData(courseTime));
                            ImageHelper.obtain().load(new ImgC<>(Offline_Study_Address_Details_Activity.this, course.getImg(), offline_study_img));
                            // With an empty description the WebView is left untouched. The
                            // countdown and image have already been set.
                            if (TextUtils.isEmpty(course.getDescription())) {
                                return;
                            }
                            offline_study_webview.loadDataWithBaseURL(null, course.getDescription(), "text/html", "UTF-8", null);
                            String html = course.getDescription();
                            Matcher matcher = Pattern.compile(IMGURL_REG).matcher(html);
                            while (matcher.find()) {
                                Pattern imgSrc = Pattern.compile(IMGSRC_REG);
                                Matcher m = imgSrc.matcher(matcher.group());
                            }

                        } else {
                            XToast.error("获取失败").show();
                        }
                    }
                });
    }

    private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";

    private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including each one loaded through
            // shouldOverrideUrlLoading.
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation in this WebView instead
            // of passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    // 对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自动缩放
    private void imgReset() {
        // Injects a script that caps each image's width at the page width and sets its height to
        // auto, so the aspect ratio is kept.
        offline_study_webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }


    /**
     * 提交线下学习信息
     */
    private void submit() {
        // Does nothing until the course details have loaded.
        if (course == null) {
            return;
        }
        // The values come from two places: grade and courseid come from the intent, while classId
        // and specializedId come from the fetched course (read through getSpcializedId).
        NetWorkHelper.obtain().url("un/saveMake", this)
                .params("grade", grade)
                .params("courseId", courseid)
                .params("classId", course.getClassId())
                .params("specializedId", course.getSpcializedId())
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // The server message is shown in the success style on "true", else as an
                        // error.
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so runnable no longer runs and updates views after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
