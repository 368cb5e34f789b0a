/*
 * Lists bond activities from BondActlist.ashx in a pull-to-refresh RecyclerView and opens
 * A4NonglBondTopupActivity for a tapped item with request code 200. A pull, or a return from
 * top-up with result 105, clears the list and loads page 1 again. Load-more is switched off, so
 * after each reset only the first page is requested. The toolbar back button finishes with result
 * 105, the same code this screen's onActivityResult treats as a reload.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NonglBondActivitiesAdapter;
import com.privaren.znl.bean.shop.NonglBondActivitiesItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class A4NonglBondActivitiesActivity extends BaseActivity {
    private XRecyclerView mListView;
    private  String title;
    /**
     * Page sent with the next request; reset to 1 before every reload and advanced only after a
     * non-empty page.
     */
    private int currentPage = 1;
    private Activity activity;
    private ArrayList<NonglBondActivitiesItem> itemList;
    private NonglBondActivitiesAdapter mAdapter;
    private RoundedImageView Myuniversity_myavter;
    private  Toolbar app_toolbar;

    private  AppBarLayout appbar;
    private ImageView app_title_img, app_img;
    private TextView app_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4_nongl_bond_activities_lv);
        activity = this;
        // The launching intent is kept and reused to open the top-up screen, so its original
        // extras travel along, with title replaced by the top-up title.
        final Intent intent = getIntent();
        title = intent.getStringExtra("title");
        initView();
        itemList = new ArrayList<>();
        mAdapter = new NonglBondActivitiesAdapter(activity, itemList, R.layout.a4_nongl_bond_activities_lv_item);
        mAdapter.setOnItemOnClick(new NonglBondActivitiesAdapter.onItemOnClick() {
            @Override
            public void onSuccess(NonglBondActivitiesItem item,int position) {
                // The same intent object is changed on each tap; because the keys repeat, a later
                // tap overwrites the extras of an earlier one.
                intent.putExtra("id", item.getId());
                intent.putExtra("title","充  值");
                intent.putExtra("nonglBondTopup", item);
                intent.setComponent(new ComponentName(activity, A4NonglBondTopupActivity.class));
                // Request code 200 is matched in onActivityResult below.
                activity.startActivityForResult(intent,200);
            }
        });
        mListView.setAdapter(mAdapter);
        getNonglBondActivities();
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down resets to page 1 and clears the rows before fetching, so results
                // are not appended twice.
                currentPage = 1;
                itemList.clear();
                mAdapter.notifyDataSetChanged();
                getNonglBondActivities();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void initView() {
        app_title_img =  findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i1 = new Intent();
                // Finishes with result 105 and an intent carrying no extras.
                setResult(105, i1);
                activity.finish();
            }
        });
        mListView = (XRecyclerView) activity.findViewById(R.id.pullToRefreshView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is switched off, leaving pull-to-refresh as the only way to request data after
        // onCreate.
        mListView.setLoadingMoreEnabled(false);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 105 from the top-up screen launched with 200 reloads from page 1 so changed
        // activities appear.
        if (requestCode==200&&resultCode==105){
            currentPage = 1;
            itemList.clear();
            mAdapter.notifyDataSetChanged();
            getNonglBondActivities();
        }
    }

    private void getNonglBondActivities() {
        NetWorkHelper.obtain()
                .url("BondActlist.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("page", currentPage+"")
                .PostCall(new GsonShopCallback<List<NonglBondActivitiesItem>>(this) {
                    @Override
                    protected void Success(List<NonglBondActivitiesItem> _nongzActivities, String msg) {
                        // A null or empty page adds nothing and leaves currentPage unchanged.
                        if (_nongzActivities != null && _nongzActivities.size() > 0) {
                            itemList.addAll(_nongzActivities);
                            mAdapter.notifyDataSetChanged();
                            currentPage++;
                        }
                        // Called for every successful reply, empty or not, so the refresh header
                        // stops.
                        mListView.refreshComplete();
                    }
                });
    }
}
