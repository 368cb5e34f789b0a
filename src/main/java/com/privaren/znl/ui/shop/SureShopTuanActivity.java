/*
 * Shows the confirmation screen for joining a group-buy and submits the join order. onCreate reads
 * the activity and group ids plus a serialized detail from the launching Intent, fills the product
 * list and price, and pre-fills the receiver from the logged-in user. The quantity is shared
 * state: the +/- buttons and a TextWatcher on the quantity field both write num and refresh the
 * displayed totals from price. The confirm button checks the purchase limit and checkDataValid,
 * then calls saveOrder either directly or through a payment-password dialog, depending on the pay
 * way picked in a bottom popup. Address pickers and payment portals all report back through
 * request code 200.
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
import android.text.TextUtils;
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
import com.privaren.znl.bean.shop.NongzActivitiesDetail1;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.widget.XToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述: 确认参团界面
 */
public class SureShopTuanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as a_id in the order request; tuanId is sent as tuan_id.
     */
    private String aId;
    private String tuanId;
    private String title;
    /**
     * Receiver shown on screen, replaced whenever an address screen returns one under request code
     * 200.
     */
    private ReceiveInfo receiveInfo;
    private RelativeLayout receiveAddrRL;
    private LinearLayout productAddReceiveInfoLL;
    private TextView receiveNameTV, receivePhoneTV, receiveAddrTV;
    private MyListView mListView;
    private ArrayList<ActivitiesProductItem> mDatas;
    private NongzActivitiesProductAdapter mAdapter;
    private LinearLayout l1;
    private SureShopTuanActivity activity;
    private NongzActivitiesDetail1 detail;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img, app_img;
    private TextView titleTV;
    private Toolbar app_toolbar;
    private TextView app_title;
    private String act_type;
    /**
     * Current quantity; the text field, both buttons, checkDataValid and saveOrder all read or
     * write it.
     */
    private int num = 0;//总数量
    private TextView nowActivitiesPriceTV;
    /**
     * Unit price taken from the detail's new total price; every total shown or sent is price
     * multiplied by num.
     */
    private float price;
    /**
     * Locale number format capped at two fraction digits, so 12.5 × 3 displays as "37.5".
     */
    private DecimalFormat df;
    private String mallType;
    /**
     * One of "bond", "allinpay", "wxpay" or "alipay"; decides the confirm path, the pay_type
     * parameter and which portal opens after a successful order.
     */
    private String payWayValue = "";
    /**
     * Multiplied by num wherever totalBondTV is refreshed while the pay way is bond.
     */
    private int lessBond;
    private Dialog dialog;
    private String payPwd;
    private TextView payWayTV, totalPriceTV, totalBondTV;
    private Button addBTN, subBTN;
    private EditText numberEDT;
    private LinearLayout confirmBuyLL;
    private RelativeLayout payWayRL;
    /**
     * Per-order purchase cap; 0 means no cap, so every limit check is skipped when it is 0.
     */
    private int count_limit;//商品限购数量
    /**
     * Reset to false in onCreate and when a portal returns result 106.
     */
    private boolean submiting;
    private LinearLayout total_bond;
    private TextView tsure;

    /**
     * Builds the screen from the launching Intent; the Intent must carry a serializable "teambuy"
     * detail, since its fields are read without a null check.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // 沉浸式设置
        super.StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_confirm);

        activity = this;
        count_limit = 0;
        submiting = false;

        //价格转换
        df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);

        // title has to be read before initView, which copies it into the toolbar title.
        Intent intent = activity.getIntent();
        aId = intent.getStringExtra("a_id");
        tuanId = intent.getStringExtra("tuan_id");
        title = intent.getStringExtra("title");
        act_type = intent.getStringExtra("act_typeaaa");

        // Runs while price and num are still 0, so the total first shows as "¥0".
        initView();

        mallType = intent.getStringExtra("mall_type");
        detail = (NongzActivitiesDetail1) intent.getSerializableExtra("teambuy");

        // A null or empty limit becomes 0, which means unlimited; any other non-integer text
        // throws NumberFormatException.
        String cl = detail.getCount_limit();
        count_limit = Integer.parseInt(cl == null || "".equals(cl) ? "0" : cl);//限购数量
        mDatas = new ArrayList<ActivitiesProductItem>();
        // Copies only the display fields of each detail line into list items for the adapter.
        for (NongzActivitiesDetail1.NzlistBean l : detail.getNzlist()) {
            ActivitiesProductItem item = new ActivitiesProductItem();
            item.setNongz_name(l.getNongz_name());
            item.setNongz_img(l.getNongz_img());
            item.setNongz_price(l.getNongz_price());
            item.setNongz_unit(l.getNongz_unit());
            item.setNongz_spec(l.getNongz_spec());
            item.setIs_gift(l.getIs_gift());
            mDatas.add(item);
        }
        mAdapter = new NongzActivitiesProductAdapter(activity, R.layout.a1_buy_nongz_product_lv_item, mDatas);
        mListView.setAdapter(mAdapter);
        nowActivitiesPriceTV.setText("¥" + detail.getNew_total_price());
        // Must be a float string such as "12.5", or parsing throws and the screen fails to open.
        price = Float.parseFloat(detail.getNew_total_price());
        //加入默认的收货地址
        receiveInfo = new ReceiveInfo();
        // Default receiver is the user's nickname, login id as phone, and the region names joined
        // with no separator.
        if (loginInfobean != null) {
            receiveInfo.setReceive_name(loginInfobean.getNickname());
            receiveInfo.setReceive_phone(loginInfobean.getLoginId());

            receiveInfo.setReceive_addr(loginInfobean.getProvinceName() + loginInfobean.getCityName() + loginInfobean.getCountyName() + loginInfobean.getTownName() + loginInfobean.getVillageName());
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }

        // Bond is the default pay way until the popup changes it.
        payWayTV.setText("农乐币支付");
        payWayValue = "bond";
    }

    /**
     * True when the text is an optional minus, one or more digits, then any characters; "12"
     * matches, while "" and "abc" do not.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Binds views, sets the toolbar colour and back action, and wires the quantity controls, the
     * confirm button and the pay-way row to their listeners.
     */
    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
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

        receiveAddrRL = (RelativeLayout) findViewById(R.id.receive_addr_rl);
        productAddReceiveInfoLL = (LinearLayout) findViewById(R.id.product_add_receive_info_ll);
        receiveNameTV = (TextView) findViewById(R.id.receive_name_tv);
        receivePhoneTV = (TextView) findViewById(R.id.receive_phone_tv);
        receiveAddrTV = (TextView) findViewById(R.id.receive_addr_tv);
        tsure = findViewById(R.id.a1_buy_confirm_sure);
        tsure.setText("确认参团");
        l1 = (LinearLayout) findViewById(R.id.a1_buy_confirm_l);
        mListView = (MyListView) findViewById(R.id.activities_product_clv);
        nowActivitiesPriceTV = (TextView) findViewById(R.id.now_activities_price_tv);
        addBTN = (Button) findViewById(R.id.add_btn);
        subBTN = (Button) findViewById(R.id.sub_btn);
        total_bond = (LinearLayout) findViewById(R.id.total_bond_ll);
        total_bond.setVisibility(View.GONE);
        numberEDT = (EditText) findViewById(R.id.number_edt);
        // The tags, not the view ids, tell OnButtonClickListener which button was pressed.
        addBTN.setTag("+");
        subBTN.setTag("-");
        // Digit-only keyboard for the quantity.
        numberEDT.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEDT.setText(String.valueOf(num));
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        numberEDT.addTextChangedListener(new OnTextChangeListener());
        payWayTV = (TextView) findViewById(R.id.pay_way_tv);
        totalPriceTV = (TextView) findViewById(R.id.total_price_tv);
        totalPriceTV.setText("¥" + df.format(price * num));
        totalBondTV = (TextView) findViewById(R.id.total_bond_tv);
        confirmBuyLL = (LinearLayout) findViewById(R.id.confirm_buy_ll);
        confirmBuyLL.setOnClickListener(this);
        payWayRL = (RelativeLayout) findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);
    }

    /**
     * Dispatches clicks on the address views, the confirm button and the pay-way row; address
     * screens are started with request code 200 so onActivityResult can take the chosen receiver
     * back.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.product_add_receive_info_ll://增加收货地址
                intent.putExtra("title", "增加收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductAddReceiveInfoActivity.class));
                activity.startActivityForResult(intent, 200);
                break;
            case R.id.receive_addr_rl://修改地址
                intent.putExtra("title", "收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductReceiveAddrActivity.class));
                activity.startActivityForResult(intent, 200);
                break;
            case R.id.confirm_buy_ll://确认购买
                // Typed quantities are not capped by the TextWatcher, so the limit is checked
                // again here; with a limit of 5, a quantity of 6 is refused with a toast.
                if (count_limit != 0) {
                    if (num > count_limit) {
                        XToast.error("您购买的数量超出限定").show();
                        return;
                    }
                }
                // Every pay way runs checkDataValid before the order is sent.
                if ("bond".equals(payWayValue)) {
                    // For bond payment the order is sent only after the password dialog collects a
                    // code.
                    if (checkDataValid(true)) {
                        showPayPwdDlg();// 使用农乐币支付是显示支付密码框
                    }
                } else if (checkDataValid(true)) {
                    saveOrder(null);
                }
                break;
            case R.id.pay_way_rl:
                // Each tap builds and shows a new popup anchored at the bottom of the screen.
                new PopupWindows(activity, payWayRL);
                break;
        }
    }

    /**
     * Request 200 is shared by the address screens and both payment portals, so the result code
     * chooses the action; results 101 and 102 must carry a "receive_info" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == 101) {
            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        } else if (requestCode == 200 && resultCode == 102) {
            // A first address was added, so the address row replaces the add-address prompt before
            // it is filled.
            receiveAddrRL.setVisibility(View.VISIBLE);
            productAddReceiveInfoLL.setVisibility(View.GONE);

            receiveInfo = (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        } else if (requestCode == 200 && resultCode == 105) {
            // Opens the user's group-buy list and closes this screen.
            Intent intent = new Intent(this, TuanListActivity.class);
            intent.putExtra("title", "我的团购");
            startActivity(intent);

            activity.finish();
        } else if (requestCode == 200 && resultCode == 106) {
            // Re-enables submitting and restores the confirm button background.
            submiting = false;
            confirmBuyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
        }
    }


    /**
     * 增加修改数据显示
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Turns the typed text into num and refreshes the totals; it also fires again on every
         * setText done by the buttons or by its own reset.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str != null && !str.equals("")) {
                int i;
                try {
                    // Digits beyond int range fail to parse; the field is reset to the last good
                    // num, which re-enters this method with a valid value.
                    i = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    XToast.error("数量超出限定").show();
                    numberEDT.setText(String.valueOf(num));
                    return;
                }
                if (i < 0) {
                    XToast.error("请输入一个大于0的数字").show();
                } else {
                    // Keeps the cursor at the end of the text after edits.
                    numberEDT.setSelection(numberEDT.getText().toString().length());
                    num = i;
                    if (isNumeric(numberEDT.getText().toString())) {
                        totalPriceTV.setText("¥" + df.format(price * num));
                        if ("bond".equals(payWayValue)) {
                            totalBondTV.setText("" + (lessBond * num));
                        }
                    }
                }
            } else {
                // Clearing the field sets num to 0, but isNumeric fails on empty text, so the
                // totals keep their previous values.
                num = 0;
                if (isNumeric(numberEDT.getText().toString())) {
                    totalPriceTV.setText("¥" + price * Float.valueOf(numberEDT.getText().toString()));
                    if ("bond".equals(payWayValue)) {
                        totalBondTV.setText("" + (lessBond * num));
                    }
                }

            }

        }
    }

    /**
     * 按钮点击事件
     */
    class OnButtonClickListener implements View.OnClickListener {

        /**
         * Changes num by one for each tap, keeps it from going below 0 and, when a limit is set,
         * above count_limit, then writes it back to the field and refreshes the totals.
         */
        @Override
        public void onClick(View v) {
            String str = numberEDT.getText().toString();
            if (str != null && !str.equals("")) {
                if (v.getTag().equals("-")) {
                    // The button tagged "-" adds one: from 2 a tap gives 3.
                    num = ++num;

                    if (num < 0) {
                        num--;
                        XToast.error("请输入一个大于0的数字").show();

                    } else {
                        if (count_limit != 0) {
                            if (num > count_limit) {
                                // At the cap, for example a limit of 3 with num at 3, a tap makes
                                // 4, which is set back to 3 with a toast and the field left
                                // unchanged.
                                num = count_limit;
                                XToast.error("数量超出限定").show();
                            } else {
                                numberEDT.setText(String.valueOf(num));
                                if (isNumeric(numberEDT.getText().toString())) {
                                    totalPriceTV.setText("¥" + df.format(price * num));
                                    if ("bond".equals(payWayValue)) {
                                        totalBondTV.setText("" + (lessBond * num));
                                    }
                                }
                            }
                        } else {
                            numberEDT.setText(String.valueOf(num));
                            if (isNumeric(numberEDT.getText().toString())) {
                                totalPriceTV.setText("¥" + df.format(price * num));
                                if ("bond".equals(payWayValue)) {
                                    totalBondTV.setText("" + (lessBond * num));
                                }
                            }
                        }
                    }

                } else if (v.getTag().equals("+")) {
                    // The button tagged "+" subtracts one; from 0 it gives -1, which is undone
                    // back to 0 with a toast.
                    num = --num;
                    if (num < 0) {
                        num++;
                        XToast.error("请输入一个大于0的数字").show();
                    } else {
                        if (count_limit != 0) {
                            if (num > count_limit) {
                                num = count_limit;
                                XToast.error("数量超出限定").show();
                            } else {
                                numberEDT.setText(String.valueOf(num));
                                if (isNumeric(numberEDT.getText().toString())) {
                                    totalPriceTV.setText("¥" + df.format(price * num));
                                    if ("bond".equals(payWayValue)) {
                                        totalBondTV.setText("" + (lessBond * num));
                                    }
                                }
                            }
                        } else {
                            numberEDT.setText(String.valueOf(num));
                            if (isNumeric(numberEDT.getText().toString())) {
                                totalPriceTV.setText("¥" + df.format(price * num));
                                if ("bond".equals(payWayValue)) {
                                    totalBondTV.setText("" + (lessBond * num));
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty field resets the quantity to 0 instead of stepping it.
                num = 0;
                numberEDT.setText("0");
            }

        }
    }


    /**
     * Rejects an order whose quantity or total is not positive; tipError controls whether the
     * reason is toasted.
     */
    private boolean checkDataValid(boolean tipError) {
        if (num <= 0) {
            if (tipError) {
                XToast.error("购买数量不能为0").show();
            }
            return false;
        }

        // Catches a zero or negative unit price even when num is positive.
        if (num * price <= 0) {
            if (tipError) {
                XToast.error("总价不能为0").show();
            }
            return false;
        }

        return true;
    }

    /**
     * 下一步界面
     *
     * @param view
     */
    public void next(View view) {
        // 使用农乐币支付是显示支付密码框
        if ("bond".equals(payWayValue)) {
            // Picks the path by pay way alone: bond goes through the password dialog, any other
            // pay way sends the order at once.
            showPayPwdDlg();
        } else {
            saveOrder(null);
        }
    }

    /**
     * 显示支付密码框
     */
    private void showPayPwdDlg() {
        // Asks for the payment password and, when it has at least six characters, sends it to
        // saveOrder.
        final LinearLayout loginView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.a1_buy_bond_pay_pwd, null);

        final EditText payPwdEDT = (EditText) loginView.findViewById(R.id.pay_pwd_edt);
        // AlertDialog buttons close the dialog on click, so after a too-short password the toast
        // shows and the user has to reopen the dialog.
        dialog = new AlertDialog.Builder(activity,
                android.R.style.Theme_Holo_Light_Dialog)
                .setTitle("请输入支付密码")
                .setView(loginView)
                .setPositiveButton("确 认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 先验证支付密码完整性
                                if (payPwdEDT.length() <= 0) {
                                    XToast.error("支付密码不能为空").show();
                                } else if (payPwdEDT.length() < 6) {
                                    XToast.error("支付密码不能少于6位").show();
                                } else {
                                    // The length is checked before trimming, so spaces count
                                    // toward the six characters.
                                    payPwd = payPwdEDT.getText().toString().trim();
                                    saveOrder(payPwd);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    /**
     * 保存订单
     */
    private void saveOrder(String psw) {
        // Posts the join order with the user, activity, group, pay way and quantity; psw is null
        // for pay ways other than bond.
        NetWorkHelper helper = NetWorkHelper.obtain()
                .url("NongzTuanOrder.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", aId)
                .params("pay_type", payWayValue)
                .params("tuan_id", tuanId)
                .params("count", num);


        // pay_code is added only when a password was entered.
        if (!TextUtils.isEmpty(psw)) {
            helper.params("pay_code", psw);
        }

        helper.PostCall(new GsonShopCallback<RequestResult>(this) {
            @Override
            protected void Success(RequestResult reqResult, String responseText) {

                // Status is compared as text; any value other than "0" counts as success, and "0"
                // shows the server message.
                String status = reqResult.getStatus() + "";
                if (!"0".equals(status)) {
                    if ("bond".equals(payWayValue)) {
                        XToast.error(reqResult.getMsg()).show();
                        Intent intent = new Intent(activity, TuanListActivity.class);
                        intent.putExtra("title", "我的团购");
                        activity.startActivity(intent);
                    } else if ("alipay".equals(payWayValue)) {
                        Intent intent = new Intent(activity, AliPayPortalActivity.class);
                        // On success msg carries the order id for Alipay, while for WeChat it
                        // carries the prepay signature passed on as prepay_sign.
                        intent.putExtra("order_id", reqResult.getMsg());
                        intent.putExtra("order_type", "t");
                        intent.putExtra("p_name", detail.getTitle());
                        // The total is sent as the raw float product, not the df-formatted display
                        // text, so 3 × 12.5 is sent as "37.5".
                        intent.putExtra("total_price", (num * price) + "");

                        activity.startActivityForResult(intent, 200);
                    } else if ("wxpay".equals(payWayValue)) {
                        Intent intent = new Intent(activity, WxPayPortalActivity.class);
                        intent.putExtra("prepayid_sign", reqResult.getMsg());
                        intent.putExtra("order_type", "t");
                        intent.putExtra("p_name", detail.getTitle());
                        intent.putExtra("total_price", (num * price) + "");

                        activity.startActivityForResult(intent, 200);
                    }

                } else {
                    XToast.error(reqResult.getMsg()).show();
                }
            }
        });

    }

    /**
     * 选择框
     */
    private class PopupWindows extends PopupWindow {

        /**
         * Full-screen popup at the bottom of parent offering the pay ways; choosing one updates
         * the label, payWayValue and the bond total, then dismisses.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that touching outside the content or pressing back
            // dismisses the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            LinearLayout nonglBondLL = (LinearLayout) view.findViewById(R.id.item_popupwindows_nonglbond);
            LinearLayout allinPayLL = (LinearLayout) view.findViewById(R.id.item_popupwindows_allinpay);
            LinearLayout alipayLL = (LinearLayout) view.findViewById(R.id.item_popupwindows_alipay);
            LinearLayout wxLL = (LinearLayout) view.findViewById(R.id.item_popupwindows_wx);
            Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            nonglBondLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("农乐币支付");
                    payWayValue = "bond";
                    // Only bond payment shows a bond total; the other pay ways set it to "0".
                    totalBondTV.setText("" + (lessBond * num));
                    dismiss();
                }
            });

            allinPayLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("银行卡支付");
                    payWayValue = "allinpay";
                    totalBondTV.setText("0");
                    dismiss();
                }
            });

            wxLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("微信支付");
                    payWayValue = "wxpay";
                    totalBondTV.setText("0");
                    dismiss();
                }
            });

            alipayLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayTV.setText("支付宝");
                    payWayValue = "alipay";
                    totalBondTV.setText("0");
                    dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
