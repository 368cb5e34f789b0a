/*
 * Hosts the user's order list as four tabs. onCreate reads a title and a column extra, then
 * initView styles the toolbar, binds IndicatorTabBar to the ViewPager and builds the pages.
 * setChangelView first fills orderChannelList, then creates one A4MyOrderFragment per channel.
 * Each fragment gets the channel's name as "text" and its id as "order_status", and
 * CommonFragmentAdapter hands them to the pager. Tab titles are read from the same list
 * afterwards, so tab order and page order match.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.CommonFragmentAdapter;
import com.privaren.znl.bean.shop.ChannelItem;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.privaren.znl.view.shop.IndicatorTabBar;

import java.util.ArrayList;

//我的订单
public class A4MyOrderActivity extends BaseFragmentActivity{
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private IndicatorTabBar mIndicatorTabBar;
    private Activity activity;
    public final static int CHANNELREQUEST = 1;
    public final static int CHANNELRESULT = 10;
    private String title;
    private int columnSelectIndex = 0;
    /** 标题栏容器*/
    private ArrayList<ChannelItem> orderChannelList;
    /**
     * Default column count; onCreate replaces it with 4 before initView passes it to setMaxColumn.
     */
    private int maxColumn = 1;

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is in place while the base class's onCreate
        // runs.
        StatusBarCompatColor="#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4_my_order);
        this.activity = this;
        fragments = new ArrayList<>();
        orderChannelList = new ArrayList<>();
        // Set before initView, which reads it; it equals the four channels that initColumnData
        // adds.
        this.maxColumn = 4;

        Intent intent = activity.getIntent();
        title = intent.getStringExtra("title");
        columnSelectIndex = intent.getIntExtra("column", 0);
        initView();
    }

    private void initView() {
        app_title_img =findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar =  findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Replaces the black background resource set above; the later call decides the color.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mIndicatorTabBar = (IndicatorTabBar) findViewById(R.id.tab_indicator);
        mIndicatorTabBar.setMaxColumn(maxColumn);
        mIndicatorTabBar.setUnderLineColor(Color.parseColor("#009841"));
        mIndicatorTabBar.setUnderLineHeight(5);
        // The pager is attached here but gets its adapter only in initFragment, which runs next
        // through setChangelView.
        mIndicatorTabBar.setViewPager(mViewPager);
        setChangelView();

        ArrayList<String> titles = new ArrayList<>();
        // Must run after setChangelView, because orderChannelList is empty until initColumnData
        // fills it.
        for (int i = 0; i < orderChannelList.size(); i++) {
            titles.add(orderChannelList.get(i).getName());
        }
        mIndicatorTabBar.initView(titles);
    }

    private void setChangelView() {
        initColumnData();
        initFragment();
    }

    /**
     * The first argument is returned by getId() and becomes each fragment's order_status, so the
     * tabs ask for "all", "wait_pay", "wait_send" and "wait_receive" in this order.
     */
    private void initColumnData() {
        orderChannelList.add(new ChannelItem("all", "全部", "1"));
        orderChannelList.add(new ChannelItem("wait_pay", "待付款", "2"));
        orderChannelList.add(new ChannelItem("wait_send", "待发货", "3"));
        orderChannelList.add(new ChannelItem("wait_receive", "待收货", "4"));
    }

    private void initFragment() {
        // Cleared before rebuilding, so the list holds one fragment per channel, in channel order.
        fragments.clear();
        int count = orderChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("text", orderChannelList.get(i).getName());
            data.putString("order_status", orderChannelList.get(i).getId());
            A4MyOrderFragment orderFragment = new A4MyOrderFragment();
            orderFragment.setArguments(data);
            fragments.add(orderFragment);
        }
        // The adapter receives the fragments list in index order, so page i shows the fragment
        // built from channel i, under tab title i.
        CommonFragmentAdapter mAdapetr = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
    }

}
