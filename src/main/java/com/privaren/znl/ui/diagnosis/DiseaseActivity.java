/*
 * Shows the pest and disease diagnosis screen. It has a toolbar whose back arrow closes the
 * activity and whose menu entry opens AddDiagnosisActivity. Two tab labels swap between two
 * AllDiseasesFragment instances in one container. onCreate inflates the layout and finds the views
 * before building the fragments, because the container id must already exist in the layout when
 * the first fragment is added to it. Both fragments are created once with the login id from
 * loginInfobean and are reused on every tab switch, so switching tabs never creates a new one.
 */
package com.privaren.znl.ui.diagnosis;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;

public class DiseaseActivity extends BaseFragmentActivity implements View.OnClickListener {


    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private TextView disease_tab1;

    private TextView disease_tab2;

    private FrameLayout disease_fragment;
    /**
     * Created with the "all" argument and shown at start; clicking the first tab puts it back in
     * the container.
     */
    private AllDiseasesFragment all;
    /**
     * Created with the "my" argument; it only enters the container when the second tab is clicked.
     */
    private AllDiseasesFragment me;
    private FragmentManager Manager;
    private int columnSelectIndex;
    private ArrayList<Fragment> fragments;
    private TabLayout disease_table;
    private ViewPager disease_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease);
        initView();
        initData();
        initFragment();
    }

    private void initView() {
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
        app_title.setText("病虫害诊断");

        // The header logo comes from the object cached under "TitleInfo"; when nothing is cached,
        // an empty MainModelBean stands in so the image load still receives a bean.
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo == null)
            titleInfo = new MainModelBean();

        ImageHelper.obtain().load(new ImgC<>(this, titleInfo.getOfficeLogo(), app_title_img));

        app_toolbar.inflateMenu(R.menu.disease_add_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.disease_add_1) {
                    Intent intent=new Intent(DiseaseActivity.this,AddDiagnosisActivity.class);
                    startActivity(intent);
                }
                // Returns true for every item, so the click counts as handled even when the id is
                // not the add entry.
                return true;
            }
        });

        disease_tab1 = findViewById(R.id.disease_tab1);
        disease_tab1.setOnClickListener(this);
        disease_tab2 = findViewById(R.id.disease_tab2);
        disease_tab2.setOnClickListener(this);
        disease_fragment = findViewById(R.id.diseases_fragment_m);
        disease_fragment.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initFragment() {
        all = AllDiseasesFragment.newInstance("all", loginInfobean.getLoginId());
        me = AllDiseasesFragment.newInstance("my", loginInfobean.getLoginId());
        Manager = getSupportFragmentManager();
        // Only the "all" fragment is added at start, matching the first tab; the "my" fragment
        // reaches the container only through replace in onClick.
        Manager.beginTransaction()
                .add(R.id.diseases_fragment_m, all)
                .commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.disease_tab1:
                // Backgrounds are set in pairs so exactly one tab shows the green style; replace
                // then removes whichever fragment the container holds and puts the chosen one in.
                disease_tab1.setBackgroundResource(R.drawable.green_box_left);
                disease_tab2.setBackgroundResource(R.drawable.white_box_right);
                Manager.beginTransaction().replace(R.id.diseases_fragment_m, all).commit();
                break;
            case R.id.disease_tab2:
                disease_tab1.setBackgroundResource(R.drawable.white_box_left);
                disease_tab2.setBackgroundResource(R.drawable.green_box_right);
                Manager.beginTransaction().replace(R.id.diseases_fragment_m, me).commit();
                break;
        }
    }
}
