/*
 * Hosts a two-tab consultation screen that swaps a pair of ConsultationFragment instances in one
 * FrameLayout container. Both fragments are built from the logged-in user's login id, with the
 * type "all" or "my". onCreate inflates the layout, wires the toolbar, menu and tabs in initView,
 * then initFragment creates or recovers the fragments and attaches the first one. A tab click
 * recolours both tab backgrounds and replaces the container's content. The toolbar's add item
 * opens AddConsultationActivity for a result, and a result code of 0x09 makes whichever fragment
 * is visible refresh its adapter.
 */
package com.privaren.znl.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.youth.xframe.cache.XCache;

public class LineConsultationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView consultation_tab1;
    private TextView consultation_tab2;
    private FrameLayout consultation_fragment_m;
    /**
     * Set once in initFragment and reused by onClick for every tab swap.
     */
    private FragmentManager Manager;
    /**
     * Kept for the activity's lifetime so switching tabs reuses the same instances;
     * onActivityResult also reads them to pick the one to refresh.
     */
    private ConsultationFragment all, my;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_consultation);
        // setContentView must come before both calls, since initView looks views up in that layout
        // and initFragment adds a fragment into its consultation_fragment_m container.
        initView();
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
        app_title.setText("在线咨询");
        // The cached title bean may be absent; an empty MainModelBean is used instead so
        // getOfficeLogo can still be called, and the loader gets whatever that returns.
        MainModelBean titleinfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleinfo == null) {
            titleinfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleinfo.getOfficeLogo(), app_title_img));
        app_toolbar.inflateMenu(R.menu.consultation_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only consultation_add_1 has an action, yet true is returned for every item, so
                // each menu click is treated as handled.
                switch (item.getItemId()) {
                    case R.id.consultation_add_1:
                        Intent intent = new Intent(LineConsultationActivity.this, AddConsultationActivity.class);
                        // onActivityResult does not check the 0x01 request code; only the result
                        // code decides whether a list is refreshed.
                        startActivityForResult(intent, 0x01);
                        break;
                }
                return true;
            }
        });
        consultation_tab1 = findViewById(R.id.consultation_tab1);
        consultation_tab1.setOnClickListener(this);

        consultation_tab2 = findViewById(R.id.consultation_tab2);
        consultation_tab2.setOnClickListener(this);

        consultation_fragment_m = findViewById(R.id.consultation_fragment_m);
        // onClick has no case for the container's id, so clicks on it fall through the switch and
        // do nothing.
        consultation_fragment_m.setOnClickListener(this);

    }

    private void initFragment() {
        // Both fragments are created once (or taken back from the manager after recreation) and
        // reused by every tab click. Only "all" is attached at start, so the first tab's list is the
        // one shown first.
        Manager = getSupportFragmentManager();
        all = (ConsultationFragment) Manager.findFragmentByTag("all");
        if (all == null) {
            all = ConsultationFragment.newInstance(loginInfobean.getLoginId(), "all");
        }
        my = (ConsultationFragment) Manager.findFragmentByTag("my");
        if (my == null) {
            my = ConsultationFragment.newInstance(loginInfobean.getLoginId(), "my");
        }
        // After recreation the manager restores the fragment that was showing into the container,
        // so the add is skipped to keep two fragments from stacking there.
        if (Manager.findFragmentById(R.id.consultation_fragment_m) == null) {
            Manager.beginTransaction().add(R.id.consultation_fragment_m, all, "all").commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultation_tab1:
                consultation_tab1.setBackgroundResource(R.drawable.green_box_left);
                consultation_tab2.setBackgroundResource(R.drawable.white_box_right);
                // replace drops whatever the container holds and attaches this tab's fragment
                // under its tag, which is the tag initFragment looks up after recreation.
                Manager.beginTransaction().replace(R.id.consultation_fragment_m, all, "all").commit();
                break;
            case R.id.consultation_tab2:
                consultation_tab1.setBackgroundResource(R.drawable.white_box_left);
                consultation_tab2.setBackgroundResource(R.drawable.green_box_right);
                Manager.beginTransaction().replace(R.id.consultation_fragment_m, my, "my").commit();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isVisible is true only for the fragment currently attached and shown, so at most one
        // list is told to refresh, and none if neither is visible.
        if (resultCode == 0x09) {
            if (all.isVisible()){
                all.notificAdapter();
            }else if (my.isVisible()){
                my.notificAdapter();
            }
        }
    }
}
