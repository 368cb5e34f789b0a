/*
 * Shows an article lesson in a WebView with a single-choice quiz below it, and submits study
 * progress once every quiz answer matches. onCreate reads the lesson identifiers from the Intent
 * and sets up the views. initView enables JavaScript and installs a WebViewClient that keeps link
 * navigation inside the WebView and shrinks images after each page load. getNetWorkData then posts
 * two requests: the article HTML goes into the WebView, and the quiz points go into
 * RedioAnswerAdapter. The redioListbean list is filled by the quiz callback and read by
 * addupdateCateProgress, which checks each selection against its correct answer before posting the
 * joined point ids.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.RedioAnswerAdapter;
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.RedioBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.UniversityAnswerBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MLayoutManager;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Myuniversity_artic_Details extends BaseActivity{
    private TextView app_title;
    private ImageView app_title_img;
    private TextView act_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * The Intent "status" value; "1" hides the submit bar, and the value is also sent with the
     * quiz request and passed to the adapter.
     */
    private String status;
    private String title;
    private String id;
    private String avid;
    private WebView myuniversity_webview;
    private XRecyclerView myuniversity_recycle;
    /**
     * Replaced in getNetWorkData, filled by the quiz callback and read by addupdateCateProgress.
     */
    private List<UniversityAnswerBean.RedioListBean> redioListbean;

    /**
     * Matches text from "<img" up to a ">"; the greedy ".*" can run across several tags on one
     * line.
     */
    private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";
    /**
     * Matches "http:" and an optional quote, then captures lazily up to the next quote, ">" or run
     * of whitespace.
     */
    private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";
    private String number;
    private String courseId;
    /**
     * Holds the article's HTML content rather than an address.
     */
    private String url;
    private String specializedId;
    private LinearLayout realy_study;
    private TextView realy_study_textview;
    private String readCatalog;
    /**
     * initData runs right after the requests are sent, so the title shows at once, independent of
     * either response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_act_details);
        final Intent mIntent=getIntent();
        courseId=mIntent.getStringExtra("courseid");
        avid=mIntent.getStringExtra("avid");
        id=mIntent.getStringExtra("id");
        title=mIntent.getStringExtra("title");
        status=mIntent.getStringExtra("status");
        specializedId =mIntent.getStringExtra("spcializedId");
        number=mIntent.getStringExtra("number");
        initView();
        getNetWorkData();
        initData();

    }

    private void getNetWorkData() {
        // Read locally from XCache and dereferenced without a null check, so a cached login is
        // required.
        LoginInfobean login_infobean=(LoginInfobean)XCache.get(this).getAsObject("LoginInfo");
       NetWorkHelper.obtain().url("getArticleWeb",this)
               .params("id",avid)
               .params("pageNum","1")
               .params("loginId",login_infobean.getLoginId())
               .params("flag","1")
               .PostCall(new DialogGsonCallback<Artclebean>(this) {
                   @Override
                   protected void Success(final Artclebean artclebean) {
                       // Only a non-null content is used, and the result status is not checked
                       // here; a null content leaves the WebView blank.
                       if (artclebean.getContent() != null){
                           url = artclebean.getContent();
                           // A null base URL means relative links and images in the HTML have no
                           // base to resolve against; the HTML is loaded as UTF-8 text/html.
                           myuniversity_webview.loadDataWithBaseURL(null,url, "text/html","UTF-8",null);
                           Pattern p = Pattern.compile(IMGURL_REG);
                           Matcher m = p.matcher(url);
                           while (m.find()) {
                               Pattern.compile(IMGSRC_REG).matcher(m.group());
                           }
                       }
                   }
               });

        // A fresh list is created before the quiz request, so a submit before the callback arrives
        // sees an empty list.
        redioListbean=new ArrayList<>();
        NetWorkHelper.obtain().url("cms/getPointByCatelog",this)
                .params("catalogId",avid)
                .params("status",status)
                .params("loginId",login_infobean.getLoginId())
                .PostCall(new DialogGsonCallback<RedioBean>(this) {
                    @Override
                    protected void Success(final RedioBean redioBean) {
                        if (redioBean.getResultStatu().equals("true")){
                            // Copies each point, mapping ansa to ansd onto answera to answerd and
                            // answer onto trueanswer; the selected answer is left unset.
                            for (int i = 0;i<redioBean.getList().size();i++){
                                UniversityAnswerBean.RedioListBean redioListBeanone=new UniversityAnswerBean.RedioListBean();
                                redioListBeanone.setId(redioBean.getList().get(i).getId());
                                redioListBeanone.setQuestion(redioBean.getList().get(i).getQuestion());
                                redioListBeanone.setSorce(redioBean.getList().get(i).getSorce());
                                redioListBeanone.setAnswera(redioBean.getList().get(i).getAnsa());
                                redioListBeanone.setAnswerb(redioBean.getList().get(i).getAnsb());
                                redioListBeanone.setAnswerc(redioBean.getList().get(i).getAnsc());
                                redioListBeanone.setAnswerd(redioBean.getList().get(i).getAnsd());
                                redioListBeanone.setTrueanswer(redioBean.getList().get(i).getAnswer());
                                redioListbean.add(redioListBeanone);
                            }
                            //设置单选的数据
                            RedioAnswerAdapter redioAnswerAdapter =new RedioAnswerAdapter(Myuniversity_artic_Details.this,status,redioListbean);
                            // The adapter is set only when the status is "true"; otherwise the
                            // quiz stays empty and no message is shown.
                            myuniversity_recycle.setAdapter(redioAnswerAdapter);

                        }
                    }
                });

    }

    private void initData() {
        act_title.setText(title);

    }
    private void initView() {
        app_title_img=findViewById(R.id.app_title_img);
        app_title=findViewById(R.id.app_title);
        Myuniversity_myavter=findViewById(R.id.Myuniversity_myavter);
        app_toolbar=findViewById(R.id.app_toolbar);
        appbar=findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //这里是设置角标上的logo图标
        MainModelBean titleInfobean=(MainModelBean)XCache.get(this).getAsObject("TitleInfo");
        // Without cached TitleInfo, an empty MainModelBean is used so getOfficeLogo can still be
        // called.
        if (titleInfobean==null){
            titleInfobean=new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this,titleInfobean.getOfficeLogo(),app_title_img));
        myuniversity_recycle=findViewById(R.id.myuniversity_recycle);
        // Refresh and load-more are disabled because the whole quiz arrives in one response.
        myuniversity_recycle.setPullRefreshEnabled(false);
        myuniversity_recycle.setLoadingMoreEnabled(false);
        myuniversity_recycle.setLayoutManager(new MLayoutManager(this, RecyclerView.VERTICAL,false));


        myuniversity_webview=findViewById(R.id.myuniversity_webview);
        //设置WebView属性，能够执行JavaScript脚本
        WebSettings webSettings = myuniversity_webview.getSettings();
        // JavaScript must stay enabled, or the javascript: URL in imgReset will not run.
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // Installed before any content loads, so the first page finish already triggers imgReset.
        myuniversity_webview.setWebViewClient(new MyWebViewClient());
        realy_study=findViewById(R.id.realy_study);
        realy_study_textview=findViewById(R.id.realy_study_textview);
        // Requires the "status" extra, since equals is called on it directly.
        if (status.equals("1")){
            realy_study.setVisibility(View.GONE);
        }else {
            realy_study.setVisibility(View.VISIBLE);
        }
        app_title.setText("文章学习");
        realy_study_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addupdateCateProgress();
            }
        });
        // Must be bound here, because initData runs right after getNetWorkData and writes into it.
        act_title=findViewById(R.id.act_title);
    }
    /**
     * @功能介绍:页面内跳转及加载完成后调整图片样式
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Loading the link here and returning true keeps navigation in this WebView instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            imgReset();
        }
    }
    /**
     * @功能介绍:设置webView中的css元素样式
     */
    private void imgReset() {
        myuniversity_webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +//这是照片实现自适应
                "}" +
                "})()");
    }
    /*
    * 所有题目答对后提交学习进度
    *
    * */
    public void addupdateCateProgress() {
        // Walks the quiz in order and stops at the first wrong answer. Example: ids 3 and 5 both
        // answered correctly give "3,5". If the first is wrong, an error toast names question 1
        // and nothing is sent. An empty list skips the check and submits an empty pointId.
        StringBuffer stringBuffer=new StringBuffer();
        if (redioListbean.size()>0){
            for (int i=0;i<redioListbean.size();i++){
                UniversityAnswerBean.RedioListBean redioListBeanone=redioListbean.get(i);
                // An unanswered question has a null selection, which String.equals treats as
                // unequal, so it counts as wrong.
                if (redioListBeanone.getTrueanswer().equals(redioListBeanone.getSelect())){
                    stringBuffer.append(redioListBeanone.getId());
                    // The comma is appended only when another item follows, so the joined string
                    // has no trailing separator.
                    if ((i+1)< redioListbean.size()){
                        stringBuffer.append(",");
                    }
                }else {
                    XToast.error("第 "+(i+1)+" 题错误！").show();
                    return;
                }
            }

        }
        // Posts the joined point ids with the course, catalog, article and specialization
        // identifiers read from the Intent.
        NetWorkHelper.obtain().url("un/submitCatalog",this)
                .params("loginId",loginInfobean.getLoginId())
                .params("courseId",courseId)
                .params("title",title)
                .params("number",number)
                .params("pointId",stringBuffer)
                .params("catalogId",id)
                .params("avId",avid)
                .params("specializedId", specializedId)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(final ResultBean resultGson) {
                        // On success the screen closes and the server message is shown; on failure
                        // a fixed error text is shown instead of the server message.
                        if (resultGson.getResultStatu().equals("true")){
                            finish();
                            XToast.success(resultGson.getResultMsg()).show();
                        }else {
                            XToast.error("获取失败").show();
                        }
                    }


                });
    }
}
