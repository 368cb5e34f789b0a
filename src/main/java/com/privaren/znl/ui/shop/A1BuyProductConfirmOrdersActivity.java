/*
 * Confirms a shop order before payment. onCreate reads the title, the order string and the total
 * from the launching intent, fills the receiver from the logged-in user's profile, and fetches
 * each ordered product's details into the list one request at a time. The user can pick a payment
 * method in a bottom popup, and the address screens return a receiver through onActivityResult
 * under request code 200. Confirming checks the receiver and the total, posts the merged order,
 * and then either finishes with result 105 or opens a payment screen. A 105 result coming back
 * from those screens is passed on to this screen's caller in the same way.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.ProductOrdersLVAdapter;
import com.privaren.znl.bean.shop.ProductDetail;
import com.privaren.znl.bean.shop.ProductOrder;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.widget.XToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class A1BuyProductConfirmOrdersActivity extends BaseActivity implements View.OnClickListener {

    private A1BuyProductConfirmOrdersActivity activity;
    private TextView titleTV;
    private String title;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;
    private TextView app_title;

    private RelativeLayout receiveAddrRL;
    private LinearLayout productAddReceiveInfoLL;
    private MyListView productOrderCLV;
    private TextView payWayTV,totalPriceTV;
    private RelativeLayout payWayRL;
    private TextView receiveNameTV,receivePhoneTV,receiveAddrTV;

    /**
     * Backs the adapter and is filled only by getNongzDetail callbacks, one entry per successful
     * response; entries are appended as responses arrive, so their order can differ from the order
     * in orderInfo.
     */
    private ArrayList<ProductOrder> orderList;
    private ProductOrdersLVAdapter mAdapter;
    /**
     * Measured in initView, which runs before the adapter is built, so the adapter gets the real
     * screen width in pixels.
     */
    private int mScreenWidth;

    private ReceiveInfo receiveInfo;
    /**
     * Sent to the server as pay_type, and it decides which follow-up saveOrder runs; it is set to
     * "alipay" in onCreate and changed only by the popup.
     */
    private String payWayValue = "";

    /**
     * orderInfo has the form "id:count,id:count" as split by getOrderInfos; totalPrice is
     * reformatted in onCreate and is then both shown and parsed.
     */
    private String orderInfo,totalPrice,mallType;
    /**
     * Gains ",name" for each product whose details load, so once it is non-empty it always starts
     * with a comma.
     */
    private String productNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_product_orders_addr_number);
        activity = this;

        Intent intenTemp = getIntent();
        title = intenTemp.getStringExtra("title");
        orderInfo = intenTemp.getStringExtra("order_info");
        totalPrice = intenTemp.getStringExtra("total_price");
        mallType = intenTemp.getStringExtra("mall_type");

        // Must come before the lines below, which write to the receiver text views and pass
        // mScreenWidth to the adapter.
        initView();

        // Without a logged-in user this stays an empty ReceiveInfo, and checkDataValid then
        // rejects it at the receiver-name check. The address is the region names joined with no
        // separator.
        receiveInfo = new ReceiveInfo();
        if(loginInfobean != null){
            receiveInfo.setReceive_name(loginInfobean.getNickname());
            receiveInfo.setReceive_phone(loginInfobean.getLoginId());
            receiveInfo.setReceive_addr(loginInfobean.getProvinceName() + loginInfobean.getCityName() + loginInfobean.getCountyName() + loginInfobean.getTownName() + loginInfobean.getVillageName());

            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }


        orderList = new ArrayList<ProductOrder>();

        // The adapter holds the same orderList, so items added later by getNongzDetail appear once
        // it is notified.
        if(mAdapter == null){
            mAdapter = new ProductOrdersLVAdapter(activity,orderList,R.layout.a1_buy_product_orders_lv_item,mScreenWidth);
        }
        productOrderCLV.setAdapter(mAdapter);

        // Details are requested only for a logged-in user, because each request sends the login
        // id.
        if(loginInfobean != null && orderInfo != null && !"".equals(orderInfo)){
            getOrderInfos(orderInfo);
        }

        // Locale.US fixes '.' as the decimal separator, so Float.parseFloat can read the text
        // later in checkDataValid and saveOrder. For example, "1234.567" becomes "1234.57". A
        // non-numeric extra makes Double.parseDouble throw.
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        decimalFormat.setMaximumFractionDigits(2);
        // no grouping separators, the price is parsed back as a number later
        decimalFormat.setGroupingUsed(false);
        if(totalPrice != null && !"".equals(totalPrice)){
            totalPrice = decimalFormat.format(Double.parseDouble(totalPrice));
        }
        totalPriceTV.setText(totalPrice);

        // Alipay is the default, so a pay_type is set even if the popup is never opened.
        payWayTV.setText("支付宝支付");
        payWayValue = "alipay";
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);

        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        receiveAddrRL = findViewById(R.id.receive_addr_rl);
        productAddReceiveInfoLL = findViewById(R.id.product_add_receive_info_ll);
        receiveNameTV = findViewById(R.id.receive_name_tv);
        receivePhoneTV = findViewById(R.id.receive_phone_tv);
        receiveAddrTV = findViewById(R.id.receive_addr_tv);

        //获取手机屏幕的宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;

        productOrderCLV = findViewById(R.id.product_orders_clv);
        payWayTV = findViewById(R.id.pay_way_tv);
        totalPriceTV = findViewById(R.id.total_price_tv);

        // In this class, only the confirm row and the payment row are given this listener.
        findViewById(R.id.confirm_buy_ll).setOnClickListener(this);
        payWayRL = findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One intent is shared by the branches that start another screen, and each branch fills it
        // with its own title and target.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.pay_way_rl:
                // The popup shows itself in its constructor, so no reference is kept.
                new PopupWindows(activity, payWayRL);
                break;
            case R.id.receive_addr_rl:
                intent.putExtra("title","收货地址");
                intent.setComponent(new ComponentName(activity,A1BuyProductReceiveAddrActivity.class));
                // Request code 200 is the code that onActivityResult matches for every result it
                // handles.
                activity.startActivityForResult(intent,200);
                break;
            case R.id.product_add_receive_info_ll:
                intent.putExtra("title","增加收货地址");
                intent.setComponent(new ComponentName(activity,A1BuyProductAddReceiveInfoActivity.class));
                activity.startActivityForResult(intent,200);
                break;
            case R.id.confirm_buy_ll:
                saveOrder();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 101 is an existing address picked from the list. Result 102 is a newly added
        // address, which also shows the address block and hides the add prompt. Result 105 means
        // the order was completed further on, so it is passed back and this screen closes.
        if(requestCode == 200 && resultCode == 101){
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }else if(requestCode == 200 && resultCode == 102){
            receiveAddrRL.setVisibility(View.VISIBLE);
            productAddReceiveInfoLL.setVisibility(View.GONE);

            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }else if(requestCode == 200 && resultCode == 105){
            Intent  returnIntent = new Intent();
            setResult(105,returnIntent);
            activity.finish();
        }
    }

    /**
     * The first failed check returns false. isTipError controls only the three receiver messages;
     * the no-address and amount messages always show. A total of "0" (the value "0.00" formats to)
     * is rejected by the zero check.
     */
    private boolean checkDataValid(boolean isTipError){
        if(receiveInfo == null){
            XToast.error("您没有注册地址，不能进行购买").show();
            return false;
        }else{
            if(receiveInfo.getReceive_name() == null || "".equals(receiveInfo.getReceive_name())){
                if(isTipError)
                    XToast.error("收货人不能为空").show();
                return false;
            }else if(receiveInfo.getReceive_phone() == null || "".equals(receiveInfo.getReceive_phone())){
                if(isTipError)
                    XToast.error("收货人联系方式不能为空").show();
                return false;
            }else if(receiveInfo.getReceive_addr() == null || "".equals(receiveInfo.getReceive_addr())){
                if(isTipError)
                    XToast.error("收货地址不能为空").show();
                return false;
            }else if(totalPrice == null || "".equals(totalPrice)){
                XToast.error("订单金额不能为空").show();
                return false;
            }

            if(Float.parseFloat(totalPrice) == 0){
                XToast.error("订单金额不能为0").show();
                return false;
            }
            return true;
        }
    }

    //获取分解的订单信息
    private void getOrderInfos(String orderInfo){
        // For example, "12:3,15:1" starts two requests, product 12 with count 3 and product 15
        // with count 1. An entry without ':' makes nz_ids[1] throw ArrayIndexOutOfBoundsException.
        String[] orderInfos = orderInfo.split(",");
        for(String orders:orderInfos){
            String[] nz_ids = orders.split(":");
            getNongzDetail(nz_ids[0],nz_ids[1]);
        }
    }

    /**
     * Posts the login id and one product id, then uses only the first returned detail. A null or
     * empty response adds nothing, so that product is left out of the list and out of
     * productNames.
     */
    private void getNongzDetail(String id,String count){
        NetWorkHelper.obtain().url("GetProductsInfo.ashx", activity)
                .params("login_id",loginInfobean.getLoginId())
                .params("nz_id",id)
                .PostCall(new GsonShopCallback<List<ProductDetail>>(activity) {
                    @Override
                    protected void Success(List<ProductDetail> productDetail, String msg) {
                        if(productDetail != null && productDetail.size() > 0){
                            ProductDetail nzDetail = productDetail.get(0);
                            ProductOrder order = new ProductOrder();
                            order.setId(id);
                            order.setP_name(nzDetail.getP_name());

                            // The name goes into productNames only when the detail loads, so the
                            // payment screen's p_name lists just the loaded products.
                            productNames += "," + nzDetail.getP_name();

                            order.setImg(nzDetail.getImg());
                            order.setPrice(nzDetail.getPrice());
                            order.setSpec(nzDetail.getSpec());
                            order.setType_name(nzDetail.getType_name());
                            order.setCount(count);

                            orderList.add(order);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Runs only after checkDataValid passes with messages shown. The raw orderInfo string is sent
     * as ids_count, so the server receives every id and count even if some detail requests failed.
     */
    private void saveOrder(){
        if(!checkDataValid(true))
            return;

        NetWorkHelper.obtain().url("OrderMergeSave.ashx",activity)
                .params("login_id",loginInfobean.getLoginId())
                .params("ids_count",orderInfo)
                .params("pay_type",payWayValue)
                .params("addr_man",receiveInfo.getReceive_name())
                .params("addr_addr",receiveInfo.getReceive_addr())
                .params("addr_phone",receiveInfo.getReceive_phone())
                .PostCall(new GsonShopCallback<String>(activity) {
                    @Override
                    protected void Success(String order_id, String msg) {
                        // An order id of "0" is treated as no order: nothing happens and the
                        // screen stays open.
                        if(!"0".equals(order_id)){
                            // This branch finishes with result 105, the same code onActivityResult
                            // passes back, so the caller sees one completion code for either path.
                            if("hd".equals(payWayValue)){
                                XToast.success("订单提交成功").show();
                                Intent  returnIntent = new Intent();
                                setResult(105,returnIntent);
                                activity.finish();
                            }else if("alipay".equals(payWayValue)){
                                // Alipay gets the formatted total as a yuan string, while the
                                // bank-card branch below converts it to cents.
                                Intent intent = new Intent(activity, AliPayPortalActivity.class);
                                intent.putExtra("order_id",order_id);
                                intent.putExtra("order_type","m");
                                if(productNames != null && !"".equals(productNames)){
                                    // Names are collected with a leading comma, such as ",A,B", so
                                    // dropping the first character gives "A,B". Only the sent
                                    // value is trimmed; productNames keeps its leading comma.
                                    intent.putExtra("p_name",productNames.substring(1));
                                }
                                intent.putExtra("total_price",totalPrice);
                                // Started with request code 200, so a 105 result from the payment
                                // screen closes this one through onActivityResult.
                                activity.startActivityForResult(intent, 200);
                            }else if("allinpay".equals(payWayValue)){
                                Intent allInpayIntent = new Intent(activity, AllinPayPortalActivity.class);
                                allInpayIntent.putExtra("order_id",order_id);
                                allInpayIntent.putExtra("order_type","m");
                                if(productNames != null && !"".equals(productNames)){
                                    allInpayIntent.putExtra("p_name",productNames.substring(1));
                                }
                                // The total is in yuan with up to two decimals, while this payment
                                // screen is given whole cents. For example, "12.5" is sent as
                                // "1250". The value is rounded to the nearest cent, so float
                                // error just below a whole cent does not lose that cent.
                                allInpayIntent.putExtra("total_price",Math.round(Float.parseFloat(totalPrice)*100)+"");
                                activity.startActivityForResult(allInpayIntent, 200);
                            }
                        }
                    }
                });
    }

    /**
     * Full-screen payment-method chooser anchored to the bottom of the given view. Each choice
     * sets both the label and payWayValue, which saveOrder reads.
     */
    private class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // The background drawable is set together with focusable and outside-touchable, so a
            // touch outside the popup or the back key can dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown straight from the constructor. The click handlers are attached after this, on
            // views of the same inflated layout.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            LinearLayout allinpayLL = (LinearLayout) view.findViewById(R.id.item_popupwindows_allinpay);
            LinearLayout aliPayLL = (LinearLayout) view.findViewById(R.id.item_popupwindows_alipay);
            Button cancel_btn = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            allinpayLL.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    payWayTV.setText("银行卡支付");
                    payWayValue = "allinpay";
                    dismiss();
                }
            });

            aliPayLL.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    payWayTV.setText("支付宝");
                    payWayValue = "alipay";
                    dismiss();
                }
            });

            cancel_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }
}
