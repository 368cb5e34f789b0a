/*
 * Runs the checkout confirmation for a shop cart. It takes the chosen cart lines, the total, the
 * mall type and the product names from the starting Intent, and lists them with a default receiver
 * built from the logged-in user. The user picks a payment way from a bottom popup. On confirm,
 * "nonglbondpay" opens a pay-password dialog and posts OrderMergeSaveByBond.ashx; any other way
 * posts OrderMergeSave.ashx and opens the portal screen for that way with the value the server
 * returns. Both post paths read the shared fields receiveInfo, payWayValue, orderInfo and
 * totalPrice, which are set before any submit.
 */
package com.privaren.znl.ui.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.privaren.znl.bean.shop.ProductOrder;
import com.privaren.znl.bean.shop.ProductShopCart;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.widget.XToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 购物车结算
 */
public class A1BuyProductShopCartConfirmActivity extends BaseActivity implements View.OnClickListener{
    /**
     * payWayValue is the code sent as pay_type and also chooses the submit path; onCreate sets it
     * to "nonglbondpay", and afterwards only the popup changes it. productNames comes from an
     * Intent extra and is read only when building a portal Intent.
     */
    private String title, payWayValue = "", productNames = "";
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img, app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    /**
     * Pay-password dialog, kept in a field so the bond save callback can dismiss it once the
     * server reports a non-zero status.
     */
    private Dialog dialog;
    private TextView titleTV;
    private TextView receiveNameTV, receivePhoneTV, receiveAddrTV, payWayTV, totalPriceTV;
    /**
     * This screen itself, used where anonymous inner classes need an outer Context or need to call
     * finish and setResult.
     */
    private A1BuyProductShopCartConfirmActivity activity;
    private ProductOrdersLVAdapter mAdapter;
    private MyListView productOrderCLV;
    /**
     * Rows shown by mAdapter. The adapter holds this same list instance, so getOrderInfos fills it
     * in place and then calls notifyDataSetChanged.
     */
    private ArrayList<ProductOrder> orderList;
    private RelativeLayout payWayRL;
    /**
     * Comma-separated "id:count" pairs: cart lines id 5 with count 2 and id 9 with count 1 give
     * "5:2,9:1". Sent as ids_count by both save requests.
     */
    private StringBuffer orderInfo;
    /**
     * Order total from the caller. It defaults to 0 when the extra is missing, and checkDataValid
     * refuses a zero total.
     */
    private float totalPrice;
    /**
     * Screen width in pixels, measured in initView and passed to the adapter constructor.
     */
    private int mScreenWidth;

    /**
     * Current receiver, filled from the login info in onCreate or replaced by onActivityResult
     * when a child screen returns one.
     */
    private ReceiveInfo receiveInfo;

    /**
     * Sent only with the bond save request; saveOrder does not include it.
     */
    private String mallType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor="#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_product_orders_addr_number);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        ArrayList<ProductShopCart> shopCarts = (ArrayList<ProductShopCart>) intent.getSerializableExtra("confirm_products");
        totalPrice = intent.getFloatExtra("total_price", 0);
        mallType = intent.getStringExtra("mall_type");
        productNames = intent.getStringExtra("product_names");

        // initView must run before the receiver text views and productOrderCLV are used below,
        // because it looks them up. It also reads title, so the extras have to be read first.
        initView();
        // receiveInfo is created even when nobody is logged in, so checkDataValid then tests its
        // fields instead of taking its null branch.
        receiveInfo = new ReceiveInfo();
        if (loginInfobean != null) {
            receiveInfo.setReceive_name(loginInfobean.getNickname());
            receiveInfo.setReceive_phone(loginInfobean.getLoginId());
            // The address is the province, city, county, town and village names joined with no
            // separator.
            receiveInfo.setReceive_addr(loginInfobean.getProvinceName()
                    + loginInfobean.getCityName() + loginInfobean.getCountyName() + loginInfobean.getTownName() + loginInfobean.getVillageName());
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }

        orderList = new ArrayList<>();
        if (mAdapter == null) {
            // The adapter gets the same orderList instance that getOrderInfos appends to.
            mAdapter = new ProductOrdersLVAdapter(activity, orderList, R.layout.a1_buy_product_orders_lv_item, mScreenWidth);
        }
        productOrderCLV.setAdapter(mAdapter);
        // Needs both orderList and mAdapter in place, since it adds rows and notifies the adapter
        // after each one.
        getOrderInfos(shopCarts);

        // Uses the default-locale number format with at most two fraction digits, and trailing
        // zeros are not forced, e.g. 12.5 shows as "¥12.5" and 7 shows as "¥7".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        totalPriceTV.setText("¥" + df.format(totalPrice));

