/*
 * Shows a two-tab market screen whose tabs swap between two SupplyBuyFragment instances, both
 * built for the current login id and told apart by the flag "0" or "1". onCreate first binds the
 * toolbar, title logo and tab views, then creates both fragments and shows the "0" one in
 * markets_fragment_m. Tab taps recolor the tab pair and replace the shown fragment, and the
 * toolbar menu opens AddMarketActivity for a result. When that activity returns result code 9, the
 * fragment on screen refreshes its list.
 */
package com.privaren.znl.ui.market;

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
import com.youth.xframe.cache.XCache;

public class MarketActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private TextView market_tab1;
    private TextView market_tab2;
    private AppBarLayout appbar;
    /**
     * Set in initFragment and reused by every later transaction in onClick.
     */
    private FragmentManager Manager;
    /**
     * Created once and kept for the activity's lifetime, so switching tabs reattaches the same
     * instance instead of building a new one.
     */
    private SupplyBuyFragment SupplyFragment;
    private SupplyBuyFragment BuyFragment;
    private FrameLayout markets_fragment_m;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        initView();
        // Must run after initView and setContentView, because the transaction targets the
        // markets_fragment_m container in the inflated layout.
        initFragment();
    }

    /**
     * Both fragments are built up front even though only the supply one is shown, because onClick
     * and onActivityResult reference both without null checks.
     */
    private void initFragment() {
        SupplyFragment = SupplyBuyFragment.newInstance(loginInfobean.getLoginId(), "0");
        BuyFragment = SupplyBuyFragment.newInstance(loginInfobean.getLoginId(), "1");
        Manager = getSupportFragmentManager();
        Manager.beginTransaction()
                .replace(R.id.markets_fragment_m, SupplyFragment)
                .commit();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        markets_fragment_m = findViewById(R.id.markets_fragment_m);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("赶集啦");
        //加载标题显示
        MainModelBean mianModel = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        // With nothing cached under "TitleInfo", an empty bean stands in, so the logo load below
        // still gets an object to read getOfficeLogo from.
        if (mianModel == null) {
            mianModel = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, mianModel.getOfficeLogo(), app_title_img));
        app_toolbar.inflateMenu(R.menu.market_add_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.market_add_1) {
                    //发布表述
                    Intent intent = new Intent(MarketActivity.this, AddMarketActivity.class);
                    // Request code 1 is passed, but onActivityResult checks only the result code.
                    startActivityForResult(intent, 1);
                }
                // Returning true marks every menu click as handled, including items other than
                // market_add_1.
                return true;
            }
        });
        market_tab1 = findViewById(R.id.market_tab1);
        market_tab1.setOnClickListener(this);
        market_tab2 = findViewById(R.id.market_tab2);
        market_tab2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each tab gets the green drawable for its own side while the other gets the white one,
        // keeping exactly one tab highlighted.
        switch (v.getId()) {
            case R.id.market_tab1:
                market_tab1.setBackgroundResource(R.drawable.green_box_left);
                market_tab2.setBackgroundResource(R.drawable.white_box_right);
                Manager.beginTransaction()
                        .replace(R.id.markets_fragment_m, SupplyFragment)
                        .commit();
                break;
            case R.id.market_tab2:
                market_tab1.setBackgroundResource(R.drawable.white_box_left);
                market_tab2.setBackgroundResource(R.drawable.green_box_right);
                Manager.beginTransaction()
                        .replace(R.id.markets_fragment_m, BuyFragment)
                        .commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently visible is told to refresh; if neither is visible, for
        // example while a transaction is pending, nothing is refreshed.
        if (resultCode == 9) {
            //加载完成后刷新list
            if (SupplyFragment.isVisible()) {
                SupplyFragment.notifyAdapter();
            } else if (BuyFragment.isVisible()) {
                BuyFragment.notifyAdapter();
            }
        }
    }
}
