package com.privaren.znl.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Unreadtext_viewAdapter;
import com.privaren.znl.bean.Unreadbean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读：推送到本人所在地区、本人还没看过的文章和视频，分两个标签页。
 * 文章列表在本界面中加载（getInfoReadArticle），视频页是 UnreadvideoFrag（getInfoReadVideo）。
 */
public class UnreadActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_VIDEO = "unread_video";
    private TextView unread_tab_article, unread_tab_video;
    private XRecyclerView unread_article_recycle;
    private View unread_video_frame;
    private Unreadtext_viewAdapter articleAdapter;
    /** The adapter holds this same list, which is refilled in place. */
    private final List<Unreadbean.ArticleListBean> articleList = new ArrayList<>();
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unread_activity);
        initView();
        selectTab(true);
        getArticleData(true);
    }

    private void initView() {
        Toolbar app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setNavigationOnClickListener(v -> finish());
        unread_tab_article = findViewById(R.id.unread_tab_article);
        unread_tab_video = findViewById(R.id.unread_tab_video);
        unread_tab_article.setOnClickListener(this);
        unread_tab_video.setOnClickListener(this);
        unread_video_frame = findViewById(R.id.unread_video_frame);

        unread_article_recycle = findViewById(R.id.unread_article_recycle);
        unread_article_recycle.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new Unreadtext_viewAdapter(this, articleList);
        unread_article_recycle.setAdapter(articleAdapter);
        unread_article_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos = 1;
                getArticleData(true);
            }

            @Override
            public void onLoadMore() {
                pos++;
                getArticleData(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unread_tab_article:
                selectTab(true);
                break;
            case R.id.unread_tab_video:
                selectTab(false);
                break;
        }
    }

    /**
     * The video fragment is added the first time its tab is chosen and kept afterwards.
     */
    private void selectTab(boolean article) {
        unread_tab_article.setTextColor(article ? Color.parseColor("#109441") : Color.parseColor("#666666"));
        unread_tab_video.setTextColor(article ? Color.parseColor("#666666") : Color.parseColor("#109441"));
        unread_article_recycle.setVisibility(article ? View.VISIBLE : View.GONE);
        unread_video_frame.setVisibility(article ? View.GONE : View.VISIBLE);
        if (!article && getSupportFragmentManager().findFragmentByTag(TAG_VIDEO) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.unread_video_frame, new UnreadvideoFrag(), TAG_VIDEO)
                    .commit();
        }
    }

    /**
     * Page pos of the region's unread articles: a refresh replaces the rows, a load-more appends.
     */
    private void getArticleData(final boolean refresh) {
        NetWorkHelper.obtain().url("getInfoReadArticle", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("infoType", "article")
                .params("pageNum", pos + "")
                .params("provinceId", loginInfobean.getProvinceId())
                .params("cityId", loginInfobean.getCityId())
                .params("countyId", loginInfobean.getCountyId())
                .params("townId", loginInfobean.getTownId())
                .params("villageId", loginInfobean.getVillageId())
                .PostCall(new DialogGsonCallback<Unreadbean>(this) {
                    @Override
                    protected void Success(Unreadbean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {
                            if (refresh) {
                                articleList.clear();
                            }
                            articleList.addAll(unreadbean.getArticleList());
                            articleAdapter.notifyDataSetChanged();
                        } else {
                            XToast.error("获取失败").show();
                        }
                        if (refresh) {
                            unread_article_recycle.refreshComplete();
                        } else {
                            unread_article_recycle.loadMoreComplete();
                        }
                    }
                });
    }
}
