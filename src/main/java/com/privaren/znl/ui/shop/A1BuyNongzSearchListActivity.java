/*
 * Shows products matching a keyword from the launching Intent in a two-column grid, loading them
 * page by page from the NongzSearch.ashx endpoint. onCreate reads the title and keyword, sets up
 * the toolbar, binds an adapter to the nongzDatas list and requests the first page.
 * Pull-to-refresh resets the page to 1 and load-more keeps it, and both call getProducts. The
 * getProducts callback reads the isRefrush flag to decide whether to clear the list first and
 * which loading indicator to stop.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.ProductRAdapter;
import com.privaren.znl.bean.shop.Product;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//农增  搜索列表
public class A1BuyNongzSearchListActivity extends BaseActivity {


    private Activity activity;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ProductRAdapter nzAdapter;
    private XRecyclerView mListView;
    private ArrayList<Product> nongzDatas;
    /**
     * Set by the loading listener before each request and read in the callback; it starts false,
     * so the first load appends and ends with loadMoreComplete.
     */
    private boolean isRefrush;
    /**
     * Page number sent with the next request; it advances only after a non-null response, so after
     * the first page arrives it is 2.
     */
    private int currentPage = 1;

    private boolean isShowPrice = false;
    private String keyword;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and matches the toolbar color that initView sets.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_search_lv);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        keyword = intent.getStringExtra("keyword");

        // Must run after title is read, because initView puts title into app_title; if the extra
        // is missing, title is null.
        initView();
        // Set before the adapter is built, because ProductRAdapter takes the flag as a constructor
        // argument.
        isShowPrice = true;
        nongzDatas = new ArrayList<>();
        mListView = (XRecyclerView) activity.findViewById(R.id.pullToRefreshView);
        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        if (nzAdapter == null) {
            nzAdapter = new ProductRAdapter(activity, nongzDatas, R.layout.nongz_lv_item, isShowPrice);
        }
        mListView.setAdapter(nzAdapter);
        // This first request runs with isRefrush still false, so its results are appended to the
        // empty list.
        getProducts(keyword);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {//控件的监听事件
            @Override
            public void onRefresh() { //下拉刷新
                isRefrush = true;
                // 下拉刷新，恢复当前页为1
                currentPage = 1;
                getProducts(keyword);
            }

            @Override
            public void onLoadMore() { //加载更多
                isRefrush = false;
                getProducts(keyword);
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
        // Overrides the black background resource set a few lines above.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void getProducts(String keyword) {
        NetWorkHelper.obtain().url("NongzSearch.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("keyword", keyword)
                .params("page", currentPage + "")
                .PostCall(new GsonShopCallback<List<Product>>(this) {
                    @Override
                    protected void Success(List<Product> productBeans, String extra) {
                        // On a null response the list and the page stay as they were, but the
                        // indicator below is still stopped.
                        if (productBeans != null) {
                            if (isRefrush) { //下拉刷新
                                nongzDatas.clear();

                            }
                            nongzDatas.addAll(productBeans);
                            nzAdapter.notifyDataSetChanged();
                            // Advances even when the page comes back empty, so the next load-more
                            // asks for the following page number.
                            currentPage++;
                        }


                        // Ends only the indicator that matches the request type, so the control
                        // can accept the next pull or scroll.
                        if (isRefrush) {
                            mListView.refreshComplete();
                        } else {
                            mListView.loadMoreComplete();
                        }
                    }
                });
    }


}
