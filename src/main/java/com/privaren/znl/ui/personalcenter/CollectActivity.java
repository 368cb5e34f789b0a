/*
 * Shows the signed-in user's favourites in a swipe-menu list, loading them ten at a time from the
 * server. Swipe refresh, load-more, deletion and the first load all go through getData, which
 * either replaces or appends to the shared list and then refreshes the adapter. The position field
 * holds the next page to request, and requestGeneration lets a reply to an older page-1 request be
 * ignored. Tapping a row goes through getDataIntent to ActivityUtils.BannnerIntents. Seedling
 * favourites typed "seed" first need a successful server reply before they open.
 */
package com.privaren.znl.ui.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.CollectBean;
import com.privaren.znl.bean.CollectMiaomu;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MiaoMuBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.ActivityUtils;
import com.privaren.znl.tools.DateUtil;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses loginInfobean from BaseActivity for every request, so that value must be ready before
 * onCreate calls initData.
 */
public class CollectActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private SwipeMenuListView collect_swipemenu;
    private SmartRefreshLayout collectSmart;

    private AppAdapter appAdapter;
    /**
     * The same list instance is handed to AppAdapter, so it is changed in place and never
     * reassigned; every change is followed by notifyDataSetChanged.
     */
    private List<CollectBean.FavListBean> list;
    /**
     * Next page number to request, starting at 1. Refresh and successful deletes reset it to 1,
     * and a successful reply sets it to the requested page plus one.
     */
    private int position = 1;
    /**
     * Bumped each time a page-1 request is sent, so replies to requests sent before it are ignored.
     */
    private int requestGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        initData();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        collect_swipemenu = (SwipeMenuListView) findViewById(R.id.collect_swipemenu);
        collectSmart = (SmartRefreshLayout) findViewById(R.id.collect_smart);


        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        app_title.setText("我的收藏");

        //标题栏
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        // With no cached "TitleInfo", an empty bean is used so the logo load still runs instead of
        // failing on null.
        if (mainModelBean == null) mainModelBean = new MainModelBean();
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
    }

    private void initData() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The creator adds exactly one item per row, which is why the click handler only
                // handles index 0.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // dp2px converts 90 dp to pixels, for example 180 px on a screen of density 2.0.
                openItem.setWidth(dp2px(90));
                openItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(openItem);
            }
        };

        list = new ArrayList<>();
        appAdapter = new AppAdapter(this, list);
        collect_swipemenu.setMenuCreator(creator);
        collect_swipemenu.setAdapter(appAdapter);
        collect_swipemenu.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        NetWorkHelper.obtain()
                                .url("fav/delFav", this)
                                .params("loginId", loginInfobean.getLoginId())
                                .params("id", list.get(position).getId())
                                .PostCall(new DialogGsonCallback<ResultBean>(CollectActivity.this) {
                                    @Override
                                    protected void Success(ResultBean resultBean) {
                                        // After a server-side delete the list is reloaded from
                                        // page 1 rather than edited locally. Resetting position to
                                        // 1 also starts a new request generation, so replies still
                                        // pending from older loads are dropped.
                                        if (resultBean.getResultStatu().equals("true")) {
                                            CollectActivity.this.position = 1;
                                            getData();
                                        }
                                    }
                                });
                        break;
                }
                return false;
            }
        });


        collect_swipemenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a row may need a network call first, so it is handed to getDataIntent
                // with the row index.
                getDataIntent(position);
            }
        });

        collect_swipemenu.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // The first load runs with position 1, so its reply clears the list and calls
        // finishRefresh even though no pull-to-refresh happened.
        getData();

        collectSmart.setRefreshHeader(new ClassicsHeader(this));
        collectSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        collectSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                CollectActivity.this.position = 1;
                getData();
            }


        });
        collectSmart.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more does not touch position, so it requests the page after the last one
                // that loaded successfully.
                getData();
            }
        });

    }

    private void getDataIntent(int position) {
        // Only "seed" favourites wait for a successful "fav/getFavShow" reply, sent with type
        // "miaomu", before opening. Every other type opens at once. Both paths pass the same
        // favourite fields to BannnerIntents.
        if (list.get(position).getFavType().equals("seed")) {
            NetWorkHelper.obtain().url("fav/getFavShow", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .params("id", list.get(position).getFavId())
                    .params("type", "miaomu")
                    .PostCall(new DialogGsonCallback<CollectMiaomu>(CollectActivity.this) {
                        @Override
                        protected void Success(CollectMiaomu collectBean) {
                            if (collectBean.getResultStatu().equals("true")) {
                                CollectBean.FavListBean favListBean = list.get(position);
                                MiaoMuBean.ListBean contentBean = new MiaoMuBean.ListBean();
                                contentBean.setContent(collectBean.getContent());
                                contentBean.setComments(collectBean.getComments());
                                contentBean.setHits(collectBean.getHits());
                                contentBean.setTitle(collectBean.getTitle());
                                contentBean.setId(favListBean.getFavId());
                                contentBean.setVideo(collectBean.getVideo());
                                // The file time is read as a decimal long, so a non-numeric value
                                // throws NumberFormatException here.
                                contentBean.setUpdateDate(DateUtil.formatGMTUnixTime(Long.parseLong(collectBean.getFileTime())));
                                ActivityUtils.BannnerIntents(CollectActivity.this,
                                        loginInfobean.getLoginId(), favListBean.getFavType(),
                                        favListBean.getFavId(), favListBean.getFavTitle(), favListBean.getFavUrl());
                            }
                        }
                    });
        } else {
            CollectBean.FavListBean collectItem = list.get(position);
            ActivityUtils.BannnerIntents(this, loginInfobean.getLoginId(), collectItem.getFavType(), collectItem.getFavId(),
                    collectItem.getFavTitle(), collectItem.getFavUrl());
        }
    }

    private void getData() {
        // Only page-1 requests start a new generation. For example, if load-more sends page 3
        // under generation 1 and a refresh then sends page 1 under generation 2, the page-3 reply
        // no longer matches and is discarded.
        if (position <= 1) requestGeneration++;
        final int generation = requestGeneration;
        // Clamps the page to at least 1, so a position of 0 still requests page 1.
        final int page = position < 1 ? 1 : position;
        NetWorkHelper.obtain()
                .url("fav/getFavByLoginId", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageNum", page)
                .params("pageSize", 10)
                .PostCall(new DialogGsonCallback<CollectBean>(this) {
                    @Override
                    protected void Success(CollectBean collectBean) {
                        if (generation != requestGeneration) {
                            // A discarded load-more reply still stops the load-more spinner, so
                            // the footer does not stay stuck.
                            if (page > 1) collectSmart.finishLoadmore();
                            return;
                        }
                        if (collectBean.getResultStatu().equals("true")) {

                            // Whether this reply replaces or appends is decided by the page that
                            // was requested.
                            if (page <= 1) {
                                list.clear();
                                collectSmart.finishRefresh();
                            } else {
                                collectSmart.finishLoadmore();
                            }
                            // The page is taken from the captured value rather than the field, so
                            // later field changes do not shift the next page.
                            CollectActivity.this.position = page + 1;
                            list.addAll(collectBean.getFavList());
                            appAdapter.notifyDataSetChanged();
                        } else {
                            // On a failed reply both indicators are stopped and position stays the
                            // same, so the next load-more asks for the same page again.
                            collectSmart.finishRefresh();
                            collectSmart.finishLoadmore();
                        }
                    }
                });
    }

    private int dp2px(int dp) {
        // With COMPLEX_UNIT_DIP the dp value is multiplied by the display density, and the int
        // cast drops any fraction.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Binds each favourite to collect_list_item, showing its title, saved time, type label and an
     * image loaded from favUrl.
     */
    class AppAdapter extends CBaseAdapter<CollectBean.FavListBean> {

        public AppAdapter(Context context, List<CollectBean.FavListBean> datas) {
            super(context, R.layout.collect_list_item, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, CollectBean.FavListBean item, int position) {
            viewHolder.setText(R.id.collect_item_title, item.getFavTitle());
            viewHolder.setText(R.id.collect_item_time, "收藏时间: " + item.getCreated());

            // Only "article", "video" and the seedlings ("seed", "miaomu") get a label. Any other
            // type shows none.
            if (item.getFavType().equals("article")) {
                viewHolder.setText(R.id.collect_item_type, "文章");
            } else if (item.getFavType().equals("video")) {
                viewHolder.setText(R.id.collect_item_type, "视频");
            } else if (item.getFavType().equals("seed") || item.getFavType().equals("miaomu")) {
                viewHolder.setText(R.id.collect_item_type, "苗木");
            } else {
                viewHolder.setText(R.id.collect_item_type, "");
            }

            ImageHelper.obtain().load(new ImgC<>(mContext, item.getFavUrl(),
                    (ImageView) viewHolder.getView(R.id.collect_item_img)));
        }
    }

}
