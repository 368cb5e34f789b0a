/*
 * Hosts three tabs inside seed_fragment, switched by a three-button bottom bar. Each tap replaces
 * the shown fragment, flips the three icons between on and off, and sets `type`, which the toolbar
 * search item passes to SearchActivity. The third tab hides that search item. onCreate builds
 * fresh fragment instances, but after recreation it swaps in the instance the FragmentManager
 * restored. This keeps later replace and refresh calls aimed at the live fragment. A result code
 * of 9 refreshes whichever tab is visible.
 */
package com.privaren.znl.ui.seedling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.MainFragment;
import com.privaren.znl.ui.SearchActivity;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.youth.xframe.cache.XCache;

public class SeedActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FrameLayout seed_fragment;

    /**
     * The three fragment fields below are reused on every tab switch rather than rebuilt, so a tab
     * keeps the same instance.
     */
    private FragmentManager supportFragmentManager;
    private SeedOneTwoFragment oneFragment;
    private SeedOneTwoFragment twoFragment;
    private SeedThreeFragment seedThreeFragment;
    private ImageView btm_seed_home_t;
    private LinearLayout btm_seed_home_l;
    private ImageView btm_seed_university_t2;
    private LinearLayout btm_seed_university_l2;
    private ImageView btm_seed_person_t3;
    private LinearLayout btm_seed_person_l3;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed);
        setSwipeBackEnable(false);

        initView();
        // Matches the first tab, which is the one shown on a fresh start.
        type="推荐阅读";
        supportFragmentManager = getSupportFragmentManager();
        oneFragment = SeedOneTwoFragment.newInstance(loginInfobean, "1");
        twoFragment = SeedOneTwoFragment.newInstance(loginInfobean, "2");
        seedThreeFragment = SeedThreeFragment.newInstance(loginInfobean);
        // savedInstanceState is null only on a first launch. After recreation, findFragmentById
        // returns the fragment the system re-attached to the container.
        Fragment shown = savedInstanceState == null ? null : supportFragmentManager.findFragmentById(R.id.seed_fragment);
        if (shown == null) {
            // The first tab is added under the MainFragment class name, not "2", so on restore it
            // falls into the oneFragment branch below.
            supportFragmentManager.beginTransaction().add(R.id.seed_fragment, oneFragment, MainFragment.class.getName()).commit();
        } else if (shown instanceof SeedThreeFragment) {
            seedThreeFragment = (SeedThreeFragment) shown;
        } else if (shown instanceof SeedOneTwoFragment) {
            // Only the second tab is ever committed with tag "2" (see onClick), so any other
            // restored SeedOneTwoFragment must be the first tab.
            if ("2".equals(shown.getTag())) {
                twoFragment = (SeedOneTwoFragment) shown;
            } else {
                oneFragment = (SeedOneTwoFragment) shown;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btm_seed_home_l:
                // replace removes whatever is in the container. Because the same instance is put
                // back, notificAdapter in onActivityResult reaches the fragment actually on
                // screen.
                supportFragmentManager.beginTransaction().replace(R.id.seed_fragment, oneFragment).commit();
                btm_seed_home_t.setBackgroundResource(R.mipmap.seed_1_on);
                btm_seed_university_t2.setBackgroundResource(R.mipmap.seed_2_off);
                btm_seed_person_t3.setBackgroundResource(R.mipmap.seed_3_off);
                // Group 0 is where menu items with no explicit group sit, so this shows the search
                // item again after the third tab hid it.
                app_toolbar.getMenu().setGroupVisible(0, true);
                type="推荐阅读";
                break;
            case R.id.btm_seed_university_l2:
                supportFragmentManager.beginTransaction().replace(R.id.seed_fragment, twoFragment, "2").commit();
                btm_seed_home_t.setBackgroundResource(R.mipmap.seed_1_off);
                btm_seed_university_t2.setBackgroundResource(R.mipmap.seed_2_on);
                btm_seed_person_t3.setBackgroundResource(R.mipmap.seed_3_off);
                type="优系品种";
                app_toolbar.getMenu().setGroupVisible(0,true);

                break;
            case R.id.btm_seed_person_l3:
                supportFragmentManager.beginTransaction().replace(R.id.seed_fragment, seedThreeFragment).commit();
                btm_seed_home_t.setBackgroundResource(R.mipmap.seed_1_off);
                btm_seed_university_t2.setBackgroundResource(R.mipmap.seed_2_off);
                btm_seed_person_t3.setBackgroundResource(R.mipmap.seed_3_on);
                // Cleared because the search item is hidden on this tab, so no search can start
                // with this type.
                type="";
                app_toolbar.getMenu().setGroupVisible(0,false);
                break;
        }

    }

    /**
     * Read at click time by the search menu listener, so it always reflects the tab last selected.
     */
    private String type;

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("品种苗木");
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Falls back to an empty bean when nothing is cached, so the logo load still runs with
        // whatever that bean's getOfficeLogo returns.
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject == null) {
            asObject = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));

        seed_fragment = (FrameLayout) findViewById(R.id.seed_fragment);
        btm_seed_home_t = (ImageView) findViewById(R.id.btm_seed_home_t);
        btm_seed_home_l = (LinearLayout) findViewById(R.id.btm_seed_home_l);
        btm_seed_university_t2 = (ImageView) findViewById(R.id.btm_seed_university_t2);
        btm_seed_university_l2 = (LinearLayout) findViewById(R.id.btm_seed_university_l2);
        btm_seed_person_t3 = (ImageView) findViewById(R.id.btm_seed_person_t3);
        btm_seed_person_l3 = (LinearLayout) findViewById(R.id.btm_seed_person_l3);
        btm_seed_home_l.setOnClickListener(this);
        btm_seed_university_l2.setOnClickListener(this);
        btm_seed_person_l3.setOnClickListener(this);
        // Inflated here so that onClick can later toggle this menu's group visibility.
        app_toolbar.inflateMenu(R.menu.search_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    Intent intent = new Intent(SeedActivity.this, SearchActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                // Returns true for every item, so the toolbar consumes all menu clicks, not only
                // search.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the code AddSeedSellActivity sets after a successful post. requestCode is not
        // checked, and only the first visible fragment in the order one, two, three is refreshed.
        if (resultCode == 9) {
            if (oneFragment.isVisible()) {
                oneFragment.notificAdapter();
            } else if (twoFragment.isVisible()) {
                twoFragment.notificAdapter();
            } else if (seedThreeFragment.isVisible()) {
                seedThreeFragment.notificAdapter();
            }
        }
    }

}
