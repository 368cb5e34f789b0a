/*
 * Shows a tabbed screen of graded data under a toolbar whose back arrow finishes the activity and
 * whose logo comes from the cached "TitleInfo" object. Selecting a tab swaps a fresh list fragment
 * into the frame container, with the tab's label passed as the fragment's "log_type". Order
 * matters here: initView registers the tab listener before initData adds the tabs. TabLayout
 * selects the first tab added, so adding it fires onTabSelected and the first fragment loads
 * without an explicit call.
 */
package com.privaren.znl.ui.hierarchicalquery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.tools.StatusBarCompat;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.youth.xframe.cache.XCache;

public class Hierarchical_queryActivity extends BaseFragmentActivity {

    private TabLayout hierarch_tab;
    private FrameLayout hierach_fl;

    FragmentManager supportFragmentManager;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private TextView app_title;
    private ImageView app_title_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar before the content view is set.
        StatusBarCompat.compat(this, Color.parseColor("#109441"));
        setContentView(R.layout.activity_hierarchicalquery);
        // initView must run before initData, so the selection listener is in place when the first
        // tab is added and auto-selected.
        initView();
        initData();

    }


    private void initData() {
        // Adding this first tab selects it, which goes through the listener into chnage and loads
        // its fragment.
        hierarch_tab.addTab(hierarch_tab.newTab().setText("早熟苹果"));
        hierarch_tab.addTab(hierarch_tab.newTab().setText("晚熟苹果"));

    }

    private void initView() {

        //顶部
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("分级数据");
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        // With nothing cached, an empty bean stands in, so the logo load still runs with whatever
        // getOfficeLogo returns for a fresh bean.
        if (asObject == null) {
            asObject = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));
        //顶部


        hierarch_tab = (TabLayout) findViewById(R.id.hierarch_tab);
        hierach_fl = findViewById(R.id.hierach_fl);
        hierarch_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // chnage reads this field to run its transaction, so it is assigned on every
                // selection just before the call.
                supportFragmentManager = getSupportFragmentManager();
                // The cast works because the tabs' text was set from String values in initData.
                chnage((String) tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Matches the label against four known labels, although only the first two are added as tabs
     * here; any other label changes nothing. Each match builds a new fragment with the label as
     * "log_type" and replaces whatever is in hierach_fl. A reselected or revisited tab therefore
     * starts again at page 1, with no earlier rows kept.
     */
    public void chnage(String tabtext) {
        Hierachical_queryFragment fragment;
        Bundle bundle;
        if (tabtext.equals("早熟苹果")) {
            fragment = new Hierachical_queryFragment();
            bundle = new Bundle();
            bundle.putString("log_type", "早熟苹果");
            fragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.hierach_fl, fragment).commit();
        } else if (tabtext.equals("晚熟苹果")) {
            fragment = new Hierachical_queryFragment();
            bundle = new Bundle();
            bundle.putString("log_type", "晚熟苹果");
            fragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.hierach_fl, fragment).commit();
        } else if (tabtext.equals("冬枣")) {
            fragment = new Hierachical_queryFragment();
            bundle = new Bundle();
            bundle.putString("log_type", "冬枣");
            fragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.hierach_fl, fragment).commit();
        } else if (tabtext.equals("核桃")) {
            fragment = new Hierachical_queryFragment();
            bundle = new Bundle();
            bundle.putString("log_type", "核桃");
            fragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.hierach_fl, fragment).commit();
        }

    }


}
