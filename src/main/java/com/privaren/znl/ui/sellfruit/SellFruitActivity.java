/*
 * Shows one of three SellFruitFragment lists for the logged-in user, chosen by three tab labels.
 * The lists differ only by the second factory argument: "", "0" or "1". A toolbar menu item opens
 * AddSellFruitActivity for a result. When that activity returns result code 9, which it sets after
 * a successful post, the fragment currently visible is told to refresh through notific.
 */
package com.privaren.znl.ui.sellfruit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseFragmentActivity;

/**
 * 卖果喽
 */
public class SellFruitActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private FrameLayout sell_fruits_fragment_m;
    private TextView sell_fruit_tab1;
    private TextView sell_fruit_tab2;
    private TextView sell_fruit_tab3;
    /**
     * Swaps the three fragments in and out of sell_fruits_fragment_m.
     */
    private FragmentManager Manager;
    private SellFruitFragment AllFragment;
    private SellFruitFragment MemberFragment;
    private SellFruitFragment masterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_fruit);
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
        app_title.setText("卖果喽");
        app_toolbar.inflateMenu(R.menu.market_add_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.market_add_1) {
                    Intent intent = new Intent(SellFruitActivity.this, AddSellFruitActivity.class);
                    // The request code is 1, but onActivityResult only checks the result code.
                    startActivityForResult(intent, 1);
                }
                return true;
            }
        });
        sell_fruit_tab1 = findViewById(R.id.sell_fruit_tab1);
        sell_fruit_tab1.setOnClickListener(this);
        sell_fruit_tab2 = findViewById(R.id.sell_fruit_tab2);
        sell_fruit_tab2.setOnClickListener(this);
        sell_fruit_tab3 = findViewById(R.id.sell_fruit_tab3);
        sell_fruit_tab3.setOnClickListener(this);
        sell_fruits_fragment_m = findViewById(R.id.sell_fruits_fragment_m);
    }

    private void initFragment() {
        // All three fragments are built once and reused; each tab click replaces whatever fragment
        // is in the container rather than creating a new one.
        AllFragment = SellFruitFragment.newInstance(loginInfobean.getLoginId(), "");
        MemberFragment = SellFruitFragment.newInstance(loginInfobean.getLoginId(), "0");
        masterFragment = SellFruitFragment.newInstance(loginInfobean.getLoginId(), "1");
        Manager = getSupportFragmentManager();
        // The first tab's list is the one shown at start.
        Manager.beginTransaction().replace(R.id.sell_fruits_fragment_m, AllFragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sell_fruit_tab1:
                // Each tab highlights itself and whitens the other two; the middle tab uses plain
                // colors because it has no left or right rounded drawable.
                sell_fruit_tab1.setBackgroundResource(R.drawable.green_box_left);
                sell_fruit_tab2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                sell_fruit_tab3.setBackgroundResource(R.drawable.white_box_right);
                Manager.beginTransaction().replace(R.id.sell_fruits_fragment_m, AllFragment).commit();
                break;
            case R.id.sell_fruit_tab2:
                sell_fruit_tab1.setBackgroundResource(R.drawable.white_box_left);
                sell_fruit_tab2.setBackgroundColor(Color.parseColor("#109441"));
                sell_fruit_tab3.setBackgroundResource(R.drawable.white_box_right);
                Manager.beginTransaction().replace(R.id.sell_fruits_fragment_m, MemberFragment).commit();
                break;
            case R.id.sell_fruit_tab3:
                sell_fruit_tab1.setBackgroundResource(R.drawable.white_box_left);
                sell_fruit_tab2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                sell_fruit_tab3.setBackgroundResource(R.drawable.green_box_right);
                Manager.beginTransaction().replace(R.id.sell_fruits_fragment_m, masterFragment).commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because replace keeps only one of the three in the container, at most one isVisible
        // check succeeds, and that list alone is refreshed.
        if (resultCode == 9) {
            if (AllFragment.isVisible()) {
                AllFragment.notific();
            } else if (MemberFragment.isVisible()) {
                MemberFragment.notific();
            } else if (masterFragment.isVisible()) {
                masterFragment.notific();
            }
        }
    }
}
