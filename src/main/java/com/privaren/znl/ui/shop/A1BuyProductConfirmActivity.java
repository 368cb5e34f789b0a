/*
 * Shows the purchase confirmation screen for one product. It reads the product, title, mall type
 * and starting quantity from the launching Intent, fills in the product details, and defaults the
 * delivery details to the logged-in user's registration data. Quantity changes only through the
 * plus and minus buttons, and they and a text watcher on the quantity field keep num, the price
 * total and, for bond payment, the bond total in step. The confirm button branches on the payment
 * way picked in a popup: bond payment asks for a pay password and posts OrderSaveByBond.ashx,
 * while other ways post OrderSave.ashx and then open a payment portal. Address screens and portals
 * all use request code 200, and a 105 result from any of them is passed on to this screen's
 * caller.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.ProductDetail;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class A1BuyProductConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as this, kept so anonymous listeners and network callbacks can start activities,
     * set results and finish.
     */
    private A1BuyProductConfirmActivity activity;
    private String title;

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ProductDetail detail;
    private RelativeLayout receiveAddrRL;
    private LinearLayout productAddReceiveInfoLL;
    private TextView receiveNameTV;
    private TextView receivePhoneTV;
    private TextView receiveAddrTV;
    private int mScreenWidth;
    private Button addBTN;
    private Button subBTN;
    private EditText numberEDT;
    /**
     * Current quantity, sent as nz_count. It starts from the product_num extra, is then driven by
     * the buttons and the text watcher, and the minus button never takes it below 0.
     */
    private int num = 0;
    /**
     * Set to nonglbondpay in onCreate and changed afterwards only by the payment popup; the
     * confirm button reads it to choose between the password flow and saveOrder.
     */
    private String payWayValue = "";  // nonglbondpay-农乐币；alipay-支付宝；wxpay-微信；allinpay-通联；hd
    private TextView payWayTV;
    private TextView totalPriceTV;
    /**
     * Unit price parsed from the product's price string, or 0 when that string fails isNumeric;
     * every displayed total is price times num.
     */
    private float price;
    private TextView totalBondTV;
    private LinearLayout totalBondLL;
    /**
     * Bond deducted per item, truncated to an int, so "2.8" gives 2; when it is 0 the bond total
     * row is hidden.
     */
    private int lessBond;
    private RelativeLayout payWayRL;
    /**
     * Pay password dialog, kept in a field so a successful bond order can dismiss it from the
     * network callback.
     */
    private Dialog dialog;
    private String mallType;
    /**
     * Delivery name, phone and address sent with both kinds of order request; replaced whenever an
     * address screen returns 101 or 102.
     */
    private ReceiveInfo receiveInfo;
    /**
     * At most two fraction digits, so 37.456 prints as "37.46"; it comes from the default locale,
     * so grouping separators may appear in large totals.
     */
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while BaseActivity's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_product_addr_number);
        activity = this;
        df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        Intent intent = activity.getIntent();
        title = intent.getStringExtra("title");
        mallType = intent.getStringExtra("mall_type");
        detail = (ProductDetail) intent.getSerializableExtra("product");
        // Falls back to 0 when the launching Intent carries no product_num.
        num = intent.getIntExtra("product_num", 0);
        // Must run before anything below, because it assigns every view field used later,
        // including numberEDT and totalPriceTV.
        initView();
        // Setting the text synchronously fires OnTextChangeListener, which sets num again and
        // writes a total; price is still 0 at this point, so the total is written again further
        // down.
        numberEDT.setText(String.valueOf(num));
        /*-----------------------------------------------产品图片begin----------------------------------------------*/
        ImageView productPic = (ImageView) findViewById(R.id.product_pic_iv);
        // The picture is made square at one third of the screen width; the zero check leaves the
        // layout's own size when the width could not be read.
        int pictureRequestW = mScreenWidth / 3;
        if (pictureRequestW != 0) {
            LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(pictureRequestW, pictureRequestW);
            productPic.setLayoutParams(li);
        }
        ImgC autoLoadUrl = ImgC.New(this);
        autoLoadUrl.setUrl(detail.getImg());
        autoLoadUrl.setImageView(productPic);
        ImageHelper.obtain().load(autoLoadUrl);
        /*-----------------------------------------------产品图片end----------------------------------------------*/
        // 产品名称
        TextView productNameTV = (TextView) findViewById(R.id.product_name_tv);
        productNameTV.setText(detail.getP_name());
        // 产品种类
        TextView productTypeTV = (TextView) findViewById(R.id.product_type_tv);
        productTypeTV.setText("种类:" + detail.getType_name());
        // 产品规格
        TextView productSpecTV = (TextView) findViewById(R.id.product_spec_tv);
        productSpecTV.setText("规格:" + detail.getSpec());
        // 产品单价
        TextView productPriceTV = (TextView) findViewById(R.id.product_price_tv);
        productPriceTV.setText("¥" + detail.getPrice());
        // Parsing only after isNumeric passes keeps a null or non-digit price from reaching
        // Float.parseFloat.
        if(isNumeric(detail.getPrice())) {
            price = Float.parseFloat(detail.getPrice());
        }else {
            price = 0;
        }
        Log.i("tag",detail.getLess_by_bond() + "");
        // 每件产品抵扣农直币的数量
        if(isNumeric(detail.getLess_by_bond())) {
            lessBond = (int) Float.parseFloat(detail.getLess_by_bond());
            Log.i("tag",lessBond + "");
        }else {
            lessBond = 0;
        }

        // 收货地址
        receiveInfo = new ReceiveInfo();
        // 默认获取用户的注册地址为收货地址
        if(loginInfobean != null) {
            receiveInfo.setReceive_name(loginInfobean.getNickname());
            receiveInfo.setReceive_phone(loginInfobean.getLoginId());
            // Region names are joined with no separator, e.g. province, city and county names run
            // together in one string.
            receiveInfo.setReceive_addr(loginInfobean.getProvinceName() + loginInfobean.getCityName()
                    + loginInfobean.getCountyName() + loginInfobean.getTownName()
                    + loginInfobean.getVillageName());

            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }
        // Now that price is known the total is recomputed and formatted, e.g. price 12.5 and num 3
        // show "¥37.5".
        totalPriceTV.setText("¥" + df.format(price * num));
        payWayTV.setText("农乐币支付");
        // Bond payment is the default way, matching the label set just above.
        payWayValue = "nonglbondpay";
        if(lessBond == 0){
            totalBondLL.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for null, otherwise whether the whole string is an optional minus, at least
     * one digit and whatever follows; "12.50" and "-3" pass, "abc" fails.
     */
    private boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }

        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /*-------------------------------------------Activity容器 begin ----------------------------------------*/
    private void initView() {


        /*-------------------------------------------------app_title begin----------------------------------------------*/
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        // The background is set twice; the later setBackgroundColor call is the one that stays.
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        /*--------------------------------------------app_title end---------------------------------------------*/

        /*-------------------------------------------------业务逻辑 begin----------------------------------------------*/
        /*-------------------------------------------------收货地址 begin----------------------------------------------*/
        receiveAddrRL = findViewById(R.id.receive_addr_rl);
        // Both the address block and the add-address prompt route to this activity's onClick,
        // which tells them apart by view id.
        receiveAddrRL.setOnClickListener(this);
        productAddReceiveInfoLL = findViewById(R.id.product_add_receive_info_ll);
        productAddReceiveInfoLL.setOnClickListener(this);
        receiveNameTV = findViewById(R.id.receive_name_tv);
        receivePhoneTV = findViewById(R.id.receive_phone_tv);
        receiveAddrTV = findViewById(R.id.receive_addr_tv);
        /*-------------------------------------------------收货地址 end----------------------------------------------*/

        /*-------------------------------------------------产品数量 begin----------------------------------------------*/
        //获取手机屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The width read here is used by onCreate to size the product picture after initView
        // returns.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        addBTN = findViewById(R.id.add_btn);
        subBTN = findViewById(R.id.sub_btn);
        numberEDT = findViewById(R.id.number_edt);
        //对按钮设置不同的tag值，等到增加、减少按钮点击时区分设置
        addBTN.setTag("+");
        subBTN.setTag("-");
        //禁止软键盘弹出
        numberEDT.setInputType(InputType.TYPE_NULL);
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        numberEDT.addTextChangedListener(new OnTextChangeListener());
        /*-------------------------------------------------产品数量 end----------------------------------------------*/

        /*-------------------------------------------------支付方式 begin----------------------------------------------*/
        payWayTV = findViewById(R.id.pay_way_tv);
        totalPriceTV = findViewById(R.id.total_price_tv);
        totalBondTV = findViewById(R.id.total_bond_tv);
        totalBondLL = findViewById(R.id.total_bond_ll);
        // Confirm has no field of its own; onClick handles it through its view id.
        findViewById(R.id.confirm_buy_ll).setOnClickListener(this);
        payWayRL = findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);
        /*-------------------------------------------------支付方式 end----------------------------------------------*/

        /*-------------------------------------------------业务逻辑 end----------------------------------------------*/
    }
    /*--------------------------------------------Activity容器 end----------------------------------------*/

    @Override
    public void onClick(View v) {
        // Only the two address cases use this Intent; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.pay_way_rl:
                // The popup shows itself from its constructor, so no reference is kept; each tap
                // builds a new one.
                new PopupWindows(activity,payWayRL);
                break;
            case R.id.confirm_buy_ll:
                // Bond payment is validated here before the password dialog, while every other way
                // goes to saveOrder, which runs the same check itself.
                if("nonglbondpay".equals(payWayValue)){
                    Log.i("AAA",payWayValue);
                    // 判断数据是否完整
                    if(!checkDataValid(true)){
                        return;
                    }
                    showPayPwdDlg();
                }else{
                    saveOrder();
                }
                break;
            case R.id.receive_addr_rl:
                intent.putExtra("title","收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductReceiveAddrActivity.class));
                // Request code 200 is shared with the add-address screen and the payment portals;
                // onActivityResult tells outcomes apart by result code.
                activity.startActivityForResult(intent, 200);
                break;
            case R.id.product_add_receive_info_ll:
                // 增加收货信息
                intent.putExtra("title","增加收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductAddReceiveInfoActivity.class));
                activity.startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 carries a chosen address, which replaces receiveInfo and is shown.
        if(requestCode == 200 && resultCode == 101){
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }else if(requestCode == 200 && resultCode == 102){
            // Result 102 carries a newly added address, so the address block is shown and the
            // add-address prompt hidden before filling it in.
            receiveAddrRL.setVisibility(View.VISIBLE);
            productAddReceiveInfoLL.setVisibility(View.GONE);
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }else if(requestCode == 200 && resultCode == 105){
            // Result 105 from any screen started with code 200 is passed back to this screen's
            // caller, and this screen closes.
            setResult(105, new Intent());
            activity.finish();
        }
    }

    /**
     * Checks name, phone and address for null or empty in that order, then quantity, then total,
     * stopping at the first failure. isAlert controls the toasts, except the no-receiveInfo case,
     * which always shows one.
     */
    private boolean checkDataValid(boolean isAlert){
        if(receiveInfo != null) {
            if(receiveInfo.getReceive_name() != null && !"".equals(receiveInfo.getReceive_name())) {
                if (receiveInfo.getReceive_phone() != null && !"".equals(receiveInfo.getReceive_phone())) {
                    if (receiveInfo.getReceive_addr() != null && !"".equals(receiveInfo.getReceive_addr())) {
                        if (num <= 0){
                            if(isAlert) {
                                XToast.error("购买数量不能为0").show();
                            }
                            return false;
                        }else if (num * price <= 0){
                            if(isAlert) {
                                XToast.error("总价不能为0").show();
                            }
                            return false;
                        }
                    } else {
                        if(isAlert) {
                            XToast.error("收货地址不能为空").show();
                        }
                        return false;
                    }
                } else {
                    if(isAlert) {
                        XToast.error("收货人联系方式不能为空").show();
                    }
                    return false;
                }
            } else {
                if(isAlert) {
                    XToast.error("收货人不能为空").show();
                }
                return false;
            }
        }else {
            XToast.error("您没有注册地址，不能进行购买").show();
            return false;
        }
        return true;
    }

    /**
     * Builds a password dialog from its own layout; only the confirm button acts, by passing the
     * dialog's EditText to saveOrderByBond, while cancel just lets AlertDialog close it.
     */
    private void showPayPwdDlg(){
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.a1_buy_bond_pay_pwd, null);
        EditText payPwdEDT = layout.findViewById(R.id.pay_pwd_edt);
        dialog = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Light_Dialog)
                .setTitle("请输入支付密码")
                .setView(layout)
                .setPositiveButton("确 认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveOrderByBond(payPwdEDT);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /**
                         * 关闭dialog
                         */
                    }
                })
                .create();
        // A transparent window background lets the inflated layout define the dialog's look.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void saveOrderByBond(EditText payPwdEDT){
        // Length is checked on the raw text before trimming; for example "12345" is rejected as
        // shorter than 6 characters.
        if(payPwdEDT.length() <= 0){
            XToast.error("支付密码不能为空").show();
            return;
        }
        if(payPwdEDT.length() < 6){
            XToast.error("支付密码不能少于6位").show();
            return;
        }
        // The trimmed password is sent as pay_code along with the delivery fields, product id,
        // name, unit price, count, mall type and pay type.
        String payCode = payPwdEDT.getText().toString().trim();
        NetWorkHelper.obtain().url("OrderSaveByBond.ashx",this)
                .params("login_id",loginInfobean.getLoginId())
                .params("addr_man",receiveInfo.getReceive_name())
                .params("addr_addr",receiveInfo.getReceive_addr())
                .params("addr_phone",receiveInfo.getReceive_phone())
                .params("nz_id",detail.getId())
                .params("p_name",detail.getP_name())
                .params("price",detail.getPrice())
                .params("nz_count",num)
                .params("mall_type",mallType)
                .params("pay_code",payCode)
                .params("pay_type",payWayValue)
                .PostCall(new GsonShopCallback<RequestResult>(this) {
                    @Override
                    protected void Success(RequestResult result,String hint) {
                        // A non-zero status is taken as a placed order: the server's message is
                        // shown, the dialog closed and 105 returned to the caller. Status 0 only
                        // shows the message and keeps the screen open.
                        if(result.getStatus() != 0) {
                            XToast.error(result.getMsg()).show();
                            dialog.dismiss();
                            Intent intent = new Intent();
                            setResult(105, intent);
                            activity.finish();
                        } else { // 提交失败
                            XToast.error(result.getMsg()).show();
                        }
                    }
                });
    }

    /**
     * Creates the order for every way except bond payment, then acts on the hint returned with the
     * response.
     */
    private void saveOrder(){
        // 判断数据是否完整
        if(!checkDataValid(true)){
            return;
        }

        NetWorkHelper.obtain().url("OrderSave.ashx",this)
                .params("login_id",loginInfobean.getLoginId())
                .params("nz_id",detail.getId())
                .params("p_name",detail.getP_name())
                .params("price",detail.getPrice())
                .params("nz_count",num)
                .params("mall_type",mallType)
                .params("pay_type",payWayValue)
                .params("pay_status","0")
                .params("addr_man",receiveInfo.getReceive_name())
                .params("addr_addr",receiveInfo.getReceive_addr())
                .params("addr_phone",receiveInfo.getReceive_phone())
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String result,String hint) {
                        // A hint of "0" means no order was created and nothing further happens;
                        // otherwise the hint is passed to the portal as the order id or as the
                        // prepay sign.
                        if(!"0".equals(hint)) {
                            // This branch finishes at once with result 105 and starts no portal.
                            if("hd".equals(payWayValue)){
                                XToast.success("订单提交成功").show();
                                Intent intent = new Intent();
                                setResult(105, intent);
                                activity.finish();
                            }else if("alipay".equals(payWayValue)){
                                Intent intent = new Intent(activity, AliPayPortalActivity.class);
                                intent.putExtra("order_id",hint);
                                intent.putExtra("p_name",detail.getP_name());
                                intent.putExtra("price",detail.getPrice());
                                // This total re-parses the price string rather than using the
                                // price field, and is not formatted, e.g. "12.5" and num 3 give
                                // "37.5".
                                intent.putExtra("total_price",Float.parseFloat(detail.getPrice())*num + "");
                                intent.putExtra("specs",detail.getSpec());
                                intent.putExtra("count",num+"");
                                activity.startActivityForResult(intent, 200);
                            }else if("wxpay".equals(payWayValue)){
                                Intent intent = new Intent(activity, WxPayPortalActivity.class);
                                intent.putExtra("prepayid_sign",hint);
                                intent.putExtra("p_name",detail.getP_name());
                                // This total uses the price field and plain float-to-string
                                // conversion.
                                intent.putExtra("total_price",price*num + "");
                                activity.startActivityForResult(intent, 200);
                            }else if("allinpay".equals(payWayValue)){
                                Intent intent = new Intent(activity, AllinPayPortalActivity.class);
                                intent.putExtra("order_id",hint);
                                intent.putExtra("order_type","m");
                                intent.putExtra("p_name",detail.getP_name());
                                // Allinpay gets the total in cents, rounded to an int; e.g. price 12.5
                                // and num 3 give "3750".
                                intent.putExtra("total_price",Math.round(price * num * 100) + "");
                                activity.startActivityForResult(intent, 200);
                            }
                        }
                    }
                });
    }
    /**
     * Full-screen popup listing the payment ways. Each option writes the label, payWayValue and
     * the bond total, then dismisses; cancel only dismisses.
     */
    private class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout ll_popup = view.findViewById(R.id.ll_popup);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The background drawable, together with focusable and outside touch, lets a tap
            // outside the content close the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown at the bottom of the window that holds parent; the fade-in animation was
            // started on the content view above.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            LinearLayout nonglbondLL = view.findViewById(R.id.item_popupwindows_nonglbond);// 农乐币支付
            LinearLayout allinpayLL = view.findViewById(R.id.item_popupwindows_allinpay);// 通联支付
            LinearLayout alipayLL = view.findViewById(R.id.item_popupwindows_alipay);// 支付宝支付
            LinearLayout wxLL = view.findViewById(R.id.item_popupwindows_wx);// 微信支付
            Button cancelBTN = view.findViewById(R.id.item_popupwindows_cancel);// 取消按钮

            // 农直币支付
            nonglbondLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置支付方式
                    payWayTV.setText("农乐币支付");
                    payWayValue = "nonglbondpay";
                    // Bond payment shows per-item bond times quantity, e.g. lessBond 2 and num 3
                    // give "6".
                    totalBondTV.setText(lessBond * num + "");
                    dismiss();
                }
            });

            // 微信支付
            wxLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置支付方式
                    payWayTV.setText("微信支付");
                    payWayValue = "wxpay";
                    // Payment ways other than bond deduct no bond, so the bond total reads 0.
                    totalBondTV.setText("0");
                    dismiss();
                }
            });

            // 通联支付
            allinpayLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置支付方式
                    payWayTV.setText("银行卡支付");
                    payWayValue = "allinpay";
                    totalBondTV.setText("0");
                    dismiss();
                }
            });

            // 支付宝支付
            alipayLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置支付方式
                    payWayTV.setText("支付宝");
                    payWayValue = "alipay";
                    totalBondTV.setText("0");
                    dismiss();
                }
            });

            // 取消按钮
            cancelBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 销毁弹出框
                    dismiss();
                }
            });
        }
    }

    /**
     * Steps num by one per click in the direction given by the button's tag and refreshes the
     * totals; an empty field resets everything to 0.
     */
    class OnButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String initNum = numberEDT.getText().toString();
            if(initNum!=null&&!initNum.equals("")){
                //点击 - 按钮后，每次减1
                if(v.getTag().equals("-")){
                    num--;
                    // Going below 0 is undone and reported, so minus at 0 leaves num at 0.
                    if(num<0){
                        num++;
                        XToast.error("请输入一个大于0的数字").show();
                    }else{
                        // setText fires OnTextChangeListener first, which writes an unformatted
                        // total; the line after this overwrites it with the formatted one.
                        numberEDT.setText(String.valueOf(num));
                        if(isNumeric(numberEDT.getText().toString())) {
                            totalPriceTV.setText("¥" + df.format(price * num));
                            if("nonglbondpay".equals(payWayValue)){
                                totalBondTV.setText(lessBond * num + "");
                            }
                        }
                    }
                    //点击 + 按钮后，每次加1
                }else if(v.getTag().equals("+")){
                    num++;
                    // After an increment, num is below 0 only if it wrapped past
                    // Integer.MAX_VALUE; that step is undone.
                    if(num<0){
                        num--;
                        XToast.error("请输入一个大于0的数字").show();
                    }else{
                        numberEDT.setText(String.valueOf(num));
                        if(isNumeric(numberEDT.getText().toString())) {
                            totalPriceTV.setText("¥" + df.format(price * num));
                            if("nonglbondpay".equals(payWayValue)){
                                totalBondTV.setText(lessBond * num + "");
                            }
                        }
                    }
                }
            }else{
                num = 0;
                numberEDT.setText("0");
            }
        }
    }

    /**
     * Keeps num and the totals in step with the field's text after every change, whether a button
     * or onCreate set it.
     */
    class OnTextChangeListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numberStr = s.toString();
            if(numberStr!=null&&!numberStr.equals("")){
                // Because the keyboard is disabled, the text is written only by code, as a decimal
                // integer.
                int initCount = Integer.parseInt(numberStr);
                if(initCount<0){
                    XToast.error("请输入一个大于0的数字").show();
                }else{
                    // Moves the cursor to the end of the new text.
                    numberEDT.setSelection(numberEDT.getText().toString().length());
                    num = initCount;
                    if(isNumeric(numberEDT.getText().toString())) {
                        // This total is not passed through df, e.g. price 12.5 and text "3" show
                        // "¥37.5"; the button listener replaces it with the formatted value right
                        // after.
                        totalPriceTV.setText("¥" + price * Float.valueOf(numberEDT.getText().toString()).floatValue());
                        if("nonglbondpay".equals(payWayValue)){
                            totalBondTV.setText(lessBond * num + "");
                        }
                    }
                }
            }else{
                // For empty text only num is reset; isNumeric fails on the empty field, so the
                // total and bond labels keep their old values.
                num = 0;
                if(isNumeric(numberEDT.getText().toString())) {
                    totalPriceTV.setText("¥" + price * Float.valueOf(numberEDT.getText().toString()).floatValue());
                    if("nonglbondpay".equals(payWayValue)){
                        totalBondTV.setText(lessBond * num + "");
                    }
                }
            }
        }
    }
}
