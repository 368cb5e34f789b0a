/*
 * Shows a two-column pull-to-refresh grid of wheel lottery activities, loaded page by page from
 * WheelPrizeList.ashx. Tapping an item opens the wheel screen, and the toolbar icon opens the
 * draw-record list. onCreate reads title, mall_type and isShowNongzPrice from the launching
 * intent, builds the views, binds an adapter to the shared mDatas list and fetches the first page.
 * getLotteryActivities is the single loader: the pull-down handler resets the page and list before
 * calling it, and the pull-up handler calls it for the next page. initView must run before the
 * adapter is bound, because initView assigns mGridView.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.PtsLotteryGVAdapter;
import com.privaren.znl.bean.shop.LotteryListItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A1积分购物活动 转盘抽奖活动列表
 */
public class A1BuyPtsLotteryListActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private ImageView app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private PullToRefreshGridView mGridView;
    private PtsLotteryGVAdapter mAdapter;
    /**
     * Backing list shared with the adapter. The loader appends to it and pull-down clears it, and
     * each change is followed by notifyDataSetChanged so the grid matches.
     */
    private ArrayList<LotteryListItem> mDatas;

    /**
     * Page number sent with the next request. It starts at 1, goes up by one after each page that
     * returns items, and goes back to 1 on pull-down.
     */
    private int currentPage = 1;
    private String title;
    /**
     * Taken from the launching intent and passed on unchanged to the wheel screen when an item is
     * tapped; isShowNongzPrice is false when the extra is absent.
     */
    private String mallType;
    private boolean isShowNongzPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs; initView gives the toolbar the same color.
        StatusBarCompatColor = "#b15019";//这里是状态栏的颜色十六进制值
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_pts_lottery_gv);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        mallType = intent.getStringExtra("mall_type");
        isShowNongzPrice = intent.getBooleanExtra("isShowNongzPrice", false);
        initView();

        mDatas = new ArrayList<>();
        if (mAdapter == null) {
            mAdapter = new PtsLotteryGVAdapter(activity, mDatas, R.layout.a1_buy_pts_lottery_gv_item);
        }
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the grid's adapter at the tapped position, and its id
                // tells the wheel screen which activity to show.
                LotteryListItem item = (LotteryListItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, A1BuyPtsLotteryViewActivity.class));
                intent.putExtra("title", "转盘抽奖");
                intent.putExtra("id", item.getId());
                intent.putExtra("mall_type", mallType);
                intent.putExtra("isShowNongzPrice", isShowNongzPrice);
                activity.startActivity(intent);
            }
        });
        getLotteryActivities();
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page goes back to 1 and the list is emptied and redrawn before the request,
                // so old items never sit beside the new first page; if the request fails, the grid
                // stays empty until the next pull.
                currentPage = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                getLotteryActivities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests the page held in currentPage; when that is zero, no request is sent and
                // only the refresh indicator is stopped.
                if (currentPage != 0) {
                    getLotteryActivities();
                } else {
                    mGridView.onRefreshComplete();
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
        app_img.setBackgroundResource(R.drawable.icon_lottery_logs);
        app_img.setOnClickListener(this);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // setBackgroundColor replaces the black resource background set above, so the toolbar ends
        // up the same color as the status bar.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGridView = activity.findViewById(R.id.pullToRefreshGridView);
        GridView mGridView1 = mGridView.getRefreshableView();
        mGridView1.setNumColumns(2);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar icon is registered with this listener, and it opens the draw-record
        // list titled 抽奖记录.
        if (view.getId() == R.id.app_img) {
            Intent intent = new Intent(activity, A1BuyPtsLotteryLogListActivity.class);
            intent.putExtra("title", "抽奖记录");
            activity.startActivity(intent);
        }
    }

    /**
     * 获取抽奖活动列表
     */
    private void getLotteryActivities() {
        // POSTs login_id from the base class's loginInfobean and the page as a string. For
        // example, page 1 returns six items, so mDatas holds six and currentPage becomes 2; an
        // empty or null page leaves both unchanged, so the next pull-up asks for the same page
        // again.
        NetWorkHelper.obtain().url("WheelPrizeList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("page", "" + currentPage)
                .PostCall(new GsonShopCallback<List<LotteryListItem>>(this) {
                    @Override
                    protected void Success(List<LotteryListItem> resultBean, String str) { //返回正确
                        if (resultBean != null && resultBean.size() > 0) {
                            mDatas.addAll(resultBean);
                            mAdapter.notifyDataSetChanged();
                            currentPage++;
                        }
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        super.onError(response);
                        // A failure leaves mDatas and currentPage as they were, so the next
                        // pull-up retries the same page, but the indicator still has to be stopped
                        // here.
                        mGridView.onRefreshComplete();
                    }
                });
    }
}
