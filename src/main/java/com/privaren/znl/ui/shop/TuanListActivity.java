/*
 * Lists TuanListItem rows for the logged-in user in pages, under a title passed as the intent
 * extra "title". A tapped row opens TuanActivity with that row's object. onCreate reads the title,
 * builds the toolbar, binds TuanListAdapter to mList and requests page 1. A header pull clears and
 * reloads from page 1, and reaching the last row requests the next page. The network callback is
 * the only place that fills mList and advances currentPage, and unlike the detail screen it
 * ignores empty pages.
 */
package com.privaren.znl.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.TuanListAdapter;
import com.privaren.znl.bean.shop.TuanListItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TuanListActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private PullToRefreshListView pullToRefreshView;
    private List<TuanListItem> mList;
    /**
     * Starts at 1, so the first request sends page 1. The first non-empty result moves it to 2.
     */
    private int currentPage = 1;
    private TuanListAdapter tuanListAdapter;
    /**
     * Read from the intent before initView, which writes it into the toolbar title.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuan_list);
        // Must come before initView; otherwise the title view would be set to null.
        title = getIntent().getStringExtra("title");
        initView();
        // Looked up here rather than in initView, and before the adapter is attached to it.
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
        mList = new ArrayList<>();
        tuanListAdapter = new TuanListAdapter(TuanListActivity.this, mList);
        pullToRefreshView.setAdapter(tuanListAdapter);
        getMyOrderList();

        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // An AdapterView holds one item click listener, so this one replaces the listener set just
        // above and is the one that handles taps.
        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TuanListActivity.this, TuanActivity.class);
                // position 0 is the pull-to-refresh header
                intent.putExtra("object", (Serializable) mList.get(position - 1));
                startActivity(intent);
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only header pulls reload; rows are cleared and shown cleared before the request
                // goes out.
                if (refreshView.isHeaderShown()) {
                    currentPage = 1;
                    mList.clear();
                    tuanListAdapter.notifyDataSetChanged();
                    getMyOrderList();
                }
            }
        });
        pullToRefreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // currentPage starts at 1, so reaching the end asks for the page after the last one
                // loaded; at 0 it would just stop the indicator and send no request.
                if (currentPage != 0) {
                    getMyOrderList();
                } else {
                    pullToRefreshView.onRefreshComplete();
                }
            }
        });
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);

        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts login_id and the current page. The reply is merged into mList, and the refresh
     * indicator is stopped on success and on error alike.
     */
    private void getMyOrderList() {
        NetWorkHelper.obtain().url("NongzTuanMyList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("page", currentPage + "")
                .PostCall(new GsonShopCallback<List<TuanListItem>>(this) {
                    @Override
                    protected void Success(List<TuanListItem> _myOrderList, String message) {
                        // An empty page is ignored like a null one. The previous rows stay, and
                        // currentPage stops advancing. The first page replaces the rows;
                        // later pages are appended.
                        if (_myOrderList != null && _myOrderList.size() > 0) {
                            // Here currentPage is never below 1, so this matches only the first
                            // page, whose rows replace whatever is shown.
                            if (currentPage <= 1) {
                                mList.clear();
                            }
                            mList.addAll(_myOrderList);
                            tuanListAdapter.notifyDataSetChanged();
                            currentPage++;
                        }
                        pullToRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        // The page number is unchanged after an error, so the next trigger retries
                        // the same page.
                        super.onError(response);
                        pullToRefreshView.onRefreshComplete();
                    }
                });
    }
}
