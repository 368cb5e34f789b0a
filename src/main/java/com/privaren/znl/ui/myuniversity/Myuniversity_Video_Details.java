/*
 * Plays a lesson video with a single-choice quiz below it, and submits study progress once every
 * quiz answer matches. onCreate reads the lesson identifiers from the launching Intent and the
 * cached login, binds the views, then sends two independent POST requests. One request fetches the
 * video file address and sets up the player. The other fetches the quiz points and hands them to
 * RedioAnswerAdapter. The redioListbean list is shared by the quiz callback, the adapter and
 * addupdateCateProgress, which compares each item's selected answer with its correct one before
 * posting the joined point ids.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.RedioAnswerAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.RedioBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.UniversityAnswerBean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.MLayoutManager;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/*
* 这里是视频学习页面
* */
public class Myuniversity_Video_Details extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {
    private TextView app_title;
    private ImageView app_title_img;
    private TextView act_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * The Intent "status" value; "1" hides the submit bar, and the value is also passed to the
     * quiz request and the adapter.
     */
    private String status;
    private String title;
    /**
     * Sent as catalogId on submit, whereas avid identifies the video for both fetch requests and
     * is sent as avId.
     */
    private String id;
    private String avid;
    /**
     * Read from XCache under "LoginInfo" in onCreate; its login id is read without a null check,
     * so a cached login must exist before this screen opens.
     */
    protected LoginInfobean loginInfobean;
    private XRecyclerView myuniversity_recycle;
    /**
     * Replaced in getNetWorkData, filled by the quiz callback and read by addupdateCateProgress.
     */
    private List<UniversityAnswerBean.RedioListBean> redioListbean;
    private String courseId;
    private String number;
    private LinearLayout realy_study;
    private TextView realy_study_textview;
    private String readCatalog;
    /**
     * Null until the video request succeeds; getGSYVideoOptionBuilder reads it at call time.
     */
    private String url;
    private String spcializedId;
    private StandardGSYVideoPlayer videoPlayer;


