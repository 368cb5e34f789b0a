/*
 * Lists the child activities under one parent id (f_id) of a shop section in a two-column grid and
 * routes each tap. onCreate reads the extras, sets the bar color, builds the toolbar and grid, and
 * then requests NongzActivityChildList.ashx once, appending the results to mDatas. A tap either
 * opens this same screen one level deeper or opens a detail screen chosen by the item's act_type,
 * passing on mall_type, class_name and the price-visibility flag.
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

public class A1BuyNongzChildActivitiesActivity extends BaseActivity {
    private Activity activity;
    private String title;
    private String class_name;
    private String mallType;
    private ImageView app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private PullToRefreshGridView mGridView;
    private ArrayList<NongzActivitiesItem> mDatas;
    private NongzActivitiesAdapter mAdapter;
    /**
     * Parent activity id sent as f_id to the server; it comes from the intent, so each nested
     * level of this screen gets its own value.
     */
    private String fId;
    /**
     * Price-visibility flag passed from screen to screen; false when the extra is missing.
     */
    private boolean isShowNongzPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置视图
        StatusBarCompatColor = "#b15019" ;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_gv);
        activity = this;
        Intent intent = getIntent() ;
        title = intent.getStringExtra("title") ;
        mallType = intent.getStringExtra("mall_type") ;
        class_name = intent.getStringExtra("class_name") ;
        fId = intent.getStringExtra("f_id");
        isShowNongzPrice = intent.getBooleanExtra("isShowNongzPrice",false) ;
        initView();
        mDatas = new ArrayList<>() ;
        if(mAdapter==null) {
            mAdapter = new NongzActivitiesAdapter(activity, R.layout.a1_buy_nongz_activities_gv_item, mDatas) ;
        }
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the grid's adapter rather than mDatas, since the
                // pull-to-refresh wrapper serves the adapter to the click listener.
                NongzActivitiesItem activitiesItem = (NongzActivitiesItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                // A has_child value of "1" opens this screen again with the item's id as f_id.
                // class_name and isShowNongzPrice are passed on so the nested screen keeps them.
                if("1".equals(activitiesItem.getHas_child())){
                    intent.setComponent(new ComponentName(activity,A1BuyNongzChildActivitiesActivity.class)) ;
                    intent.putExtra("mall_type","nongz");
                    intent.putExtra("f_id",activitiesItem.getId()) ;
                    intent.putExtra("title","农资活动") ;
                    intent.putExtra("class_name",class_name) ;
                    intent.putExtra("isShowNongzPrice",isShowNongzPrice) ;
                    activity.startActivity(intent);
                }else{
                    // act_type selects the target screen and title: 0 is the detail screen (the
                    // only one given sign_count), 1 seckill, 2 and 4 two different team-buy
                    // screens, and 3 bargaining. Other values set no component.
                    if("0".equals(activitiesItem.getAct_type())){
                        intent.setComponent(new ComponentName(activity,A1BuyNongzActivitiesDetailActivity.class)) ;
                        intent.putExtra("title","活动详情") ;
                        intent.putExtra("sign_count",activitiesItem.getSign_count()) ;
                    }else if("1".equals(activitiesItem.getAct_type())){
                        intent.setComponent(new ComponentName(activity,A1BuyNongzSecKillDetailActivity.class)) ;
                        intent.putExtra("title","秒  杀") ;
                    }else if("2".equals(activitiesItem.getAct_type())){
                        intent.setComponent(new ComponentName(activity,A1BuyTeamBuyDetailActivity.class)) ;
                        intent.putExtra("title","团  购") ;
                    }else if("3".equals(activitiesItem.getAct_type())){
                        intent.setComponent(new ComponentName(activity,A1BuyNongzActivitiesKanActivity.class)) ;
                        intent.putExtra("title","砍  价") ;
                    }else if("4".equals(activitiesItem.getAct_type())){
                        intent.setComponent(new ComponentName(activity,A1BuyTeamBuyDetail1Activity.class)) ;
                        intent.putExtra("title","团  购") ;
                    }
                    // Extras shared by every detail screen, whichever act_type was chosen above.
                    intent.putExtra("id",activitiesItem.getId());
                    intent.putExtra("activities_name",activitiesItem.getTitle());
                    intent.putExtra("mall_type",mallType);
                    intent.putExtra("act_type",activitiesItem.getAct_type());
                    intent.putExtra("isShowNongzPrice",isShowNongzPrice) ;
                    activity.startActivity(intent);
                }
            }
        });
        getChildActivities() ;
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title) ;
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img =  findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar =  findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));//标题栏
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = (PullToRefreshGridView)activity.findViewById(R.id.pullToRefreshGridView);
        // The pull-to-refresh view wraps a plain GridView, which is fetched here to set the two
        // columns.
        GridView gridView = mGridView.getRefreshableView();
        gridView.setNumColumns(2);
    }

    /**
     * Runs once from onCreate; nothing clears mDatas, so each response is appended to what is
     * already listed.
     */
    private void getChildActivities() {
        NetWorkHelper.obtain()
                .url("NongzActivityChildList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("class_name", class_name)
                .params("f_id",fId)
                .PostCall(new GsonShopCallback<List<NongzActivitiesItem>>(this) {
                    @Override
                    protected void Success(List<NongzActivitiesItem> _itemList, String msg) {
                        // A null list leaves the grid unchanged; an empty list adds nothing but
                        // still updates the adapter.
                        if(_itemList != null){
                            mDatas.addAll(_itemList) ;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
