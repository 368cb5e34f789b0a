/*
 * Shows one honor entry as a certificate page with the holder's avatar and nickname, the
 * certificate image and title, and a timeline of course start, course end, offline practice and
 * certificate date. onCreate reads the entry from the launching Intent, then initView looks up the
 * views and initData fills them. This order matters because initData writes into the views that
 * initView finds. Nothing is fetched from the network; all text and images come from the passed
 * entry.
 */
package com.privaren.znl.ui.myuniversity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myuniversity_Honor_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.cache.XCache;

/**
 * 证书
 */
public class Myuniversity_Honor_Details_Certificate extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView My_img;
    private TextView name;
    private MyListView myuniversity_honor_details_certificate_listview;
    /**
     * The single DataBean passed under the Intent key "list". initData dereferences it, so the
     * launching screen must supply it.
     */
    private Myuniversity_Honor_Bean.MapBean.DataBean list;
    private TextView myuniversity_honor_details_certificate_title;
    private ImageView myuniversity_honor_details_certificate_img;
    private TextView start_time;
    private TextView start_time1;
    private TextView start_time2;
    private TextView end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_honor_details_certificate);
        // Read before initView and initData so that initData has the entry when it runs.
        list = (Myuniversity_Honor_Bean.MapBean.DataBean) getIntent().getSerializableExtra("list");
        initView();
        initData();
    }

    private void initData() {
        ImgC<ImageView> logo = new ImgC<ImageView>(this, list.getAvatar(), My_img);
        ImageHelper.obtain().load(logo);
        ImgC<ImageView> logo1 = new ImgC<ImageView>(this, list.getLicenseImg(), myuniversity_honor_details_certificate_img);
        ImageHelper.obtain().load(logo1);
        // Both image loads and all texts below take their values straight from the passed entry,
        // with no formatting of the time fields.
        name.setText(list.getNickname());
        //证书标题
        myuniversity_honor_details_certificate_title.setText(list.getLicenseTime() + "获得" + list.getLicenseTitle() + "证书");
        //头部所需课程
        start_time.setText(list.getStarttime() + " 开始学习" + list.getCourseName());
        // The course name appears in both the start and end lines. For a licenseTime "A" and
        // licenseTitle "B", the title view and start_time2 both read "A获得B证书".
        end_time.setText(list.getEndtime() + " 完成学习" + list.getCourseName());
        // start_time1 holds the offline practice time and start_time2 the certificate line, so the
        // view names do not follow the timeline order.
        start_time1.setText(list.getInterviewRealtime() + " 完成线下实操");
        start_time2.setText(list.getLicenseTime() + "获得" + list.getLicenseTitle() + "证书");
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("荣誉榜");
        // Same header setup as the list screens: the cached "TitleInfo" logo, or an empty bean
        // when nothing is cached.
        MainModelBean TitleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        ImgC<ImageView> logo = new ImgC<ImageView>(this, TitleInfo.getOfficeLogo(), app_title_img);
        ImageHelper.obtain().load(logo);


        My_img = (ImageView) findViewById(R.id.My_img);
        name = (TextView) findViewById(R.id.name);
        myuniversity_honor_details_certificate_title = (TextView) findViewById(R.id.myuniversity_honor_details_certificate_title);
        myuniversity_honor_details_certificate_img = (ImageView) findViewById(R.id.myuniversity_honor_details_certificate_img);
        start_time = (TextView) findViewById(R.id.start_time);
        start_time1 = (TextView) findViewById(R.id.start_time1);
        start_time2 = (TextView) findViewById(R.id.start_time2);
        end_time = (TextView) findViewById(R.id.end_time);
    }
}
