/*
 * Shows a paged, two-column grid of activity items loaded from NongzActivityList.ashx, and opens
 * another screen when an item is tapped. onCreate reads the intent extras, builds the views and
 * binds the adapter to the shared mDatas list, then requests the first page. Each successful
 * response appends to mDatas and advances currentPage. Pull-down clears the list and restarts at
 * page 1, and pull-up requests the next page. A tap routes by has_child and act_type to a child
 * list or to one of several detail screens, passing the same price flag along.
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
import com.privaren.znl.adapter.shop.NongzActivitiesAdapter;
import com.privaren.znl.bean.shop.NongzActivitiesItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class A1BuyNongzActivitiesActivity extends BaseActivity {

    /**
     * The toolbar title text is filled from the title extra, so title must be read before initView
     * runs.
     */
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private ImageView app_img;
    private RoundedImageView Myuniversity_myavter;
    /**
     * The next page to request. It starts at 1 and rises by one after each non-null response, so
     * after the first load it is 2.
     */
    private int currentPage = 1;
    private PullToRefreshGridView mGridView;
    /**
     * The list the adapter renders. Success appends to it, and pull-down clears it.
     */
    private ArrayList<NongzActivitiesItem> mDatas;
    private String title, class_name;
    private Activity activity;
    private NongzActivitiesAdapter mAdapter;

    private String mallType;
    private boolean isShowNongzPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of it inside that call sees this colour.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_gv);
        activity = this;
        Intent in = getIntent();
        title = in.getStringExtra("title");
        class_name = in.getStringExtra("class_name");
        mallType = in.getStringExtra("mall_type");

        // This call comes after title is read, because initView sets the toolbar text from it.
        initView();
        isShowNongzPrice = in.getBooleanExtra("isShowNongzPrice", false);

        mDatas = new ArrayList<>();
        // mAdapter is still null at this point in onCreate, so the adapter is always built here
        // over the newly created mDatas.
        if (mAdapter == null) {
            mAdapter = new NongzActivitiesAdapter(activity, R.layout.a1_buy_nongz_activities_gv_item, mDatas);
        }
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGridOnclick(parent, position);
            }
        });
        getActivities();
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A reset sets the page back to 1 and empties the grid before fetching, so the new
                // rows do not pile onto the old ones.
                currentPage = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                getActivities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up requests the page held in currentPage unless it is 0. In that case it
                // only ends the refresh indicator.
                if (currentPage != 0) {
                    getActivities();
                } else {
                    mGridView.onRefreshComplete();
                }
            }
        });

    }

    private void mGridOnclick(AdapterView<?> parent, int position) {
        NongzActivitiesItem item = (NongzActivitiesItem) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        // An item whose has_child is "1" opens a child list. That path passes the fixed mall_type
        // "nongz" and uses the item id as f_id instead of id.
        if ("1".equals(item.getHas_child())) {
            intent.setComponent(new ComponentName(activity, A1BuyNongzChildActivitiesActivity.class));
            intent.putExtra("mall_type", "nongz");
            intent.putExtra("class_name", class_name);
            intent.putExtra("f_id", item.getId());
            intent.putExtra("title", "农资活动");
            intent.putExtra("isShowNongzPrice", isShowNongzPrice);
            activity.startActivity(intent);
        } else {
            // act_type picks the detail screen. Only type "0" also sends sign_count. Types "2" and
            // "4" share a title but open different screens.
            if ("0".equals(item.getAct_type())) {
                intent.setComponent(new ComponentName(activity, A1BuyNongzActivitiesDetailActivity.class));
                intent.putExtra("title", "活动详情");
                intent.putExtra("sign_count", item.getSign_count());
            } else if ("1".equals(item.getAct_type())) {
                intent.setComponent(new ComponentName(activity, A1BuyNongzSecKillDetailActivity.class));
                intent.putExtra("title", "秒  杀");
            } else if ("2".equals(item.getAct_type())) {
                intent.setComponent(new ComponentName(activity, A1BuyTeamBuyDetailActivity.class));
                intent.putExtra("title", "团  购");
            } else if ("3".equals(item.getAct_type())) {
                intent.setComponent(new ComponentName(activity, A1BuyNongzActivitiesKanActivity.class));
                intent.putExtra("title", "砍  价");
            } else if ("4".equals(item.getAct_type())) {
                intent.setComponent(new ComponentName(activity, A1BuyTeamBuyDetail1Activity.class));
                intent.putExtra("title", "团  购");
            }
            // These extras are added whatever act_type matched. The caller's mall_type is passed
            // here, unlike the child-list path.
            intent.putExtra("id", item.getId());
            intent.putExtra("activities_name", item.getTitle());
            intent.putExtra("mall_type", mallType);
            intent.putExtra("act_type", item.getAct_type());
            intent.putExtra("isShowNongzPrice", isShowNongzPrice);
            activity.startActivity(intent);
        }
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
        // This colour replaces the black background set a few lines above.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = (PullToRefreshGridView) activity.findViewById(R.id.pullToRefreshGridView);
        GridView gridView = mGridView.getRefreshableView();
        gridView.setNumColumns(2);

    }

    private void getActivities() {
        // The request posts the login id, class_name and the current page number as a string.
        NetWorkHelper.obtain().url("NongzActivityList.ashx", A1BuyNongzActivitiesActivity.this).params("login_id", loginInfobean.getLoginId()).params("class_name", class_name).params("page", currentPage + "").PostCall(new GsonShopCallback<List<NongzActivitiesItem>>(A1BuyNongzActivitiesActivity.this) {
            @Override
            protected void Success(List<NongzActivitiesItem> _itemList, String msg) {
                // A null list leaves currentPage unchanged, so the next pull-up asks for the same
                // page again.
                if (_itemList != null) {
                    mDatas.addAll(_itemList);
                    mAdapter.notifyDataSetChanged();
                    currentPage++;
                }
                // The refresh indicator is stopped on both success and error, so a pull gesture
                // never stays spinning.
                mGridView.onRefreshComplete();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                super.onError(response);
                mGridView.onRefreshComplete();
            }
        });


    }


}
