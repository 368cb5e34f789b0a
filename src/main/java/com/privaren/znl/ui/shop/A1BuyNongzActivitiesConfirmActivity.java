/*
 * Shows a purchase confirmation screen for the products of an activity offer, taking the offer
 * detail and mode flags from the launching intent and the default address from the logged-in user.
 * A quantity field, its two step buttons and a text watcher keep the shared fields num, price,
 * lessBond and count_limit in step with the price and bond totals. A popup sets payWayValue, which
 * decides what the confirm button does: ask for a pay password and post a bond order, or post a
 * plain order and open a payment screen with the returned id and amount. Address and payment
 * screens all use request code 200, and their result codes decide whether the screen finishes or
 * re-enables the confirm button.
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
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NongzActivitiesProductAdapter;
import com.privaren.znl.bean.shop.ActivitiesProductItem;
import com.privaren.znl.bean.shop.NongzActivitiesDetail;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class A1BuyNongzActivitiesConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current purchase quantity; it stays 0 until the text watcher reads the first text put in the
     * quantity field.
     */
    private int num = 0;
    private String title;
    private LinearLayout productAddReceiveInfoLL;
    private RelativeLayout receiveAddrRL;
    private TextView tsure;
    private LinearLayout l1;
    private TextView receiveNameTV;
    private TextView receivePhoneTV;
    private TextView receiveAddrTV;
    private MyListView mListView;
    private ReceiveInfo receiveInfo;
    private ArrayList<ActivitiesProductItem> mDatas;
    private NongzActivitiesProductAdapter mAdapter;
    private TextView nowActivitiesPriceTV;
    private EditText numberEDT;
    private Button addBTN;
    private Button subBTN;
    private TextView payWayTV;
    private DecimalFormat df;
    /**
     * Used as a per-unit figure: it is multiplied by num for the shown total, for checkDataValid
     * and for the fallback order amount.
     */
    private float price;// 农人总价格
    private TextView totalPriceTV;
    private TextView totalBondTV;// 总共抵扣农人币
    private RelativeLayout payWayRL;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * act_type "3" switches the screen into bargain mode: a different confirm label, l1 hidden, an
     * extra order parameter and a jump to BargainTabActivity after saving.
     */
    private String mallType,act_type;
    private NongzActivitiesDetail detail;
    private LinearLayout confirmBuyLL;
    /**
     * Holds the selected payment code ("nonglbondpay", "allinpay", "wxpay" or "alipay" from the
     * popup); onClick and nozOrderSave branch on it.
     */
    private String payWayValue = "";
    private String id;
    private String money;
    /**
     * Kept in a field so the bond order callback can dismiss the password dialog.
     */
    private Dialog dialog;
    /**
     * Bond deduction per unit, multiplied by num whenever the bond total is shown; 0.0 when the
     * detail value is not numeric.
     */
    private Double lessBond;
    /**
     * When "1", the payment popup offers only the bond option.
     */
    private String save_tag;
    /**
     * Upper bound on the quantity; 0 means no limit, which is why every check tests count_limit !=
     * 0 first.
     */
    private int count_limit = 0;
    /**
     * Set while a plain order request is in flight so saveOrder ignores repeat taps; cleared by
     * failures and by result codes in onActivityResult.
     */
    private boolean submiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and matches the toolbar colour that initView applies.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_confirm);

        df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        act_type = intent.getStringExtra("act_typeaaa");
        save_tag = intent.getStringExtra("save_type");

        // initView runs after title is read, because it puts title on the toolbar.
        initView();
        if (act_type != null && act_type.equals("3")){
            tsure.setText("确定发起砍价");
            l1.setVisibility(View.GONE);
        }
        mallType = intent.getStringExtra("mall_type");
        detail = (NongzActivitiesDetail) intent.getSerializableExtra("activities_nongz");
        String count = detail.getCount_limit();
        // A null or empty count_limit becomes 0, meaning no limit; e.g. "5" caps the quantity at
        // 5.
        count_limit = Integer.parseInt(count == null || "".equals(count) ? "0" : count);
        mDatas = new ArrayList<>();
        mDatas.addAll(detail.getNzlist());
        mAdapter = new NongzActivitiesProductAdapter(this,R.layout.a1_buy_nongz_product_lv_item,mDatas);
        mListView.setAdapter(mAdapter);

        nowActivitiesPriceTV.setText("¥" + detail.getNew_total_price());
        // The same string is shown as the price and parsed as price, so a non-numeric value would
        // throw here.
        price = Float.parseFloat(detail.getNew_total_price());

        // 设置能抵扣的农人币
        String[] temp = (detail.getLess_by_bond() == null ? "" : detail.getLess_by_bond()).split("@");
        // Only the part before the first "@" is used, e.g. "2.5@x" gives lessBond 2.5. A null
        // value becomes "", whose split yields one empty part that fails isNumeric and falls to
        // 0.0.
        if (temp[0] != null && isNumeric(temp[0])){
            lessBond = Double.parseDouble(temp[0]);
            // num is still 0 here, so this shows "0.0" until the quantity field is filled below.
            totalBondTV.setText(lessBond * num + "");
        } else {
            lessBond = 0.0;
            totalBondTV.setText("0");
        }

        // 用户默认收货地址
        receiveInfo = new ReceiveInfo();
        receiveInfo.setReceive_name(loginInfobean.getNickname());
        // The login id stands in as the receiver phone number for the default address.
        receiveInfo.setReceive_phone(loginInfobean.getLoginId());
        String province = loginInfobean.getProvinceName();
        String city = loginInfobean.getCityName();
        String county = loginInfobean.getCountyName();
        String town = loginInfobean.getTownName();
        String village = loginInfobean.getVillageName();
        // The default address is the user's region names joined with no separator.
        receiveInfo.setReceive_addr(province + city + county + town + village);
        receiveNameTV.setText(receiveInfo.getReceive_name());
        receivePhoneTV.setText(receiveInfo.getReceive_phone());
        receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());

        //默认支付方式
        payWayTV.setText("农乐币支付");
        // Bond payment is preselected, so the confirm button goes to the password dialog unless
        // another method is picked.
        payWayValue = "nonglbondpay";

        // 设置数量
        numberEDT.setText("1");
    }
    private boolean isNumeric(String content) {
        // Accepts any text that begins with an optional minus and at least one digit; empty text
        // fails, so callers use it to skip totals for empty fields.
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        Matcher isNum = pattern.matcher(content);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = (TextView)findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView)findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout)findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // This colour replaces the black background set a few lines above.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText(title);
        receiveAddrRL = (RelativeLayout) findViewById(R.id.receive_addr_rl);

        productAddReceiveInfoLL = (LinearLayout) findViewById(R.id.product_add_receive_info_ll);

        receiveNameTV = (TextView) findViewById(R.id.receive_name_tv);
        receivePhoneTV = (TextView) findViewById(R.id.receive_phone_tv);
        receiveAddrTV = (TextView) findViewById(R.id.receive_addr_tv);
        tsure = (TextView) findViewById(R.id.a1_buy_confirm_sure);
        l1 = (LinearLayout) findViewById(R.id.a1_buy_confirm_l);
        mListView = (MyListView) findViewById(R.id.activities_product_clv);
        nowActivitiesPriceTV = (TextView) findViewById(R.id.now_activities_price_tv);
        addBTN = (Button) findViewById(R.id.add_btn);
        subBTN = (Button) findViewById(R.id.sub_btn);
        numberEDT = (EditText) findViewById(R.id.number_edt);
        // The tags let the single OnButtonClickListener class tell the two step buttons apart.
        addBTN.setTag("+");
        subBTN.setTag("-");
        // Restricts the keyboard to digits, which the watcher relies on when it parses the text as
        // an int.
        numberEDT.setInputType(InputType.TYPE_CLASS_NUMBER);
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        numberEDT.addTextChangedListener(new OnTextChangeListener());

        payWayTV = (TextView) findViewById(R.id.pay_way_tv);

        totalPriceTV = (TextView) findViewById(R.id.total_price_tv);
        // Both price and num are still 0 here, so the total starts as "¥0" until onCreate fills
        // the quantity.
        totalPriceTV.setText("¥" + df.format(price * num));
        totalBondTV = (TextView) findViewById(R.id.total_bond_tv);

        confirmBuyLL = (LinearLayout) findViewById(R.id.confirm_buy_ll);
        confirmBuyLL.setOnClickListener(this);
        payWayRL = (RelativeLayout) findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The switch dispatches on the clicked view's id; in initView only the confirm and payment
        // rows get this activity as listener.
        switch (v.getId()) {
            case R.id.receive_addr_rl:// 收货地址
                intent.putExtra("title","收货地址");
                intent.setComponent(new ComponentName(this,A1BuyProductReceiveAddrActivity.class));
                // Result codes 101 and 102 from this screen carry the chosen address back to
                // onActivityResult.
                startActivityForResult(intent, 200);
                break;
            case R.id.product_add_receive_info_ll:// 增加收货地址
                intent.putExtra("title","增加收货地址");
                intent.setComponent(new ComponentName(this,A1BuyProductAddReceiveInfoActivity.class));
                startActivityForResult(intent,200);
                break;
            case R.id.confirm_buy_ll:
                // The count limit is checked first, so it applies to both the bond path and the
                // plain order path.
                if (count_limit != 0 && num > count_limit){
                    XToast.error("您购买的数量超出限定").show();
                    break;
                }
                // Bond payment validates here and asks for the password; submiting is not used on
                // this path.
                if ("nonglbondpay".equals(payWayValue)){
                    if (!checkDataValid(true)) {
                        break;
                    }
                    showPayPwdDlg();
                    break;
                }
                // All other payment codes go through saveOrder, which repeats the validation and
                // guards double taps.
                saveOrder();
                break;
            case R.id.pay_way_rl:
                // The popup shows itself from its constructor, so no reference is kept.
                new A1BuyNongzActivitiesConfirmActivity.PopupWindows(this, payWayRL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is shared by the address screens and the payment portals; the result
        // code alone says which case applies. 101 replaces the current address.
        if (requestCode == 200 && resultCode == 101){
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }
        else if (requestCode == 200 && resultCode == 102){
            receiveAddrRL.setVisibility(View.VISIBLE);
            productAddReceiveInfoLL.setVisibility(View.GONE);

            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }
        else if (requestCode == 200 && resultCode == 105){
            // 105 is passed on to this screen's caller before finishing, the same code sent after
            // a finished order.
            setResult(105, new Intent());
            finish();
        }
        else if (requestCode == 200 && (resultCode == 106 || resultCode == RESULT_CANCELED)){
            // 106 or a cancelled payment screen makes the order submittable again.
            submiting = false;
            confirmBuyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
        }
    }

    /**
     * tip decides whether a failed check shows a toast; both checks return false without changing
     * state.
     */
    private boolean checkDataValid(boolean tip) {
        if (num <= 0) {
            if (tip) {
                XToast.error("购买数量不能为0").show();
            }
            return false;
        }
        // Catches a zero or negative price even when the quantity is valid, e.g. price 0 with num
        // 3 gives 0.
        if (num * price <= 0) {
            if (tip) {
                XToast.error("总价不能为0").show();
            }
            return false;
        }
        return true;
    }

    private void showPayPwdDlg() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the dialog takes it as its content view.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.a1_buy_bond_pay_pwd, null);
        EditText payPwdEDT = (EditText) ll.findViewById(R.id.pay_pwd_edt);
        dialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog)
                .setTitle("请输入支付密码")
                .setView(ll)
                .setPositiveButton("确 认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        saveOrderByBond(payPwdEDT);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create();
        // A transparent window background leaves only the inflated layout visible around the Holo
        // dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    private void saveOrderByBond(EditText payPwdEDT) {
        // Lengths are checked on the untrimmed text, so e.g. "12345" is refused as shorter than
        // six characters while the trimmed value is what gets sent.
        if (payPwdEDT.length() <= 0) {
            XToast.error("支付密码不能为空").show();
            return;
        }
        if (payPwdEDT.length() < 6) {
            XToast.error("支付密码不能少于6位").show();
            return;
        }
        String payPwd = payPwdEDT.getText().toString().trim();
        // Posts the bond order with the current quantity, offer id, mall type and the entered
        // password as pay_code.
        NetWorkHelper.obtain().url("NongzActivityOrderSaveByBond.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", detail.getId())
                .params("count", num)
                .params("mall_type", mallType)
                .params("pay_code", payPwd)
                .params("pay_type", payWayValue)
                .PostCall(new GsonShopCallback<RequestResult>(this) {
                    @Override
                    protected void Success(RequestResult result, String time) {
                        // A non-zero status closes the dialog and leaves: bargain mode opens the
                        // bargain order tabs, otherwise result 105 goes to the caller. Status 0
                        // only shows the server message.
                        if (result.getStatus() != 0) {
                            XToast.error(result.getMsg()).show();
                            dialog.dismiss();
                            if (act_type != null && act_type.equals("3")){
                                Intent a2 = new Intent(A1BuyNongzActivitiesConfirmActivity.this,BargainTabActivity.class);
                                a2.putExtra("title","砍价订单");
                                startActivity(a2);
                                finish();
                            }else {
                                Intent _intent = new Intent();
                                setResult(105, _intent);
                                finish();
                            }
                        } else {
                            XToast.error(result.getMsg()).show();
                        }
                    }
                });
    }

    private void saveOrder() {
        // Drops the tap while an earlier plain order request is still in flight.
        if (submiting) {
            return;
        }
        if (!checkDataValid(true)) {
            return;
        }
        NetWorkHelper helper = NetWorkHelper.obtain().url("NongzActivityOrderSave.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", detail.getId())
                .params("pay_type", payWayValue)
                .params("count", num);
        // Bargain mode adds act_type so the server can tell a bargain order from a plain one.
        if (act_type != null && act_type.equals("3")) {
            helper.params("act_type",act_type);
        }
        // Marks the order as being submitted and greys the button before the request. Result code
        // 106, a payment left unpaid, a failed request or a rejected order resets both.
        submiting = true;
        confirmBuyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
        helper.PostCall(new GsonShopCallback<String>(this) {
            @Override
            protected void Success(String result, String time) {
                // The callback's second argument carries the order string; "0" means the order was
                // refused.
                if (!"0".equals(time)) {
                    nozOrderSave(time);
                } else {
                    XToast.error("订单提交失败").show();
                    submiting = false;
                    confirmBuyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                super.onError(response);
                submiting = false;
                confirmBuyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
            }
        });
    }

    private void nozOrderSave(String time) {
        if (time.contains("@")) {
            String[] temp = time.split("@");
            // For wxpay the whole unsplit string is kept, since it is passed on as prepayid_sign.
            id = isPayType(payWayValue) ? time : temp[0];
            money = temp[2];
        } else {
            id = time;
            // Without "@", the amount is computed locally as a float string, e.g. 3 * 12.5 gives
            // "37.5".
            money = (num * price) + "";
        }
        // Bargain mode skips payment and opens the bargain order list instead.
        if (act_type != null && act_type.equals("3")){
            Intent a2 = new Intent(A1BuyNongzActivitiesConfirmActivity.this,BargainTabActivity.class);
            a2.putExtra("title","砍价订单");
            startActivity(a2);
            finish();
        }else {

            // "hd" finishes right away with result 105 and opens no payment screen.
            if ("hd".equals(payWayValue)) {
                XToast.success("订单提交成功").show();
                Intent _intent = new Intent();
                setResult(105, _intent);
                finish();
            } else if ("alipay".equals(payWayValue)) {
                Intent alipayIntent = new Intent(this, AliPayPortalActivity.class);
                alipayIntent.putExtra("order_id", id);
                alipayIntent.putExtra("order_type", "m");
                alipayIntent.putExtra("p_name", detail.getTitle());
                alipayIntent.putExtra("total_price", money);
                // Each portal is started with request code 200, so its result code reaches
                // onActivityResult alongside the address results.
                startActivityForResult(alipayIntent, 200);
            } else if ("wxpay".equals(payWayValue)) {
                Intent wxIntent = new Intent(this, WxPayPortalActivity.class);
                wxIntent.putExtra("prepayid_sign", id);
                wxIntent.putExtra("order_type", "m");
                wxIntent.putExtra("p_name", detail.getTitle());
                wxIntent.putExtra("total_price", money);
                startActivityForResult(wxIntent, 200);
            } else if ("allinpay".equals(payWayValue)) {
                // Unlike the other portals, this one gets the amount converted, e.g. money "9.90"
                // becomes "990".
                Intent allinpayIntent = new Intent(this, AllinPayPortalActivity.class);
                allinpayIntent.putExtra("order_id", id);
                allinpayIntent.putExtra("order_type", "m");
                allinpayIntent.putExtra("p_name", detail.getTitle());
                // AllinPay takes the amount in cents.
                allinpayIntent.putExtra("total_price", Math.round(Double.parseDouble(money) * 100) + "");
                startActivityForResult(allinpayIntent, 200);
            }
        }
    }

    private boolean isPayType(String t) {
        return t.equals("wxpay");
    }

    /**
     * Full-screen payment chooser; it shows itself at the bottom of parent from its constructor
     * and writes the choice straight into the activity's fields.
     */
    private class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout gv = (LinearLayout) view.findViewById(R.id.ll_popup);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // A background drawable is set together with focusable and outside-touchable so a
            // touch outside the content can close the popup.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            Button btnCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            LinearLayout llNongD = (LinearLayout) view.findViewById(R.id.item_popupwindows_nonglbond);
            LinearLayout llAliPay = (LinearLayout) view.findViewById(R.id.item_popupwindows_allinpay);
            LinearLayout llAliPay2 = (LinearLayout) view.findViewById(R.id.item_popupwindows_alipay);
            LinearLayout llWeiXinPay = (LinearLayout) view.findViewById(R.id.item_popupwindows_wx);

            // With save_tag "1" only the bond row gets a listener and the other three rows are
            // hidden.
            if (save_tag != null && save_tag.equals("1")){
                llNongD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWayTV.setText("农乐币支付");
                        A1BuyNongzActivitiesConfirmActivity.this.payWayValue = "nonglbondpay";
                        // Choosing bond payment recomputes the bond total for the current
                        // quantity, e.g. lessBond 2.5 and num 4 give "10.0".
                        totalBondTV.setText((lessBond * num) + "");
                        PopupWindows.this.dismiss();
                    }
                });
                llAliPay.setVisibility(View.GONE);
                llAliPay2.setVisibility(View.GONE);
                llWeiXinPay.setVisibility(View.GONE);
            }else {
                llNongD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWayTV.setText("农乐币支付");
                        A1BuyNongzActivitiesConfirmActivity.this.payWayValue = "nonglbondpay";
                        totalBondTV.setText((lessBond * num) + "");
                        PopupWindows.this.dismiss();
                    }
                });

                llAliPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWayTV.setText("银行卡支付");
                        A1BuyNongzActivitiesConfirmActivity.this.payWayValue = "allinpay";
                        // Every non-bond choice shows a bond total of "0", since no bond is
                        // deducted.
                        totalBondTV.setText("0");
                        PopupWindows.this.dismiss();
                    }
                });
                llWeiXinPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        payWayTV.setText("微信支付");
                        A1BuyNongzActivitiesConfirmActivity.this.payWayValue = "wxpay";
                        totalBondTV.setText("0");
                        PopupWindows.this.dismiss();
                    }
                });

                llAliPay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWayTV.setText("支付宝");
                        A1BuyNongzActivitiesConfirmActivity.this.payWayValue = "alipay";
                        totalBondTV.setText("0");
                        PopupWindows.this.dismiss();
                    }
                });
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Step-button handler shared by both buttons; the view's tag picks the branch.
     */
    public class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String str = numberEDT.getText().toString();
            // An empty field is refilled with moq; that setText runs the text watcher, which sets
            // num to moq when moq is within count_limit.
            if (str == null || str.equals("")) {
                num = 0;
                numberEDT.setText("" + detail.getMoq());
            } else {
                // Each branch moves num one step and undoes it if the result falls below moq;
                // above a non-zero count_limit num is pinned to the limit, and otherwise the field
                // text and totals are updated.
                if (v.getTag().equals("-")) {
                    num++;
                    if (num < detail.getMoq()) {
                        num--;
                        XToast.error("购买数量不能小于"+detail.getMoq()).show();
                    }else if (count_limit != 0){
                        if (num > count_limit){
                            num = count_limit;
                            XToast.error("数量超出限定").show();
                        }else {
                            // Writing the text also runs the watcher, which sets num to the same
                            // value and refreshes the totals before the lines below do so again.
                            numberEDT.setText(String.valueOf(num));
                            if (isNumeric(numberEDT.getText().toString())) {
                                // e.g. price 12.5 and num 3 show "¥37.5".
                                totalPriceTV.setText("¥" + df.format(price * num));
                                if ("nonglbondpay".equals(payWayValue)) {
                                    totalBondTV.setText(lessBond * num + "");
                                }
                            }
                        }
                    } else {
                        numberEDT.setText(String.valueOf(num));
                        if (isNumeric(numberEDT.getText().toString())) {
                            totalPriceTV.setText("¥" + df.format(price * num));
                            if ("nonglbondpay".equals(payWayValue)) {
                                totalBondTV.setText(lessBond * num + "");
                            }
                        }
                    }
                } else if (v.getTag().equals("+")) {
                    num--;
                    if (num < detail.getMoq()) {
                        num++;
                        XToast.error("购买数量不能小于"+detail.getMoq()).show();
                    }else if (count_limit != 0){
                        if (num > count_limit){
                            num = count_limit;
                            XToast.error("数量超出限定").show();
                            } else {
                            numberEDT.setText(String.valueOf(num));
                            if (isNumeric(numberEDT.getText().toString())) {
                                totalPriceTV.setText("¥" + df.format(price * num));
                                if ("nonglbondpay".equals(payWayValue)) {
                                    totalBondTV.setText(lessBond * num + "");
                                }
                            }
                        }
                    } else {
                        numberEDT.setText(String.valueOf(num));
                        if (isNumeric(numberEDT.getText().toString())) {
                            totalPriceTV.setText("¥" + df.format(price * num));
                            if ("nonglbondpay".equals(payWayValue)) {
                                totalBondTV.setText(lessBond * num + "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates typed quantities and keeps num and the totals in step; setText calls inside it
     * re-enter this watcher with the corrected text.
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
            String str = s.toString();
            if (str == null || str.equals("")) {
                // Empty text is replaced by moq, and the re-entry with that text goes through the
                // range checks below.
                num = detail.getMoq();
                numberEDT.setText("" + detail.getMoq());
                if (isNumeric(numberEDT.getText().toString())) {
                    // Like the button path, this total is passed through df, e.g. "¥37.5".
                    totalPriceTV.setText("¥" + df.format(price * Float.valueOf(numberEDT.getText().toString())));
                    if ("nonglbondpay".equals(payWayValue)) {
                        totalBondTV.setText(lessBond * num + "");
                    }
                }
            } else {
                // The field only accepts digits. A value longer than int range is refused and
                // the quantity put back.
                int i;
                try {
                    i = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    XToast.error("数量超出限定").show();
                    numberEDT.setText(String.valueOf(num));
                    return;
                }
                // Out-of-range values are replaced rather than stored: e.g. with count_limit 5,
                // typing "8" shows a toast and sets "5", whose re-entry sets num to 5.
                if (i < detail.getMoq()){
                    XToast.error("购买数量不能小于"+detail.getMoq()).show();
                    numberEDT.setText("" + detail.getMoq());
                }else if (count_limit != 0 && i > count_limit){
                    XToast.error("购买数量不能大于"+count_limit).show();
                    numberEDT.setText("" + count_limit);
                }else {
                    // Moves the cursor to the end so further typing appends digits.
                    numberEDT.setSelection(numberEDT.getText().toString().length());
                    // num only changes here once the value has passed both range checks.
                    num = i;
                    if (isNumeric(numberEDT.getText().toString())) {
                        totalPriceTV.setText("¥" + df.format(price * Float.valueOf(numberEDT.getText().toString())));
                        if ("nonglbondpay".equals(payWayValue)) {
                            totalBondTV.setText(lessBond * num + "");
                        }
                    }
                }
            }
        }
    }
}
