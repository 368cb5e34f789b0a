/*
 * Hosts a two-tab pager of bargain lists, titled by the "title" extra. onCreate sets the tab count
 * to 2. initView then builds the two channels, creates one A4BargainFragment per channel and
 * labels the tab bar with the channel names. Only after that is the "column" extra used to select
 * the starting page.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.CommonFragmentAdapter;
import com.privaren.znl.bean.shop.ChannelItem;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.IndicatorTabBar;

import java.util.ArrayList;

/**
 * 砍价列表页面
 */

public class BargainTabActivity extends BaseActivity{
    private ImageView app_title_img, app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    /**
     * Read from the intent before initView, because initView puts it in the toolbar title.
     */
    private String title;
    private Activity activity;
    private ViewPager mViewPager;
    private IndicatorTabBar mIndicatorTabBar;
    private LinearLayout backLL;
    private TextView titleTV;

    public static final int CHANNELREQUEST=1;
    public static final int CHANNELRESULT=10;

    private int columnSelectIndex = 0;
    private int maxColumn =1;

    private ArrayList<ChannelItem> orderChannelList;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_tab);

        activity=this;
        orderChannelList=new ArrayList<>();
        // Set before initView because that is where the tab bar receives it through setMaxColumn;
        // the field's initial 1 is replaced here.
        maxColumn=2;
        Intent intent = activity.getIntent();
        title=intent.getStringExtra("title");
        initView();
        // The selection is applied after initView so the pager already has its adapter; a missing
        // "column" extra opens the first tab.
        columnSelectIndex=intent.getIntExtra("column", 0);
        mViewPager.setCurrentItem(columnSelectIndex);
    }

    private void initView(){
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
            public void onClick(View view) {
                finish();
            }
        });

        //------------------标题-------------------------
        mViewPager=(ViewPager) findViewById(R.id.mViewPager);
        mIndicatorTabBar=(IndicatorTabBar) findViewById(R.id.tab_indicator);
        mIndicatorTabBar.setMaxColumn(maxColumn);
        mIndicatorTabBar.setUnderLineColor(Color.parseColor("#009841"));
        mIndicatorTabBar.setUnderLineHeight(5);
        mIndicatorTabBar.setViewPager(mViewPager);
        setChangelView();
        // Tab labels are read from orderChannelList after setChangelView has filled it, in the
        // same order as the fragments, so label i matches page i.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < orderChannelList.size(); i++) {
            urls.add(orderChannelList.get(i).getName());
        }
        mIndicatorTabBar.initView(urls);
    }

    private void setChangelView() {
        initColumnData();
        initFragment();
    }

    private void initColumnData() {
        // Channel ids "0" and "1" become each fragment's "order_status" argument, and the names
        // become the tab labels and the "text" argument.
        orderChannelList.add(new ChannelItem("0", "我的砍价", "1"));
        orderChannelList.add(new ChannelItem("1", "其他砍价", "2"));
    }

    private void initFragment() {
        // The fragment list is cleared first so that a repeated call rebuilds the pages instead of
        // duplicating them; one fragment is made per channel.
        fragments.clear();
        int count = orderChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("text", orderChannelList.get(i).getName());
            data.putString("order_status", orderChannelList.get(i).getId());
            A4BargainFragment xRecyclerViewFragment = new A4BargainFragment();
            xRecyclerViewFragment.setArguments(data);
            fragments.add(xRecyclerViewFragment);
        }
        CommonFragmentAdapter mAdapetr = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
    }
}
