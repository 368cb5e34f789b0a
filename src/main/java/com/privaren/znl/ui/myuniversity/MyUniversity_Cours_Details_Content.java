/*
 * Shows one course's articles and videos with a progress bar, records the first view of an unread
 * item, and opens the chosen item in DetailActivity. getData fetches the course by the id from the
 * intent, refills Alist and Vlist, and rebuilds both list adapters and their click handlers on
 * each successful response. A tap on an unread item first calls Joing, which reads the item kind
 * and id from the types and jid fields set just before. A second request then fetches the article
 * or video body and starts DetailActivity with it. getData runs from onCreate and again from
 * onResume, so progress and read state are reloaded whenever the screen returns to the front.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_Cours_Details_ArcviewAdapter;
import com.privaren.znl.adapter.other.MyUniversity_Cours_Details_VideoAdapter;
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyUniversity_Cours_Details_Bean2;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情--查询一门课程下的所有文章&&视频列表
 */

public class MyUniversity_Cours_Details_Content extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;

    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private MyListView university_content_videolist;//视频列表
    private MyListView university_content_artivle;//文章列表
    /**
     * Course id from the intent; sent as id to load the course and as courseId when recording a
     * read.
     */
    private String id;
    private MyUniversity_Cours_Details_VideoAdapter myUniversity_details_videoAdapter;//视频列表
    private MyUniversity_Cours_Details_ArcviewAdapter myUniversity_details_contentviewAdapter;//文章列表
    /**
     * Backing lists for the two adapters; cleared and refilled on each successful load, and the
     * click handlers index into them by position.
     */
    private List<MyUniversity_Cours_Details_Bean2.AlistBean> Alist;//文章列表
    private List<MyUniversity_Cours_Details_Bean2.VlistBean> Vlist;//视频列表
    private ProgressBar progressBar;
    /**
     * Course length passed in as timeaa; sent unchanged as courseLength when recording a read.
     */
    private String timea;
    /**
     * Kind ("article" or "video") and id of the item being recorded; a click handler sets both
     * immediately before Joing reads them.
     */
    private String types;
    private String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_cours_details2);
        Intent intent = getIntent();
        // Both extras are read before initView and initData, since the first getData call already
        // sends id.
        id = intent.getStringExtra("id");
        timea = intent.getStringExtra("timeaa");
        initView();
        initData();
    }

    private void initData() {
        getData();
    }

    /**
     * 视图
     */

    private void initView() {
        // Created before any request so the first response has lists to fill.
        Alist = new ArrayList<>();//文章数数组
        Vlist = new ArrayList<>();//视频列表数组
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);//标题
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_title.setText("课程详情");
        // The cached TitleInfo supplies the logo, falling back to a new empty bean when nothing is
        // cached.
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo == null) {
            titleInfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(MyUniversity_Cours_Details_Content.this, titleInfo.getOfficeLogo(), app_title_img));
        university_content_videolist = (MyListView) findViewById(R.id.university_content_videolist);//视频列表
        university_content_artivle = (MyListView) findViewById(R.id.university_content_artivle);//文章列表
        progressBar = (ProgressBar) findViewById(R.id.progressBar);//进度条
    }

    /**
     * 网络请求课程详情
     */
    public void getData() {
        // Course request; the response carries the progress value and the article and video lists.
        NetWorkHelper.obtain()
                .url("un/gotoCourse", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .PostCall(new DialogGsonCallback<MyUniversity_Cours_Details_Bean2>(MyUniversity_Cours_Details_Content.this) {
                    @Override
                    protected void Success(MyUniversity_Cours_Details_Bean2 myUniversity_cours_details_bean2) {
                        // On a true status the lists are emptied first, so a reload from onResume
                        // replaces the items instead of duplicating them.
                        if (myUniversity_cours_details_bean2.getResultStatu().equals("true")) {
                            Alist.clear();
                            Vlist.clear();
                            // The server value is applied directly against the bar's maximum.
                            progressBar.setProgress(myUniversity_cours_details_bean2.getProgress());//进度条进度
                            List<MyUniversity_Cours_Details_Bean2.AlistBean> alist = myUniversity_cours_details_bean2.getAlist();//文章数组
                            List<MyUniversity_Cours_Details_Bean2.VlistBean> vlist = myUniversity_cours_details_bean2.getVlist();//视频数组
                            Alist.addAll(alist);
                            Vlist.addAll(vlist);
                            // New adapters and listeners are created on every successful load
                            // instead of notifying the previous ones.
                            myUniversity_details_contentviewAdapter = new MyUniversity_Cours_Details_ArcviewAdapter(MyUniversity_Cours_Details_Content.this, Alist);
                            university_content_artivle.setAdapter(myUniversity_details_contentviewAdapter);
                            university_content_artivle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //未读的文章先记录阅读

                                    if (Alist.get(position).getIsRead().equals("0")) {
                                        types = "article";//文章和视频标识
                                        jid = Alist.get(position).getId();
                                        Joing(position);
                                    }
                                    String sid = Alist.get(position).getId();
                                    String title = Alist.get(position).getTitle();
                                    String description = Alist.get(position).getDescription();
                                    // Fetches the article body; DetailActivity is started only on
                                    // a true status, otherwise the server message is shown.
                                    NetWorkHelper.obtain()
                                            .url("getArticleWeb", this)
                                            .params("id", sid)
                                            .params("pageNum", "1")
                                            .params("loginId", loginInfobean.getLoginId())
                                            .
                                                    PostCall(new DialogGsonCallback<Artclebean>(null) {
                                                        @Override
                                                        protected void Success(Artclebean artclebean) {
                                                            if (artclebean.getResultStatu().equals("true")) {
                                                                Intent intent = new Intent(MyUniversity_Cours_Details_Content.this, DetailActivity.class);
                                                                intent.putExtra("id", sid);
                                                                intent.putExtra("title", title);
                                                                // An article passes an empty video path; the video
                                                                // branch passes the file path instead.
                                                                intent.putExtra("videoPath","");
                                                                intent.putExtra("imgPath",artclebean.getImage());
                                                                intent.putExtra("context", artclebean.getContent());
                                                                // Summary row built from the update date and the hit
                                                                // count after "阅读 ", so 12 hits gives "阅读 12".
                                                                ClumnTabBean tabBean = new ClumnTabBean("@", "", artclebean.getUpdateDate(), "阅读 " + artclebean.getHits());
                                                                tabBean.setVisition(false, false, true);
                                                                intent.putExtra("tabBean", tabBean);
                                                                intent.putExtra("Description", description);
                                                                // Marks the item as an article; the video branch
                                                                // passes "video".
                                                                intent.putExtra("DetailType", "article");
                                                                startActivity(intent);
                                                            } else {
                                                                XToast.error(artclebean.getResultMsg()).show();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                            myUniversity_details_videoAdapter = new MyUniversity_Cours_Details_VideoAdapter(MyUniversity_Cours_Details_Content.this, Vlist);
                            university_content_videolist.setAdapter(myUniversity_details_videoAdapter);
                            university_content_videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Same pattern as articles: an unread video is recorded with
                                    // types "video" before its details are fetched.
                                    if (Vlist.get(position).getIsRead().equals("0")) {
                                        types = "video";//文章和视频标识
                                        jid = Vlist.get(position).getId();
                                        Joing(position);
                                    }
                                    String sid = Vlist.get(position).getId();
                                    String title = Vlist.get(position).getTitle();
                                    // Fetches the video details; here the description comes from
                                    // this response, while the article branch takes it from the
                                    // list item.
                                    NetWorkHelper.obtain()
                                            .url("cms/video/getVideoWeb", this)
                                            .params("id", sid)
                                            .params("pageNum", "1")
                                            .params("loginId",loginInfobean.getLoginId())
                                            .PostCall(new DialogGsonCallback<Video_Detail_Bean>(null) {
                                                @Override
                                                protected void Success(final Video_Detail_Bean bean) {
                                                    if (bean.getResultStatu().equals("true")) {

                                                        Intent intent = new Intent();
                                                        intent.setClass(MyUniversity_Cours_Details_Content.this, DetailActivity.class);
                                                        intent.putExtra("id", sid);
                                                        intent.putExtra("title", title);
                                                        intent.putExtra("videoPath", bean.getFile());
                                                        intent.putExtra("imgPath", bean.getImage());
                                                        intent.putExtra("context", bean.getContent());
                                                        // For videos the summary row shows the file time
                                                        // where articles show the update date.
                                                        ClumnTabBean tabBean = new ClumnTabBean("@", "", bean.getFileTime(), "阅读 " + bean.getHits());
                                                        tabBean.setVisition(false, false, true);
                                                        intent.putExtra("tabBean", tabBean);
                                                        intent.putExtra("Description", bean.getDescription());
                                                        intent.putExtra("DetailType", "video");
                                                        startActivity(intent);
                                                    } else {
                                                        XToast.error(bean.getResultMsg()).show();
                                                    }
                                                }
                                            });

                                        }
                                    });
                        } else {
                            // On a false status the lists and adapters from the previous load stay
                            // in place and only the message is shown.
                            XToast.error(myUniversity_cours_details_bean2.getResultMsg()).show();
                        }
                    }

                });
    }

    /**
     * Records that the current user read an article or video of this course. It takes the item
     * kind and id from types and jid, so it must be called right after a click handler sets them.
     */
    private void Joing(int position) {
        NetWorkHelper.obtain()
                .url("un/readArticleOrVideo", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("courseId", id)//课程id
                .params("type", types)//根据types判断文章或者视频
                .params("courseLength", timea)//课程课时 courseLength
                .params("articleOrVideoID", jid)//文章&视频ID
                .PostCall(new DialogGsonCallback<ResultBean>(MyUniversity_Cours_Details_Content.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {

                        } else {
                        }
                    }
                });
    }

    /**
     * onResume also runs after onCreate on first launch, so the course is requested twice then; on
     * return from DetailActivity it reloads progress and read flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

}
