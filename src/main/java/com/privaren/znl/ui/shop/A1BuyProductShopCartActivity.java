/*
 * Shows the signed-in user's shopping cart. onCreate reads the stored cart rows for the login id
 * through ShopCartDao, asks the server for each product's details, and appends each reply to
 * shopCartList, which the list adapter displays. The handler is given to the adapter. It takes
 * code 10 with a float total and code 11 with a boolean all-selected state. The flag field is
 * shared by the select-all checkbox, the handler and deletion. Checkout sends the selected rows to
 * the confirm screen and closes this screen when that screen returns result 105.
 */
package com.privaren.znl.ui.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.ProductShopCartLVAdapter;
import com.privaren.znl.bean.shop.ProductDetail;
import com.privaren.znl.bean.shop.ProductShopCart;
import com.privaren.znl.bean.shop.ShopCart;
import com.privaren.znl.dao.ShopCartDao;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class A1BuyProductShopCartActivity extends BaseActivity implements View.OnClickListener {

    private A1BuyProductShopCartActivity activity;
    private String title;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private ShopCartDao shopCartDao;
    private ListView shopCartLV;
    private TextView totalPriceTV;
    private CheckBox checkBox;

    private ArrayList<ProductShopCart> shopCartList;

    private ProductShopCartLVAdapter mAdapter;

    /**
     * Only the handler writes this, and only for totals above zero, so deleting rows resets the
     * displayed text but leaves this value unchanged.
     */
    private float totalPrice;
    private String productNames = "";
    private String mallType;
    /**
     * The checked state the next selectedAll call gives every row; selectedAll then inverts it. It
     * starts true, so the first select-all tap checks all rows.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);
        setContentView(R.layout.a1_buy_product_shop_cart);
        activity = this;

        shopCartDao = new ShopCartDao(activity);
        Intent intent = activity.getIntent();
        title = intent.getStringExtra("title");
        mallType = intent.getStringExtra("mall_type");
        // A missing or empty mall_type falls back to "nongz", which goCheckOut forwards unchanged.
        if (mallType == null || "".equals(mallType)) {
            mallType = "nongz";
        }
        initView();
        ArrayList<ShopCart> shopCarts = shopCartDao.getShopCarts(loginInfobean.getLoginId());
        // The adapter wraps this same list instance, so rows added later appear once
        // notifyDataSetChanged is called.
        shopCartList = new ArrayList<>();
        if (mAdapter == null) {
            mAdapter = new ProductShopCartLVAdapter(activity, handler, shopCartList, R.layout.a1_buy_product_shop_cart_lv_item, loginInfobean.getLoginId());
        }
        shopCartLV.setAdapter(mAdapter);
        // getShopCarts may return null, in which case the cart stays empty.
        if (shopCarts != null) {
            getOrderInfos(shopCarts);
        }
        // Every row is added unselected, so the starting total is zero.
        totalPriceTV.setText("¥0.00");
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_img.setBackgroundResource(R.drawable.icon_del_shop_cart);
        app_img.setOnClickListener(this);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);//设置返回键图标
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回键监听事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shopCartLV = findViewById(R.id.shopcart_lv);
        totalPriceTV = findViewById(R.id.total_price_tv);
        findViewById(R.id.confirm_buy_ll).setOnClickListener(this);
        checkBox = findViewById(R.id.all_check);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_buy_ll:
                goCheckOut();
                break;
            case R.id.all_check:
                selectedAll();
                break;
            case R.id.app_img:
                // Nothing is deleted unless at least one row is checked; otherwise an error toast
                // is shown.
                if (getSelectShopCart().size() > 0) {
                    showDialogDelete(getSelectShopCart());
                } else {
                    XToast.error("没有要删除商品").show();
                }
                break;
        }
    }

    /**
     * On confirm, each chosen row is removed from the persistent store and then from the in-memory
     * list, in that order.
     */
    private void showDialogDelete(final ArrayList<ProductShopCart> shopCarts) {
        Dialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog)
                .setMessage("您确定删除这" + shopCarts.size() + "商品吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            for (ProductShopCart shopCart : shopCarts) {
                                shopCartDao.delete(loginInfobean.getLoginId(), shopCart.getId());
                                shopCartList.remove(shopCart);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Forcing flag to false makes selectedAll uncheck every remaining row.
                            // selectedAll then flips flag to true, and the next line sets the same
                            // value, so the next select-all tap checks all rows.
                            flag = false;
                            selectedAll();
                            flag = true;
                            totalPriceTV.setText("¥0.00");
                            XToast.error("已删除").show();
                        } catch (Exception e) {
                            XToast.error("删除失败").show();
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Builds a new list of the checked rows in display order, so callers can iterate it while
     * shopCartList changes.
     */
    private ArrayList<ProductShopCart> getSelectShopCart() {
        ArrayList<ProductShopCart> shopCarts = new ArrayList<>();
        for (ProductShopCart shopCart : shopCartList) {
            if (shopCart.isChoosed()) {
                shopCarts.add(shopCart);
            }
        }
        return shopCarts;
    }

    /**
     * Applies flag to every row, then inverts it. For example, with flag true all rows become
     * checked and flag becomes false, so the next tap clears them.
     */
    private void selectedAll() {
        for (ProductShopCart shopCart : shopCartList) {
            shopCart.setChoosed(flag);
        }
        mAdapter.notifyDataSetChanged();
        flag = !flag;
    }

    /**
     * Created when the activity object is built, so it is bound to the looper of the thread
     * constructing the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A total of 12.5 shows as "￥12.5". A total of zero or less is ignored, leaving both
            // the text and the field at their previous values.
            if (msg.what == 10) {
                float totalPrice = (float) msg.obj;
                if (totalPrice > 0) {
                    A1BuyProductShopCartActivity.this.totalPrice = totalPrice;
                    totalPriceTV.setText("￥" + totalPrice);
                }
            } else if (msg.what == 11) {
                flag = !(boolean) msg.obj;
                checkBox.setChecked((boolean) msg.obj);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 comes from goCheckOut. Result 105 is passed back to this screen's caller
        // before this screen closes, so the caller can react to a completed purchase.
        if (requestCode == 200 && resultCode == 105) {
            setResult(105, new Intent());
            activity.finish();
        }
    }

    /**
     * Sends one detail request per stored row, passing the stored quantity as a string.
     */
    private void getOrderInfos(List<ShopCart> shopCarts) {
        for (ShopCart shopCart : shopCarts) {
            getNongzDetail(shopCart.getProductId(), shopCart.getNum() + "");
        }
    }

    private void getNongzDetail(final String productId, final String count) {
        NetWorkHelper.obtain().url("GetProductsInfo.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("nz_id", productId)
                .PostCall(new GsonShopCallback<List<ProductDetail>>(this) {
                    @Override
                    protected void Success(List<ProductDetail> beans, String count1) {
                        // Only the first returned product is used. A null or empty reply adds
                        // nothing, so that cart row is not shown.
                        if (beans != null && beans.size() > 0) {
                            ProductDetail productDetail = beans.get(0);
                            ProductShopCart productOrderItem = new ProductShopCart();
                            // The row keeps the stored product id and quantity rather than values
                            // from the server reply; deletion uses this id as the store key.
                            productOrderItem.setId(productId);
                            productOrderItem.setP_name(productDetail.getP_name());
                            // Every loaded product is added with a leading comma, so names A and B
                            // give ",A,B". goCheckOut replaces it with the chosen items' names,
                            // keeping the leading comma that the confirm screen strips.
                            productNames += "," + productDetail.getP_name();
                            productOrderItem.setImg(productDetail.getImg());
                            productOrderItem.setPrice(productDetail.getPrice());
                            productOrderItem.setSpec(productDetail.getSpec());
                            productOrderItem.setType_name(productDetail.getType_name());
                            productOrderItem.setCount(count);
                            productOrderItem.setMoq(productDetail.getMoq());
                            productOrderItem.setChoosed(false);
                            shopCartList.add(productOrderItem);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Sends the selected rows, the last positive total from the handler, the comma-joined names
     * and the mall type. It does nothing but show a toast when nothing is selected.
     */
    private void goCheckOut() {
        ArrayList<ProductShopCart> shopCarts = getSelectShopCart();
        if (shopCarts.size() > 0) {
            Intent intent = new Intent(activity, A1BuyProductShopCartConfirmActivity.class);
            intent.putExtra("title", "确认购买");
            intent.putExtra("confirm_products", shopCarts);
            intent.putExtra("total_price", totalPrice);
            StringBuilder names = new StringBuilder();
            for (ProductShopCart shopCart : shopCarts) {
                // Each name gets a leading comma, so selected names A and C give ",A,C".
                names.append(",").append(shopCart.getP_name());
            }
            productNames = names.toString();
            intent.putExtra("product_names", productNames);
            intent.putExtra("mall_type", mallType);
            activity.startActivityForResult(intent, 200);
        } else {
            XToast.error("没有选择任何商品").show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
