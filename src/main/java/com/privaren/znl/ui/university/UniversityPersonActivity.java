/*
 * Shows the signed-in user's university page: a toolbar with a back action and a logo, the user's
 * avatar and nickname, and a four-tab strip that swaps one of four UniversityPersonFragment
 * instances into a single container. onCreate builds the views, then the fragments, and only then
 * restores the saved tab, because selecting a tab runs the listener that uses the fragment manager
 * set in initFragment. Each fragment gets the login id from the inherited loginInfobean and a type
 * string "1" to "4" that follows the tab order.
 */
package com.privaren.znl.ui.university;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.youth.xframe.cache.XCache;

public class UniversityPersonActivity extends BaseFragmentActivity {

    private RoundedImageView university_person_img;
    private TextView university_person_name;
    private TabLayout university_person_tab;
    private FrameLayout university_person_fragment;
    /**
     * One fragment per tab, held for the activity's lifetime so that switching back reuses the
     * same instance; tab i uses type string i+1.
     */
    private UniversityPersonFragment fragment1, fragment2,fragment3,fragment4;
    private FragmentManager Manager;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_person);
        initView();
        initFragment();
        // A missing or zero saved position selects the first tab, which is already selected, so
        // TabLayout reports a reselect, no replace happens and fragment1 stays shown.
        if (savedInstanceState != null) {
            TabLayout.Tab selectedTab = university_person_tab.getTabAt(savedInstanceState.getInt("selected_tab", 0));
            if (selectedTab != null) {
                selectedTab.select();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so onCreate can select the same tab again after the activity is recreated.
        outState.putInt("selected_tab", university_person_tab.getSelectedTabPosition());
    }

    private void initFragment() {
        fragment1 = UniversityPersonFragment.newInstance(loginInfobean.getLoginId(), "1");
        fragment2 = UniversityPersonFragment.newInstance(loginInfobean.getLoginId(), "2");
        fragment3 = UniversityPersonFragment.newInstance(loginInfobean.getLoginId(), "3");
        fragment4 = UniversityPersonFragment.newInstance(loginInfobean.getLoginId(), "4");
        Manager = getSupportFragmentManager();
        // Only the first tab's fragment is attached at start, matching the first tab, which
        // TabLayout selects when it is added.
        Manager.beginTransaction()
                .add(R.id.university_person_fragment, fragment1)
                .commit();
    }

    private void initView() {
        university_person_img = (RoundedImageView) findViewById(R.id.university_person_img);
        university_person_name = (TextView) findViewById(R.id.university_person_name);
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
        app_title.setText("我的大学");
        // The cached title info may be absent; an empty bean is used instead so the logo load
        // below still gets a bean to read from.
        MainModelBean titleBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleBean == null) {
            titleBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleBean.getOfficeLogo(), app_title_img));
        ImageHelper.obtain().load(new ImgC<>(this, loginInfobean.getAvatar(), university_person_img));
        university_person_name.setText(loginInfobean.getNickname());
        // The listener is added after the four tabs, so adding them never calls TabSelect; the
        // first tab becomes selected without a fragment replace.
        university_person_tab = (TabLayout) findViewById(R.id.university_person_tab);
        university_person_tab.addTab(university_person_tab.newTab().setText("在学课程"));
        university_person_tab.addTab(university_person_tab.newTab().setText("学习记录"));
        university_person_tab.addTab(university_person_tab.newTab().setText("荣誉证书"));
        university_person_tab.addTab(university_person_tab.newTab().setText("消息中心"));
        university_person_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        university_person_fragment = (FrameLayout) findViewById(R.id.university_person_fragment);
    }

    /**
     * Picks the fragment by comparing the tab's label text, so each label added in initView must
     * equal its case string exactly; a tab whose text matches no case leaves the current fragment
     * in place. replace removes whatever fragment is showing, and a removed fragment builds its
     * view again when it is shown next.
     */
    private void TabSelect(TabLayout.Tab tab) {
        if (tab.getText() == null) {
            return;
        }
        switch (tab.getText().toString()) {
            case "在学课程":
                Manager.beginTransaction()
                        .replace(R.id.university_person_fragment, fragment1)
                        .commit();
                break;
            case "学习记录":
                Manager.beginTransaction()
                        .replace(R.id.university_person_fragment, fragment2)
                        .commit();
                break;
            case "荣誉证书":
                Manager.beginTransaction()
                        .replace(R.id.university_person_fragment, fragment3)
                        .commit();
                break;
            case "消息中心":
                Manager.beginTransaction()
                        .replace(R.id.university_person_fragment, fragment4)
                        .commit();
                break;
        }
    }
}
