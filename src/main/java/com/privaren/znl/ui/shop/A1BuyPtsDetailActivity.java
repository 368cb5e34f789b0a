/*
 * Loads one points product by id from the server and shows its picture in a loop view, plus its
 * name, points, type, spec and HTML content. The fetched product is stored in detail, and the buy
 * row passes it to A1BuyPtsConfirmActivity with request 200, or opens the login screen when no
 * user is logged in. When that confirm screen comes back with 105 after an order, this screen
 * closes too. The favourite row is hidden when the views are set up.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.PtsDetail;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.loopview.AdLoopView;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class A1BuyPtsDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private A1BuyPtsDetailActivity activity;
    private String title,productId,mallType;
    private TextView productNameTV,productBonusTV,productTypeTV,productSpecTV;
    private WebView productWV;

    private AdLoopView mLoopView;
    private PtsDetail detail;

    /**
     * Taken from the intent and handed unchanged to the confirm screen.
     */
    private String myPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_pts_detail);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");

        productId = intent.getStringExtra("product_id");
        myPoints = intent.getStringExtra("my_points");
        initView();
        // Runs after initView because the response callback writes straight into the views it
        // finds.
        getPtsDetail(productId);
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLoopView = findViewById(R.id.a1_product_detail_adloopview);
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
                mLoopView.getLoopData();
            }
        });
        productNameTV = findViewById(R.id.product_name_tv);
        productBonusTV = findViewById(R.id.product_bonus_tv);
        productTypeTV = findViewById(R.id.product_type_tv);
        productSpecTV = findViewById(R.id.product_spec_tv);
        productWV = findViewById(R.id.product_content_wv);

        findViewById(R.id.buy_ll).setOnClickListener(this);
        // The favourite row is hidden, and no click listener is registered on it here.
        findViewById(R.id.collect_ll).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collect_ll:
                addFav();
                break;
            case R.id.buy_ll:
                // The tap is ignored until the detail request has answered with a product.
                if(detail == null) break;
                detail.getBonus();
                entryConfirmExchange(new Intent());
                break;
        }
    }

    /**
     * When logged in, the intent carries the title, points and product to the confirm screen, and
     * the result is awaited with request 200. Otherwise the same intent, with no extras, opens the
     * login screen without waiting for a result.
     */
    private void entryConfirmExchange( Intent intent) {
        if(checkLogin()){
            intent.putExtra("title", "确认兑换");
            intent.putExtra("my_points",myPoints);
            intent.putExtra("product",detail);
            //跳到确认兑换
            intent.setComponent(new ComponentName(activity,A1BuyPtsConfirmActivity.class));
            activity.startActivityForResult(intent,200);
        }else{
            intent.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 105 is set by A1BuyPtsConfirmActivity after a saved order, so a completed exchange
        // closes this page as well.
        if(requestCode == 200 && resultCode == 105){
            activity.finish();
        }
    }

    private void addFav() {
        if(checkLogin()){
            favAdd(productId,mallType);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivity(intent);
        }
    }

    /**
     * A user counts as logged in when the base class's loginInfobean is non-null.
     */
    private boolean checkLogin() {
        if(loginInfobean == null){
            return false;
        }
        return true;
    }


    /**
     * login_id is sent as an empty string for guests, so the detail still loads without a login.
     */
    private void getPtsDetail(String productId) {
        NetWorkHelper.obtain()
                .url("JifenGoodsView.ashx", this)
                .params("login_id", loginInfobean != null ? loginInfobean.getLoginId() : "")
                .params("j_id", productId)
                .PostCall(new GsonShopCallback<List<PtsDetail>>(this) {
                    @Override
                    protected void Success(List<PtsDetail> result, String msg) {
                        // Only the first element is used; a null or empty list leaves detail null,
                        // so buy taps stay ignored.
                        if(result != null && result.size() > 0){
                            PtsDetail detail = result.get(0);
                            activity.detail = result.get(0);
                            LoopData data = new LoopData();
                            data.items = new ArrayList<>();
                            // The loop view gets a single slide built from the product image, with
                            // its other fields set to empty strings.
                            LoopData.ItemData itemData = new LoopData().new ItemData("",detail.getImg(),"", "","");
                            data.items.add(itemData);
                            mLoopView.refreshData(data);
                            mLoopView.startAutoLoop();
                            productNameTV.setText(detail.getP_name());
                            productBonusTV.setText(detail.getBonus());
                            productTypeTV.setText(detail.getT_name());
                            productSpecTV.setText(detail.getSpecs());
                            // The content string is rendered as UTF-8 HTML with no base URL.
                            productWV.loadDataWithBaseURL(null,detail.getContent(), "text/html", "UTF-8", null);
                        }
                    }
                });
    }
    /**
     * Reads loginInfobean directly, so it is reached only through addFav after checkLogin passes.
     * A result of "0" shows the failure toast; any other value shows the already-favourited toast.
     */
    private void favAdd(String favID, String favType) {
        NetWorkHelper.obtain()
                .url("FavAdd.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("fav_id", favID)
                .params("fav_type", favType)
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String result, String msg) {
                        if(!"0".equals(result)){
                            XToast.error( "已收藏").show();
                        }else{
                            XToast.error( "收藏失败").show();
                        }
                    }
                });
    }
}