        // Same label and code as the first popup item, so the default reads as if that item had
        // been chosen.
        payWayTV.setText("农乐币支付");
        payWayValue = "nonglbondpay";  // 默认为农乐币支付

    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        // setBackgroundColor further down replaces this resource background.
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);//设置导航栏图标
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));  // 设置工具栏背景颜色

        //导航栏事件点击
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receiveNameTV = (TextView) findViewById(R.id.receive_name_tv);
        receivePhoneTV = (TextView) findViewById(R.id.receive_phone_tv);
        receiveAddrTV = (TextView) findViewById(R.id.receive_addr_tv);
        // Width of the default display, filled into outMetrics by getMetrics.
        DisplayMetrics outMetrics = new DisplayMetrics();
        //getWindowManager()得到的是一个WindowsManager对象，用它对窗口进行管理；
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        //getMetrics（outMetrics）把当前窗口的属性赋给outmetrics；
        mScreenWidth = outMetrics.widthPixels;

        productOrderCLV = (MyListView) findViewById(R.id.product_orders_clv);
        payWayTV = (TextView) findViewById(R.id.pay_way_tv);
        totalPriceTV = (TextView) findViewById(R.id.total_price_tv);

        // Here only confirm_buy_ll and pay_way_rl get this activity as their click listener.
        findViewById(R.id.confirm_buy_ll).setOnClickListener(this);
        payWayRL = (RelativeLayout) findViewById(R.id.pay_way_rl);

        payWayRL.setOnClickListener(this);
    }

    /*
    1.选择收货地址
    2.支付方式
    3.确认订单
     */
    @Override
    public void onClick(View v) {
        // One Intent is created up front; only the two receiver cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {// 1. 收货地址
            case R.id.product_add_receive_info_ll:   // 新添加收货地址
                intent.putExtra("title", "增加收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductAddReceiveInfoActivity.class));
                // Every child screen shares request code 200; onActivityResult tells the outcomes
                // apart by result code.
                activity.startActivityForResult(intent, 200);
                break;
            case R.id.receive_addr_rl:
                intent.putExtra("title", "收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductReceiveAddrActivity.class));
                activity.startActivityForResult(intent, 200);
                break;// 2. 支付方式
            case R.id.pay_way_rl:
                // Building PopupWindows shows it at once. The chosen item later writes payWayValue
                // and payWayTV.
                new PopupWindows(activity, payWayRL);
                break;// 3. 确认
            case R.id.confirm_buy_ll:
                // Bond payment checks the data before it asks for the password. The other payment
                // ways run the same check inside saveOrder.
                if ("nonglbondpay".equals(payWayValue)) {// 农乐币支付：先校验数据，再弹出支付密码框
                    if (!checkDataValid(true)) {
                        return;
                    }
                    showPayPwdDlg();
                } else {
                    saveOrder();  // 其他支付方式，直接保存订单
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is used for every child screen started from here. 101 (picked) and 102
        // (added) replace the receiver; result 105 is handed on to this screen's caller, and the
        // screen closes.
        if (requestCode == 200 && (resultCode == 101 || resultCode == 102)) {
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        } else if (requestCode == 200 && resultCode == 105) {// 返回刷新页面
            setResult(105, new Intent());
            activity.finish();
        }
    }

    /**
     * 对数据的有效性进行判断
     *
     * @param showTipMsg 是否提示信息
     */
    private boolean checkDataValid(boolean showTipMsg) {
        // Checks receiver name, phone and address in that order, then the total, and returns false
        // at the first failure. showTipMsg silences only the three receiver toasts; the zero-total
        // and no-receiver toasts always show.
        if (receiveInfo != null) {
            // 收货人
            if (receiveInfo.getReceive_name() == null ||
                    "".equals(receiveInfo.getReceive_name())) {
                if (showTipMsg) {
                    XToast.error("收货人不能为空").show();
                }
                return false;
            }
            if (receiveInfo.getReceive_phone() == null ||
                    "".equals(receiveInfo.getReceive_phone())) {
                if (showTipMsg) {
                    XToast.error("收货人联系方式不能为空").show();
                }
                return false;
            }
            if (receiveInfo.getReceive_addr() == null ||
                    "".equals(receiveInfo.getReceive_addr())) {
                if (showTipMsg) {
                    XToast.error("收货地址不能为空").show();
                }
                return false;
            }
            // Only an exact zero total fails here, e.g. 0.0 is refused and 0.01 passes.
            if (totalPrice == 0 || "".equals(totalPrice)) {
                XToast.error("订单金额不能为0").show();
                return false;
            }
        } else {
            XToast.error("您没有注册地址，不能进行购买").show();
            return false;
        }

        return true;
    }

    private void getOrderInfos(ArrayList<ProductShopCart> shopCarts) {
        // A fresh buffer on each call, so orderInfo holds only the carts passed in this time.
        orderInfo = new StringBuffer();
        for (int i = 0; i < shopCarts.size(); i++) {
            ProductShopCart shopCart = shopCarts.get(i);
            // The first pair has no leading comma, and each later pair is prefixed with one, which
            // keeps the list free of empty entries.
            if (i == 0) {
                orderInfo.append(shopCart.getId() + ":" + shopCart.getCount());
            } else {
                orderInfo.append("," + shopCart.getId() + ":" + shopCart.getCount());
            }
            // Copies the display fields of each cart line into a ProductOrder row for the adapter.
            ProductOrder order = new ProductOrder();
            order.setId(shopCart.getId());
            order.setP_name(shopCart.getP_name());
            order.setImg(shopCart.getImg());
            order.setPrice(shopCart.getPrice());
            order.setSpec(shopCart.getSpec());
            order.setType_name(shopCart.getType_name());
            order.setCount(shopCart.getCount());
            orderList.add(order);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void showPayPwdDlg() {
        // Inflated with no parent, because the dialog's setView attaches it.
        LinearLayout payPwdLL = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.a1_buy_bond_pay_pwd, null);

        final EditText payPwdEDT = (EditText) payPwdLL.findViewById(R.id.pay_pwd_edt);

        // The confirm button passes the EditText itself, so the password is read and checked when
        // the button is clicked, not when the dialog opens. Both buttons close the dialog, as
        // AlertDialog buttons dismiss it by default.
        dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog).
                setTitle("请输入支付密码").
                setView(payPwdLL).
                setPositiveButton("确 认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveOrderByBond(payPwdEDT);  // 调用保存订单。
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        Window dialogWindow = dialog.getWindow();
        // Transparent window background behind the dialog content.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);//透明背景
        dialog.show();
    }

    /**
     * 通过农乐币支付
     */
    private void saveOrderByBond(final EditText payPwdEDT) {
        // Passwords shorter than six characters are refused before any request is sent, e.g.
        // "12345" stops here with the short-password toast.
        if (payPwdEDT.length() <= 0) {  // 支付密码不能为空
            XToast.error("支付密码不能为空").show();
            return;
        } else if (payPwdEDT.length() < 6) {  // 支付密码不能小于6位
            XToast.error("支付密码不能少于6位").show();
            return;
        }

        // The trimmed text is what is sent as pay_code.
        String pay_code = payPwdEDT.getText().toString().trim();
        // Data was already checked in onClick before the password dialog opened.
        NetWorkHelper.obtain().url("OrderMergeSaveByBond.ashx", this)
                .params("login_id", loginInfobean.getLoginId())       //    用户id
                .params("addr_man", receiveInfo.getReceive_name())   //  收货人 的 名字
                .params("addr_addr", receiveInfo.getReceive_addr())   //  收货人 的 地址
                .params("addr_phone", receiveInfo.getReceive_phone())       //   收货人 的手机号码
                .params("ids_count", orderInfo)    //    productIds:counts
                .params("mall_type", mallType)    //    商城类型
                .params("pay_code", pay_code)    //    支付密码
                .params("pay_type", payWayValue)    //    支付类型
                .PostCall(new GsonShopCallback<RequestResult>(this) {
                    @Override
                    protected void Success(RequestResult requestResult, String cache) {
                        // A non-zero status counts as a finished purchase: the server message is
                        // shown, result 105 is set and the screen closes. Status 0 only shows the
                        // message, so the user stays here and can confirm again.
                        if (requestResult.getStatus() != 0) {
                            XToast.error(requestResult.getMsg()).show();
                            dialog.dismiss();
                            Intent intent = new Intent();
                            setResult(105, intent);
                            activity.finish();  // 消费成功
                        } else {
                            XToast.error(requestResult.getMsg()).show();
                        }
                    }
                });
    }

    /**
     * 生成预定订单。准备提交服务器。支付
     */
    private void saveOrder() {
        // Runs the same receiver and total checks that the bond path ran in onClick.
        if (!checkDataValid(true)) {
            return;
        }
        // Unlike the bond save, this request carries no mall_type and no pay_code.
        NetWorkHelper.obtain().url("OrderMergeSave.ashx", this)
                .params("login_id", loginInfobean.getLoginId())       //    用户id
                .params("ids_count", orderInfo)    //    productIds:counts
                .params("pay_type", payWayValue)    //    支付类型
                .params("addr_man", receiveInfo.getReceive_name())   //  收货人 的 名字
                .params("addr_addr", receiveInfo.getReceive_addr())   //  收货人 的 地址
                .params("addr_phone", receiveInfo.getReceive_phone())       //   收货人 的手机号码
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String result, String cache) {
                        // Any result other than "0" counts as a saved order. The result string is
                        // passed on as order_id for "alipay" and "allinpay" and as prepayid_sign
                        // for "wxpay". Any other payWayValue starts no screen.
                        if (!"0".equals(result)) {// 保存订单成功，引导支付
                            // 引导 具体的 支付
                            if ("alipay".equals(payWayValue)) {  // 支付宝支付
                                Intent intent = new Intent(activity, AliPayPortalActivity.class);
                                intent.putExtra("order_id", result);
                                intent.putExtra("order_type", "m");
                                if (productNames != null && !"".equals(productNames)) {
                                    // The first character of product_names is dropped before it is
                                    // passed on as "p_name". Only the sent value is trimmed, so a
                                    // second try sends the same names.
                                    intent.putExtra("p_name", productNames.substring(1));  // 去除首字符
                                }
                                // The total is sent as the float's text, e.g. 12.5 becomes "12.5".
                                intent.putExtra("total_price", "" + totalPrice);
                                // Started with request code 200, so a 105 result from the portal
                                // closes this screen through onActivityResult.
                                activity.startActivityForResult(intent, 200);
                            } else if ("wxpay".equals(payWayValue)) {  // 微信支付
                                Intent intent = new Intent(activity, WxPayPortalActivity.class);
                                intent.putExtra("prepayid_sign", result);
                                intent.putExtra("order_type", "m");

                                if (productNames != null && !"".equals(productNames)) {
                                    // Same first-character trim as for the "alipay" portal.
                                    intent.putExtra("p_name", productNames.substring(1));  // 去除首字符
                                }
                                intent.putExtra("total_price", "" + totalPrice);
                                activity.startActivityForResult(intent, 200);
                            } else if ("allinpay".equals(payWayValue)) { // 银行卡支付
                                Intent intent = new Intent(activity, AllinPayPortalActivity.class);
                                intent.putExtra("order_id", result);
                                intent.putExtra("order_type", "m");
                                if (productNames != null && !"".equals(productNames)) {
                                    intent.putExtra("p_name", productNames.substring(1));  // 去除首字符
                                }
                                // The bank card page receives the total in fen as a whole number,
                                // e.g. 12.5 becomes "1250", rounded to the nearest fen.
                                intent.putExtra("total_price", "" + Math.round(totalPrice * 100));
                                // Same request code as the other portals, so their results are
                                // handled the same way.
                                activity.startActivityForResult(intent, 200);
                            }
                        }
                    }
                });
    }

    /**
     * 弹出的支付方式选择按钮窗口
     */
    private class PopupWindows extends PopupWindow {
        /**
         * Constructing the popup shows it immediately, anchored to the bottom of the parent's
         * window, and wires each item's listener.
         */
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            // FILL_PARENT and MATCH_PARENT are the same constant, so the popup covers the whole
            // window.
            setWidth(LinearLayout.LayoutParams.FILL_PARENT);// 宽度
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT); // 高度
            // With a background drawable set, plus focusable and outside-touchable, a touch
            // outside the content or the back key dismisses the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
            update();
            //控件
            LinearLayout bondlinear = (LinearLayout) view.findViewById(R.id.item_popupwindows_nonglbond);
            final LinearLayout bankCardLinear = (LinearLayout) view.findViewById(R.id.item_popupwindows_allinpay);
            LinearLayout Alipaylinear = (LinearLayout) view.findViewById(R.id.item_popupwindows_alipay);
            LinearLayout Wxlinear = (LinearLayout) view.findViewById(R.id.item_popupwindows_wx);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            //监听器
            bondlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("农乐币支付");
                    payWayValue = "nonglbondpay";
                    dismiss();
                }
            });
            // "allinpay" leads saveOrder to the bank card portal, which receives the total in fen.
            bankCardLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("银行卡支付");
                    payWayValue = "allinpay";
                    dismiss();
                }
            });
            Wxlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("微信支付");
                    payWayValue = "wxpay";
                    dismiss();
                }
            });
            Alipaylinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("支付宝");
                    payWayValue = "alipay";
                    dismiss();
                }
            });
            // Cancel closes the popup without touching payWayValue, so the earlier choice stays.
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
