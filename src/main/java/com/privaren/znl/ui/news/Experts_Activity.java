/*
 * Shows ranked experts in a three-column grid loaded 20 per page, with pull-to-refresh, load-more
 * and a keyword search. initData and the list and search listeners all go through getData, which
 * shares the page counter pos and the keyword name across calls. getData posts the request, then
 * replaces or extends listdata, creates the adapter on the first successful page and ends the
 * matching loading indicator through refreshComplete, loadMoreComplete or finishLoading.
 */
package com.privaren.znl.ui.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Experts_Adapter;
import com.privaren.znl.bean.Experts_Bean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Experts_Activity extends BaseActivity {
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_title_img;
    private TextView app_title;
    private XRecyclerView expert_listView;
    private EditText experts_serah;
    private TextView experts_serach_but;
    private List<Experts_Bean.CategoryBean> listdata;

    private Experts_Adapter experts_adapter;
    /**
     * Last searched keyword; it stays set after a search, so later refreshes and load-more
     * requests keep sending it. It is null until the first search.
     */
    private String name;
    /**
     * Next page to request; refresh and search reset it to 1, and load-more increments it before
     * each request.
     */
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts);
        initView();
        initData();
    }

    private void initData() {
        // The first load takes the refresh path: page 1, clearing the list.
        getData(true, 1);
    }

    private void initView() {
        listdata = new ArrayList<>();
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("上榜专家");

        // Header logo comes from the cached "TitleInfo" object, with an empty MainModelBean when
        // nothing is cached so getOfficeLogo can still be called.
        MainModelBean headmodel = (MainModelBean) XCache.get(Experts_Activity.this).getAsObject("TitleInfo");
        if (headmodel == null) headmodel = new MainModelBean();

        ImageHelper.obtain().load(new ImgC(Experts_Activity.this, headmodel.getOfficeLogo()
                , app_title_img));
        expert_listView = (XRecyclerView) findViewById(R.id.expert_listView);
        //设置布局管理器
        expert_listView.setLayoutManager(new GridLayoutManager(this, 3));
        //设置上下拉监听
        expert_listView.setLoadingMoreEnabled(true);
        expert_listView.setPullRefreshEnabled(true);
        expert_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos = 1;
                getData(true, 1);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request: after the first load pos is 1, so the
                // first load-more asks for page 2 and appends its items.
                pos++;
                getData(false, 1);
            }
        });
        experts_serah = (EditText) findViewById(R.id.experts_serah);
        experts_serach_but = (TextView) findViewById(R.id.experts_serach_but);
        experts_serach_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 3 marks a search; passing true makes its results replace the list and end
                // the refresh indicator.
                getData(true, 3);
            }
        });
    }

    /**
     * tag selects the caller, 3 for search and 1 for the list and initial load; isRefresh chooses
     * between clearing and appending and which indicator to end.
     */
    public void getData(final boolean isRefresh, final int tag) {
        if (tag == 3) {
            name = experts_serah.getText().toString().trim();
            // An empty keyword stops here with no request, no change to pos and no indicator call.
            if (TextUtils.isEmpty(name)) {
                XToast.error("关键字不能为空").show();
                return;
            }
            pos = 1;
        }

        // Every request sends the same fixed parentId "399" plus the current page, a page size of
        // 20 and the current keyword.
        NetWorkHelper.obtain().url("cms/rank", Experts_Activity.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("parentId", "399")
                .params("pnum", pos + "")
                .params("psize", "20")
                .params("name", name)
                .PostCall(new DialogGsonCallback<Experts_Bean>(null) {
                    @Override
                    protected void Success(Experts_Bean experts_bean) {
                        // A status other than "true" only ends the loading indicator.
                        if (experts_bean.getResultStatu().equals("true")) {
                            List<Experts_Bean.CategoryBean> category = experts_bean.getCategory();
                            if (category != null) {
                                // Example: a refresh returning 20 items clears and refills the
                                // list to 20; a following load-more returning 20 more grows it to
                                // 40.
                                if (isRefresh) {
                                    listdata.clear();
                                } else if (tag == 3) {
                                    listdata.clear();
                                }
                                listdata.addAll(category);
                                // The adapter is created on the first page with a non-null
                                // category list and attached to the grid; later pages only notify
                                // it.
                                if (experts_adapter != null) {
                                    experts_adapter.notifyDataSetChanged();
                                } else {
                                    experts_adapter = new Experts_Adapter(Experts_Activity.this, listdata);
                                    expert_listView.setAdapter(experts_adapter);
                                }
                                // Search goes through refreshComplete because it passes isRefresh
                                // as true. A null category list shows the toast and ends the
                                // loading indicator.
                                if (isRefresh) {
                                    expert_listView.refreshComplete();
                                }else{
                                    expert_listView.loadMoreComplete();
                                }
                            }else{
                                XToast.error("网络有点慢,请稍后再试!").show();
                                finishLoading(isRefresh);
                            }
                        } else {
                            finishLoading(isRefresh);
                        }
                    }
                });

    }

    /**
     * Ends whichever indicator the request started; used on the paths that add no data.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            expert_listView.refreshComplete();
        } else {
            expert_listView.loadMoreComplete();
        }
    }
}
