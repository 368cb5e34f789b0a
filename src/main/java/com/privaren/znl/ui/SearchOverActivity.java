/*
 * Shows one paged search result list for a column. onCreate reads "type" and "search" and turns a
 * null into an empty string. initView picks the list adapter from the type and hooks up
 * pull-to-refresh and load-more. NetWorkSearch posts the query for the page held in position. All
 * three adapters share listBeans. isRefresh, set before each request, tells the reply whether to
 * replace or append rows and which loading state of the list to end.
 */
package com.privaren.znl.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.PeachOneAdapter;
import com.privaren.znl.adapter.other.SeedingOneListAdapter;
import com.privaren.znl.adapter.other.SeedingTwoListAdapter;
import com.privaren.znl.bean.MiaoMuBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.RecyclerViewDivider;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 苗木和桃子栏目的搜索结果：按 "type" 查对应栏目的列表，标题用关键字 "search" 过滤，
 * 每页 8 条，列表与栏目页相同。
 * 推荐阅读 = 苗木话题 "1"，优系品种 = 苗木话题 "2"，技术服务 = 桃子技术文章。
 */
public class SearchOverActivity extends BaseActivity {
    private String type;
    private String search;
    private XRecyclerView search_over_recycle;
    private final List<MiaoMuBean.ListBean> listBeans = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * The next page to request, counted from 1. It moves on after each successful reply and goes
     * back to 1 on refresh.
     */
    private int position = 1;
    /**
     * True for the first load and for pull-to-refresh, false for load-more.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_over_activity);
        type = getIntent().getStringExtra("type");
        search = getIntent().getStringExtra("search");
        if (type == null) {
            type = "";
        }
        if (search == null) {
            search = "";
        }
        initView();
        NetWorkSearch();
    }

    private void initView() {
        Toolbar app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setNavigationOnClickListener(v -> finish());
        TextView app_title = findViewById(R.id.app_title);
        // The title joins column and keyword, e.g. type "优系品种" and search "桃" give "优系品种：桃".
        app_title.setText(type + "：" + search);

        search_over_recycle = findViewById(R.id.search_over_recycle);
        search_over_recycle.setLayoutManager(new LinearLayoutManager(this));
        search_over_recycle.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        // Any type other than the two seedling columns, including an empty one, uses the peach
        // article adapter.
        if (type.equals("推荐阅读")) {
            adapter = new SeedingOneListAdapter(this, listBeans);
        } else if (type.equals("优系品种")) {
            adapter = new SeedingTwoListAdapter(this, listBeans);
        } else {
            adapter = new PeachOneAdapter(this, listBeans);
        }
        search_over_recycle.setAdapter(adapter);
        search_over_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Refresh restarts at the first page, while load-more keeps the page left by the
                // last success.
                position = 1;
                NetWorkSearch();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                NetWorkSearch();
            }
        });
    }

    private void NetWorkSearch() {
        NetWorkHelper helper;
        // Only "技术服务" queries peach articles, with an empty topic. Every other type queries
        // seedlings, with topic "1" for "推荐阅读" and "2" otherwise, so an unknown type is searched
        // as "优系品种".
        if (type.equals("技术服务")) {
            helper = NetWorkHelper.obtain().url("tao/taoActicleList", this)
                    .params("topic", "");
        } else {
            helper = NetWorkHelper.obtain().url("miaomu/miaomuList", this)
                    .params("topic", type.equals("推荐阅读") ? "1" : "2");
        }
        helper.params("loginId", loginInfobean.getLoginId())
                .params("title", search)
                .params("pageNo", position)
                .params("pageSize", 8)
                .PostCall(new DialogGsonCallback<MiaoMuBean>(this) {
                    @Override
                    protected void Success(MiaoMuBean miaoMuBean) {
                        if (miaoMuBean.getResultStatu().equals("true")) {
                            // Refresh replaces the list, and load-more appends the page, e.g. page
                            // 2 adds up to 8 more rows.
                            if (isRefresh) {
                                listBeans.clear();
                            }
                            listBeans.addAll(miaoMuBean.getList());
                            adapter.notifyDataSetChanged();
                            // Advanced only on success, so a failed load-more asks for the same
                            // page again.
                            position++;
                        } else {
                            XToast.error(miaoMuBean.getResultMsg()).show();
                        }
                        // The loading state ends whatever the status, so the refresh or load-more
                        // indicator stops either way.
                        if (isRefresh) {
                            search_over_recycle.refreshComplete();
                        } else {
                            search_over_recycle.loadMoreComplete();
                        }
                    }
                });
    }
}
