/*
 * Hosts two integral-record lists, one built with type "0" and one with type "1", in a single
 * frame, with two tabs to switch between them. Both fragments are created in initView with the
 * user's loginId. Only the "0" list is added at first. onClick swaps the tab backgrounds and
 * replaces the frame's content with the chosen fragment. A toolbar menu entry opens
 * DialogSJFActivity.
 */
package com.privaren.znl.ui.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.privaren.znl.ui.dialog.DialogSJFActivity;
import com.youth.xframe.cache.XCache;

public class IntegralRecordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private TextView integral_get;
    private TextView integral_consumption;
    private FrameLayout integral_frame;

    /**
     * Support fragment manager that performs every add and replace on integral_frame.
     */
    private FragmentManager Manager;

    /**
     * Built with type "0" and shown first; it goes with the integral_get tab.
     */
    private IntegralRecordFragment in;
    /**
     * Built with type "1"; it goes with the integral_consumption tab.
     */
    private IntegralRecordFragment out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        initView();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        app_title.setText("积分记录");

        //标题栏
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null) mainModelBean = new MainModelBean();
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));

        //菜单
        app_toolbar.inflateMenu(R.menu.jifen_add_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only jifen_dd_1 starts an activity, but every menu click returns true and counts
                // as handled.
                if (item.getItemId() == R.id.jifen_dd_1) {
                    startActivity(new Intent(IntegralRecordActivity.this, DialogSJFActivity.class));
                }
                return true;
            }
        });

        integral_get = (TextView) findViewById(R.id.integral_get);
        integral_consumption = (TextView) findViewById(R.id.integral_consumption);
        integral_frame = (FrameLayout) findViewById(R.id.integral_frame);

        integral_get.setOnClickListener(this);
        integral_consumption.setOnClickListener(this);

        Manager = getSupportFragmentManager();
        in = IntegralRecordFragment.newInstance(loginInfobean.getLoginId(), "0");
        out = IntegralRecordFragment.newInstance(loginInfobean.getLoginId(), "1");

        // The initial add happens only while the frame is empty. When the activity is recreated, a
        // fragment restored by the manager stays in place and no second one is stacked on it.
        if (Manager.findFragmentById(R.id.integral_frame) == null) {
            Manager.beginTransaction().add(R.id.integral_frame, in).commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab sets its own background to green and the other's to white, then replaces the
        // frame. Tapping the active tab again repeats the same replace.
        if (id == R.id.integral_get) {
            integral_get.setBackgroundResource(R.drawable.green_box_left);
            integral_consumption.setBackgroundResource(R.drawable.white_box_right);
            Manager.beginTransaction().replace(R.id.integral_frame, in).commit();
        } else if (id == R.id.integral_consumption) {
            integral_get.setBackgroundResource(R.drawable.white_box_left);
            integral_consumption.setBackgroundResource(R.drawable.green_box_right);
            Manager.beginTransaction().replace(R.id.integral_frame, out).commit();
        }
    }
}