    /**
     * initView must run before getNetWorkData, because the network callbacks write into
     * videoPlayer, act_title and myuniversity_recycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_video_details);
        final Intent mIntent = getIntent();
        courseId = mIntent.getStringExtra("courseid");
        avid = mIntent.getStringExtra("avid");
        id = mIntent.getStringExtra("id");
        title = mIntent.getStringExtra("title");
        status = mIntent.getStringExtra("status");
        spcializedId = mIntent.getStringExtra("spcializedId");
        number = mIntent.getStringExtra("number");
        loginInfobean = (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");
        initView();
        getNetWorkData();
    }

    /**
     * Returns the player bound in initView, or null if asked before initView has run.
     */
    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Caches while playing, enables touch gestures, turns off automatic view rotation and the
     * full-screen animation, and shows the full-screen lock; url is whatever the video request has
     * stored so far.
     */
    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {

        return new GSYVideoOptionBuilder().setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public void clickForFullScreen() {

    }

    /**
     * Both requests are sent back to back, and their callbacks may arrive in either order; only
     * the video callback calls initData, so the title appears only after that request succeeds.
     */
    private void getNetWorkData() {
        NetWorkHelper.obtain().url("cms/video/getVideoWeb", this)
                .params("id",avid)
                .params("pageNum","1")
                .params("loginId",loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<Video_Detail_Bean>(this) {
                    @Override
                    protected void Success(final Video_Detail_Bean video_detail_bean) {
                        // On "true" the returned file goes into url, the player is set up with
                        // caching on and an empty title, then initData shows the title; otherwise
                        // the server message is toasted and the title stays blank.
                        if (video_detail_bean.getResultStatu().equals("true")) {
                          url = video_detail_bean.getFile();
                            videoPlayer.setUp(url, true, "");
                            initData();

                        } else {
                            XToast.error(video_detail_bean.getResultMsg()).show();
                        }
                    }
                });
        // A fresh list is created before the request, so submitting before the callback arrives
        // sees an empty list.
        redioListbean = new ArrayList<>();
        NetWorkHelper.obtain().url("cms/getPointByCatelog", this)
                .params("catalogId", avid)
                .params("status", status)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<RedioBean>(this) {
                    @Override
                    protected void Success(final RedioBean redioBean) {
                        if (redioBean.getResultStatu().equals("true")) {
                            // Copies each point, mapping ansa to ansd onto answera to answerd and
                            // answer onto trueanswer; the selected answer is left unset here.
                            for (int i = 0; i < redioBean.getList().size(); i++) {
                                UniversityAnswerBean.RedioListBean redioListBeanone = new UniversityAnswerBean.RedioListBean();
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
                            RedioAnswerAdapter redioAnswerAdapter = new RedioAnswerAdapter(Myuniversity_Video_Details.this, status, redioListbean);
                            // The adapter is set only on success; on any other status the list
                            // stays empty and no message is shown.
                            myuniversity_recycle.setAdapter(redioAnswerAdapter);
                        }
                    }
                });
    }

    private void initData() {
        act_title.setText(title);
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //这里是设置角标上的logo图标
        MainModelBean titleInfobean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        // Without cached TitleInfo, an empty MainModelBean is used so getOfficeLogo can still be
        // called.
        if (titleInfobean == null) {
            titleInfobean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleInfobean.getOfficeLogo(), app_title_img));
        myuniversity_recycle = findViewById(R.id.myuniversity_recycle);
        // Pull-to-refresh and load-more are off because the whole quiz arrives in one response.
        myuniversity_recycle.setPullRefreshEnabled(false);
        myuniversity_recycle.setLoadingMoreEnabled(false);
        myuniversity_recycle.setLayoutManager(new MLayoutManager(this, RecyclerView.VERTICAL, false));

        realy_study = findViewById(R.id.realy_study);
        realy_study_textview = findViewById(R.id.realy_study_textview);
        // Requires the "status" extra, since equals is called on it directly.
        if (status.equals("1")) {
            realy_study.setVisibility(View.GONE);
        } else {
            realy_study.setVisibility(View.VISIBLE);
        }
        app_title.setText("视频学习");
        realy_study_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addupdateCateProgress();
            }
        });
        // Bound last, but still before any network callback can run.
        act_title = findViewById(R.id.act_title);
        videoPlayer = findViewById(R.id.super_play);
    }
    /*
     * 所有题目答对后提交学习进度
     *
     * */
    public void addupdateCateProgress() {
        // Walks the quiz in order and stops at the first wrong answer. Example: ids 7, 9, 12 all
        // answered correctly give "7,9,12". If the second is wrong, an error toast names question
        // 2 and nothing is sent. An empty list skips the check and submits an empty pointId.
        StringBuffer stringBuffer = new StringBuffer();
        if (redioListbean.size() > 0) {
            for (int i = 0; i < redioListbean.size(); i++) {
                UniversityAnswerBean.RedioListBean redioListBeanone = redioListbean.get(i);
                // An unanswered question has a null selection, which String.equals treats as
                // unequal, so it counts as wrong.
                if (redioListBeanone.getTrueanswer().equals(redioListBeanone.getSelect())) {
                    stringBuffer.append(redioListBeanone.getId());
                    // The comma is added only when another item follows, so the joined string has
                    // no trailing separator.
                    if (i + 1 < redioListbean.size()) {
                        stringBuffer.append(",");
                    }
                } else {
                    XToast.error("第 " + (i + 1) + " 题错误！").show();
                    return;
                }
            }
        }
        // Posts the joined point ids together with the course, catalog, video and specialization
        // identifiers taken from the Intent.
        NetWorkHelper.obtain().url("un/submitCatalog", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("courseId", courseId)
                .params("title", title)
                .params("number", number)
                .params("pointId", stringBuffer)
                .params("catalogId", id)
                .params("avId", avid)
                .params("specializedId", spcializedId)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(final ResultBean resultGson) {
                        // On success the screen closes and the server message is shown; on failure
                        // the screen stays open with the server message.
                        if (resultGson.getResultStatu().equals("true")) {
                            finish();
                            XToast.success(resultGson.getResultMsg()).show();
                        } else {
                            XToast.error(resultGson.getResultMsg()).show();
                        }
                    }
                });
    }
}
