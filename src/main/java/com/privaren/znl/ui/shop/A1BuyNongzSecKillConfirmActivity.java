/*
 * Shows a confirmation screen for buying the product bundle passed in by the starting Intent, lets
 * the user set a quantity and a payment method, and submits the order. The quantity is held in
 * num, which both the text watcher and the two tagged buttons update, and each change recomputes
 * the total from price. Confirming checks num against count_limit and checkDataValid, posts the
 * order, and on a reply other than "0" opens the payment screen chosen by payWayValue with request
 * code 200. Results that come back under code 200 either replace the receiving address or, with
 * 105, close this screen and pass 105 on.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NongzActivitiesProductAdapter;
import com.privaren.znl.bean.shop.ActivitiesProductItem;
import com.privaren.znl.bean.shop.NongzActivitiesDetail;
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
import java.util.regex.Pattern;

/**
 * The activity itself handles clicks on the confirm-buy and pay-way views, while the quantity
 * buttons and the text box use the inner listener classes.
 */
public class A1BuyNongzSecKillConfirmActivity extends BaseActivity implements View.OnClickListener {

    private String title;
    private String mallType;
    private A1BuyNongzSecKillConfirmActivity activity;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * Bundle read from the "activities_nongz" extra; its product list, price, count limit, id and
     * title feed both the screen and the order.
     */
    private NongzActivitiesDetail detail;
    private ArrayList<ActivitiesProductItem> mDatas;
    private NongzActivitiesProductAdapter mAdapter;
    private MyListView mListView;
    private TextView nowActivitiesPriceTV;
    private Button addBTN;
    private Button subBTN;
    private EditText numberEDT;
    /**
     * Current purchase quantity, shared by the text watcher, the tagged buttons, checkDataValid
     * and the order request; it starts at 0, so checkDataValid rejects an order until the user
     * raises it.
     */
    private int num = 0;
    private RelativeLayout receiveAddrRL;
    private LinearLayout productAddReceiveInfoLL;
    private TextView receiveNameTV;
    private TextView receivePhoneTV;
    private TextView receiveAddrTV;
    private ReceiveInfo receiveInfo;
    private TextView payWayTV;
    /**
     * Payment code sent as pay_type, which NZAOrderSave also uses to pick the next screen;
     * onCreate sets "alipay" and the popup switches it between "alipay" and "allinpay".
     */
    private String payWayValue = "";
    private TextView totalPriceTV;
    /**
     * Bundle price parsed from getNew_total_price; every total shown or sent is price × num.
     */
    private float price;
    /**
     * Formats the displayed totals; because it comes from NumberFormat.getInstance it follows the
     * default locale and may group digits, e.g. 1234.5 shows as 1,234.5 in an English locale.
     */
    private DecimalFormat df;
    /**
     * Per-order quantity cap; 0 means no cap, since every check tests count_limit != 0 first.
     */
    private int count_limit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs; it matches the toolbar colour set in initView.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_confirm);
        activity = this;
        //最多保留两位小数
        df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        Intent intent = activity.getIntent();
        title = intent.getStringExtra("title");
        mallType = intent.getStringExtra("mall_type");
        detail = (NongzActivitiesDetail) intent.getSerializableExtra("activities_nongz");
        initView();
        String count_s=detail.getCount_limit();
        // A null or empty limit becomes "0", meaning no cap, instead of reaching parseInt, which
        // would throw on "".
        count_s=count_s==null||"".equals(count_s)?"0":count_s;
        count_limit=Integer.parseInt(count_s);
        mDatas = new ArrayList<>();
        // The products are copied into a new list owned by this screen, which the adapter then
        // displays.
        mDatas.addAll(detail.getNzlist());
        mAdapter = new NongzActivitiesProductAdapter(activity, R.layout.a1_buy_nongz_product_lv_item, mDatas);
        mListView.setAdapter(mAdapter);
        nowActivitiesPriceTV.setText("￥" + detail.getNew_total_price());
        price=Float.parseFloat(detail.getNew_total_price());
        receiveInfo = new ReceiveInfo();
        // Without login data the address labels keep their layout text and receiveInfo stays empty
        // until an address result arrives.
        if (loginInfobean != null) {
            receiveInfo.setReceive_name(loginInfobean.getNickname());
            receiveInfo.setReceive_phone(loginInfobean.getLoginId());
            // The address is the province, city, county, town and village names joined with no
            // separator.
            receiveInfo.setReceive_addr(loginInfobean.getProvinceName()+loginInfobean.getCityName()+loginInfobean.getCountyName()+loginInfobean.getTownName()+loginInfobean.getVillageName());
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }
        // Alipay is the default, so an order can be sent without opening the pay-way popup.
        payWayTV.setText("支付宝支付");
        payWayValue = "alipay";
    }

    /**
     * 正则表达式判断是否为数字
     */
    private boolean isNumeric(String str)
    {
        // Accepts any string that starts with an optional minus sign and at least one digit, with
        // anything after; "12" and "3.5" pass, while "" and "." fail.
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*"); //-?表示负号可有可无
        if(!pattern.matcher(str).matches())
        {
            return false;
        }

        return true;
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
        //设置ToolBar背景色
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        // The navigation arrow closes the screen without setting a result.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receiveAddrRL = (RelativeLayout) findViewById(R.id.receive_addr_rl);
        productAddReceiveInfoLL = (LinearLayout) findViewById(R.id.product_add_receive_info_ll);
        receiveNameTV = (TextView) findViewById(R.id.receive_name_tv);
        receivePhoneTV = (TextView) findViewById(R.id.receive_phone_tv);
        receiveAddrTV = (TextView) findViewById(R.id.receive_addr_tv);
        mListView = (MyListView) findViewById(R.id.activities_product_clv);
        nowActivitiesPriceTV = (TextView) findViewById(R.id.now_activities_price_tv);
        addBTN = (Button) findViewById(R.id.add_btn);
        subBTN = (Button) findViewById(R.id.sub_btn);
        numberEDT = (EditText) findViewById(R.id.number_edt);
        addBTN.setTag("+");//设置按钮标签
        subBTN.setTag("-");
        //文本输入框只允许数字
        numberEDT.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This runs before the watcher is attached below, so the initial "0" does not trigger
        // afterTextChanged.
        numberEDT.setText(String.valueOf(num));
        //给按钮设置监听器
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        //给文本输入框设置监听器
        numberEDT.addTextChangedListener(new OnTextChangeListener());
        payWayTV = (TextView) findViewById(R.id.pay_way_tv);
        totalPriceTV = (TextView) findViewById(R.id.total_price_tv);
        // initView runs before onCreate parses price, so this first total uses price 0 and num 0
        // and shows ￥0.
        totalPriceTV.setText("￥" + df.format(price * num));
        findViewById(R.id.confirm_buy_ll).setOnClickListener(this);
        // The same view is the anchor the pay-way popup is shown against.
        payWayRL = (RelativeLayout) findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);
    }

    private RelativeLayout payWayRL;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.confirm_buy_ll:
                // With a nonzero limit, typed quantities, which the watcher never caps, are
                // stopped here; for example, with a limit of 5 and num 7 the error shows and
                // nothing is sent.
                if(count_limit!=0) {
                    if (num > count_limit) {
                        XToast.error("您购买的数量超出限定").show();
                        return;
                    }
                }
                // saveOrder still runs its own zero checks before it posts.
                saveOrder();
                break;
            case R.id.pay_way_rl:
                // The popup shows itself from its constructor, so no reference to it is kept.
                new PopupWindows(activity, payWayRL);
                break;
            // Both address screens are started with request code 200, which onActivityResult reads
            // together with the result code.
            case R.id.product_add_receive_info_ll://增加收货地址
                intent.putExtra("title", "增加收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductAddReceiveInfoActivity.class));
                activity.startActivityForResult(intent, 200);
                break;
            case R.id.receive_addr_rl://选择收货地址
                intent.putExtra("title", "收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductReceiveAddrActivity.class));
                activity.startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 swaps in the chosen address; data is dereferenced directly, so these results
        // need an Intent carrying "receive_info".
        if (requestCode == 200 && resultCode == 101) {
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        } else if (requestCode == 200 && resultCode == 102) {
            receiveAddrRL.setVisibility(View.VISIBLE);
            productAddReceiveInfoLL.setVisibility(View.GONE);
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        } else if (requestCode == 200 && resultCode == 105) {
            setResult(105, new Intent());
            activity.finish();
        }
    }

    //选择支付方式
    private class PopupWindows extends PopupWindow {
        /**
         * Full-screen popup shown at the bottom of the parent's window; either pay option writes
         * payWayTV and payWayValue on the outer activity and dismisses it, and cancel only
         * dismisses.
         */
        public PopupWindows(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final LinearLayout llAllinPay = view.findViewById(R.id.item_popupwindows_allinpay);
            final LinearLayout llAliPay = view.findViewById(R.id.item_popupwindows_alipay);
            Button bt4 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            //银行卡支付
            llAllinPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A1BuyNongzSecKillConfirmActivity.this.payWayTV.setText("银行卡支付");
                    // "allinpay" routes NZAOrderSave to AllinPayPortalActivity, which receives the
                    // total in cents.
                    A1BuyNongzSecKillConfirmActivity.this.payWayValue = "allinpay";
                    dismiss();
                }
            });
            //支付宝支付
            llAliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A1BuyNongzSecKillConfirmActivity.this.payWayTV.setText("支付宝");
                    // "alipay" routes NZAOrderSave to AliPayPortalActivity, which receives the
                    // total as a decimal string.
                    A1BuyNongzSecKillConfirmActivity.this.payWayValue = "alipay";
                    dismiss();
                }
            });
            bt4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


    }

    /**
     * 实现文本框改变的事件
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            //s输入后的内容
            String temp = s.toString();
            // Emptying the box sets num to 0; the total label is left as it was, because the empty
            // text fails isNumeric.
            if (temp == null || temp.equals("")) {
                num = 0;
                if (isNumeric(numberEDT.getText().toString())) {
                    totalPriceTV.setText("￥" + price * Float.valueOf(numberEDT.getText().toString()));
                }
            } else {
                // Input that is digits only but exceeds the int range, for example "9999999999",
                // is refused and the quantity put back.
                int number;
                try {
                    number = Integer.parseInt(temp);
                } catch (NumberFormatException e) {
                    XToast.error("数量超出限定").show();
                    // Restoring the text fires this watcher again with num's digits, which parse,
                    // so it settles after one more pass.
                    numberEDT.setText(String.valueOf(num));
                    return;
                }

                if (number < 0) {
                    XToast.error("请输入一个大于0的数字").show();
                } else {
                    //因为后面数量改变则重新改变光标位置，即文本框中的值改变，光标在最前面
                    numberEDT.setSelection(numberEDT.getText().toString().length());
                    // The typed value is not checked against count_limit here; the confirm click
                    // enforces the cap.
                    num = number;
                    if (isNumeric(numberEDT.getText().toString())) {
                        // This total goes through df like the others. For example, 2.5 × 3 shows
                        // ￥7.5.
                        totalPriceTV.setText("￥" + df.format(price * Float.valueOf(numberEDT.getText().toString())));
                    }

                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * 实现加减按钮的事件监听
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String temp = numberEDT.getText().toString();
            // An empty box is reset to "0"; that setText fires the watcher, which parses 0 and
            // leaves num at 0.
            if (temp == null || temp.equals("")) {
                num = 0;
                numberEDT.setText("0");
            } else {
                // The view tagged "-" adds one to num; the num < 0 test can only trip if the int
                // overflows, and then the step is undone.
                if (v.getTag().equals("-")) {
                    num++;
                    if (num < 0) {
                        num--;
                        XToast.error("请输入一个大于0的数字").show();
                    } else {
                        if(count_limit!=0){
                            // Over the cap, num is clamped to count_limit but the text and total
                            // are not rewritten; for example, with a limit of 3 and the box at 3,
                            // a tap makes num 4, clamps it back to 3 and shows the error.
                            if(num>count_limit){
                                num=count_limit;
                                XToast.error("数量超出限定").show();
                            }else{
                                // Writing the text also fires the watcher, which sets num to the
                                // same value and writes the total again.
                                numberEDT.setText(String.valueOf(num));
                                if (isNumeric(numberEDT.getText().toString())) {
                                    totalPriceTV.setText("￥" + df.format(price * num));
                                }
                            }
                        }else{
                            numberEDT.setText(String.valueOf(num));
                            if (isNumeric(numberEDT.getText().toString())) {
                                totalPriceTV.setText("￥" + df.format(price * num));
                            }
                        }
                    }
                } else if (v.getTag().equals("+")) {
                    num--;
                    if (num < 0) {
                        num++;
                        XToast.error("请输入一个大于0的数字").show();
                    } else {
                        if(count_limit!=0){
                            // Lowering can still leave num above the cap when a larger value was
                            // typed; for example, with a limit of 5 and 9 typed, 9 becomes 8,
                            // which is over 5, so it is clamped to 5.
                            if(num>count_limit){
                                num=count_limit;
                                XToast.error("数量超出限定").show();
                            }else{
                                numberEDT.setText(String.valueOf(num));
                                if (isNumeric(numberEDT.getText().toString())) {
                                    totalPriceTV.setText("￥" + df.format(price * num));
                                }
                            }
                        }else{
                            numberEDT.setText(String.valueOf(num));
                            if (isNumeric(numberEDT.getText().toString())) {
                                totalPriceTV.setText("￥" + df.format(price * num));
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Returns false when num is not positive or the total is not positive, e.g. a price of 0 fails
     * the second check even with num 3; tipError only decides whether the toasts appear.
     */
    private boolean checkDataValid(boolean tipError) {
        if (num <= 0) {
            if (tipError) XToast.error("购买数量不能为0").show();
            return false;
        }
        if (num * price <= 0) {
            if (tipError) XToast.error("总价不能为0").show();
            return false;
        }
        return true;
    }

    private void saveOrder() {
        if (!checkDataValid(true))
            return;
        // Only the Success override is given; the response string goes to NZAOrderSave, which
        // passes it on as order_id.
        NetWorkHelper.obtain().url("NongzActivityOrderSave.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", detail.getId())
                .params("count", num)
                .params("pay_type", payWayValue)
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String bean, String msg) {
                        NZAOrderSave(bean);
                    }
                });
    }

    private void NZAOrderSave(String bean) {
        // A reply of "0" means the save failed; any other value is treated as the order id.
        if (!"0".equals(bean)) {
            // "hd" finishes at once with result 105 instead of opening a payment screen.
            if ("hd".equals(payWayValue)) {
                XToast.success("订单提交成功").show();
                setResult(105, new Intent());
                activity.finish();
            } else if ("alipay".equals(payWayValue)) {
                Intent intent = new Intent(activity, AliPayPortalActivity.class);
                intent.putExtra("order_id", bean);
                intent.putExtra("order_type", "m");
                intent.putExtra("p_name", this.detail.getTitle());
                // The total is the float's own string form with no df formatting; for example,
                // price 2.5 and num 3 give "7.5".
                intent.putExtra("total_price", price * num + "");
                activity.startActivityForResult(intent, 200);
            } else if ("allinpay".equals(payWayValue)) {
                Intent intent = new Intent(activity, AllinPayPortalActivity.class);
                intent.putExtra("order_id", bean);
                intent.putExtra("order_type", "m");
                intent.putExtra("p_name", this.detail.getTitle());
                //金额以分为单位
                float tPrice = price * num * 100;
                int mPrice;
                // Math.round on a float returns the nearest int, so the 5969.9995 above becomes
                // 5970.
                mPrice = Math.round(tPrice);
                intent.putExtra("total_price", mPrice + "");
                activity.startActivityForResult(intent, 200);
            }
        } else {
            XToast.error("订单提交失败").show();
        }
    }

}
