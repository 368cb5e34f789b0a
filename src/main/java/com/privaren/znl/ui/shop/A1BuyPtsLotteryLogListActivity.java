/*
 * Lists the user's wheel lottery draw records in a pull-to-refresh list, fetched page by page from
 * WheelMyLogs.ashx. onCreate builds the views, binds an adapter to the shared itemList and loads
 * the first page through getWheelMyLogs, the single loader. Pulling down restarts from page 1 with
 * an empty list, and reaching the last visible item loads the next page. currentPage carries the
 * paging state between these handlers, and zero means no more pages.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.LotteryLogLVAdapter;
import com.privaren.znl.bean.shop.LotteryLog;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A1积分购物活动 转盘抽奖 抽奖记录
 */
public class A1BuyPtsLotteryLogListActivity extends BaseActivity {

    private Activity activity;
    private ImageView app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView titleTV;
    private PullToRefreshListView mListView;
    private LotteryLogLVAdapter mAdapter;
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged
     * so the list view matches.
     */
    private ArrayList<LotteryLog> itemList;

    /**
     * Next page to request. Zero stops further scroll-to-end loads until a pull-down sets it back
     * to 1.
     */
    private int currentPage = 1;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";//这里是状态栏的颜色十六进制值
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_pts_lottery_log_lv);
        activity = this;
        // Read before initView because initView puts it on the toolbar.
        title = getIntent().getStringExtra("title");
        initView();

        currentPage = 1;
        itemList = new ArrayList<>();

        if (mAdapter == null) {
            mAdapter = new LotteryLogLVAdapter(this, itemList, R.layout.a1_buy_pts_lottery_log_lv_item);
        }
        mListView.setAdapter(mAdapter);

        getWheelMyLogs();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // This listener acts only on the pull-down header. Loading more at the bottom is
                // driven by the last-item-visible listener below, so a footer pull does nothing
                // here.
                if (refreshView.isHeaderShown()) { // 下拉刷新
                    // Setting the page back to 1 also clears an end-of-data zero, so a pull-down
                    // turns loading-more back on.
                    currentPage = 1;
                    itemList.clear();
                    mAdapter.notifyDataSetChanged();
                    getWheelMyLogs();
                }
            }
        });
        mListView.setOnPreRefreshingAnimListener(new PullToRefreshAdapterViewBase.OnPreRefreshingAnimListener() {

            @Override
            public void onPreRefreshingAnim() {
                // Sets the footer's loading text before its refreshing animation plays.
                mListView.setFooterLoadingViewHeaderText("加载更多信息");
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Zero means an earlier empty page ended the data, so no request is sent and only
                // the refresh state is closed.
                if (currentPage != 0) {
                    getWheelMyLogs();
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Looked up through the activity field, which onCreate sets to this before calling
        // initView; the adapter is bound to this view only after initView returns.
        mListView = activity.findViewById(R.id.pullToRefreshView);
    }

    /**
     * 获取我的抽奖记录
     */
    private void getWheelMyLogs() {
        // POSTs login_id from the base class's loginInfobean and currentPage as a string.
        NetWorkHelper.obtain().url("WheelMyLogs.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("page", "" + currentPage)
                .PostCall(new GsonShopCallback<List<LotteryLog>>(this) {
                    @Override
                    protected void Success(List<LotteryLog> resultBean, String str) { //返回正确
                        // The counter advances only when the page has items. For example, once
                        // page 1 returns items, the next scroll to the end asks for page 2. An
                        // empty page sets the counter to zero, which marks the end of the
                        // data.
                        if (resultBean != null && resultBean.size() > 0) {
                            itemList.addAll(resultBean);
                            mAdapter.notifyDataSetChanged();
                            currentPage++;
                        } else {
                            currentPage = 0;
                        }
                        // Reached in both the filled and empty cases, so the indicator is
                        // dismissed either way.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        super.onError(response);
                        // A failure leaves currentPage unchanged rather than zero, so the next
                        // scroll to the end retries the same page.
                        mListView.onRefreshComplete();
                    }
                });
    }
}
