/*
 * Shows one top-up activity passed in through the intent and lets the user pick a quantity and a
 * payment method, then places an order and opens the matching payment screen. onCreate reads the
 * title and item, initView binds the views and listeners, and initData fills the banner, texts and
 * HTML body, then sets flag from the start and end times and starts the countdown. When the
 * countdown ends, its listener moves flag from 0 to 1 and then to 2, and the confirm click reads
 * flag to decide whether saveOrder may run. The +/- buttons, the text watcher and saveOrder all
 * share num, price and payWayValue. saveOrder posts the order and starts a payment screen with
 * request code 200, and onActivityResult passes result 105 back and closes this screen.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.NonglBondActivitiesItem;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.tools.DateUtil;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.CountdownView;
import com.privaren.znl.view.shop.loopview.AdLoopView;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;
import com.youth.xframe.widget.XToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 充值活动详情
 */
public class A4NonglBondTopupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity phase: 0 not started, 1 running, 2 ended. initData sets it from the timestamps, the
     * countdown end listener advances it, and onClick only lets saveOrder run while it is 1. If
     * the times cannot be parsed it stays 0.
     */
    private int flag = 0;

    private A4NonglBondTopupActivity activity;
    private AppBarLayout appbar;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private ImageView app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private AdLoopView mLoopView;
    private TextView titleTV, nameTV, moneyTV, giftTV, buyTitleTV;
    private CountdownView timeClock;
    private WebView detailWV;
    private LinearLayout totalLL,countdownLL,confirmLL;
    private RelativeLayout payWayRL;

    // 标题
    private String title;
    // 充值活动详情
    private NonglBondActivitiesItem detail;

    private Button addBTN;// 增加按钮
    private Button subBTN;// 减少按钮
    private EditText numberEDT;// 数量输入框
    private TextView payWayTV;// 付款方式
    private TextView totalPriceTV;// 总价
    private TextView confirmTV;

    /**
     * Quantity to buy. The button listener and the text watcher keep it in step with numberEDT,
     * and saveOrder sends it as count and multiplies it by price.
     */
    private int num = 0;
    /**
     * Set once in onCreate from detail.getAmount(), or 0 when isNumeric rejects the amount. A
     * price of 0 makes saveOrder refuse every order.
     */
    private float price;// 单价
    /**
     * Holds one of "wxpay", "alipay" or "allinpay". onCreate sets "wxpay", each popup option
     * changes it together with payWayTV, and saveOrder sends it as pay_type and uses it to pick
     * the payment screen.
     */
    private String payWayValue = "";// 支付方式

    /**
     * Filled from getTimestamp in milliseconds and compared directly with
     * DateUtil.getUnixTimeByCalendar(). Their differences are passed to the countdown as
     * durations.
     */
    private long start, end;// 活动开始时间戳、结束时间戳
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a4_nongl_bond_topup);

        activity = this;
        // 价格格式化
        df = (DecimalFormat) NumberFormat.getInstance();
        // At most two decimals, using the default locale's separators. For example, 12.5 × 3
        // prints as "37.5" and 10 / 3 prints as "3.33".
        df.setMaximumFractionDigits(2);

        Intent intent = activity.getIntent();

        title = intent.getStringExtra("title");
        // Deserialized item under the key "nonglBondTopup". initData does nothing when it is null.
        detail = (NonglBondActivitiesItem) intent.getSerializableExtra("nonglBondTopup");

        // Order matters: title must be read before initView sets the toolbar text, and initView
        // must bind the views before initData writes to them.
        initView();
        initData();

        numberEDT.setText(String.valueOf(num));

        // For example, "12.5" becomes 12.5, while "¥12" fails isNumeric and gives price 0.
        if (isNumeric(detail.getAmount())) {
            price = Float.parseFloat(detail.getAmount());
        } else {
            price = 0;
        }

        // Default method is WeChat Pay. The label and payWayValue are always set as a pair, as in
        // the popup.
        payWayTV.setText("微信支付");
        payWayValue = "wxpay";
        // num is 0 here, so this shows "¥0".
        totalPriceTV.setText("¥" + df.format(price * num));
    }

    /**
     * 组件初始化，绑定事件监听器
     */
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
        // This colour replaces the black resource background set above.
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A4NonglBondTopupActivity.this.finish();
            }
        });

        mLoopView = (AdLoopView) findViewById(R.id.detail_adloopview);
        // Banner item clicks are ignored.
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {

            }
        });

        nameTV = (TextView) findViewById(R.id.name_tv);
        moneyTV = (TextView) findViewById(R.id.money_tv);
        giftTV = (TextView) findViewById(R.id.gift_tv);
        timeClock = findViewById(R.id.time);
        countdownLL = findViewById(R.id.countdown_ll);
        buyTitleTV = (TextView) findViewById(R.id.buy_title_tv);
        detailWV = (WebView) findViewById(R.id.content_wv);
        totalLL = findViewById(R.id.total_ll);
        confirmLL = findViewById(R.id.confirm_ll);
        confirmLL.setOnClickListener(this);
        // Runs when a countdown reaches zero. From phase 0 the activity has just begun, so it
        // enables confirm, shows the total and restarts the clock with the time left to end. From
        // phase 1 it closes the activity. In phase 2 it does nothing.
        timeClock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (flag == 0) {
                    // 活动开始
                    flag = 1;
                    confirmLL.setBackgroundColor(Color.parseColor("#ff009a44"));
                    buyTitleTV.setText("距结束");
                    confirmTV.setText("确认充值");
                    totalLL.setVisibility(View.VISIBLE);
                    long nowDate = DateUtil.getUnixTimeByCalendar();
                    cv.start(end - nowDate);
                } else if (1 == flag) {
                    // 结束
                    flag = 2;
                    confirmTV.setText("已截止");
                    confirmLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    countdownLL.setVisibility(View.GONE);
                    totalLL.setVisibility(View.INVISIBLE);
                }
            }
        });

        addBTN = (Button) findViewById(R.id.add_btn);
        subBTN = (Button) findViewById(R.id.sub_btn);
        numberEDT = (EditText) findViewById(R.id.number_edt);
        addBTN.setTag("+");
        subBTN.setTag("-");
        // With no input type the field takes no typed text, so the quantity changes through the
        // two buttons.
        numberEDT.setInputType(InputType.TYPE_NULL);
        // Both buttons use the same listener class, and the tags set above tell them apart.
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        numberEDT.addTextChangedListener(new OnTextChangeListener());
        payWayTV = (TextView) findViewById(R.id.pay_way_tv);
        totalPriceTV = (TextView) findViewById(R.id.total_price_tv);

        payWayRL = findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);

        findViewById(R.id.confirm_ll).setOnClickListener(this);

        confirmTV = (TextView) findViewById(R.id.confirm_tv);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // pay_way_rl opens the payment-method popup. confirm_ll sends a logged-out user to
        // LoginActivity and otherwise checks flag before placing the order.
        switch (v.getId()) {
            case (R.id.pay_way_rl):// 更改支付方式
                new PopupWindows(activity, payWayRL);
                break;
            case (R.id.confirm_ll)://确认充值
                if (loginInfobean != null) {
                    if (flag == 0) {
                        XToast.error("充值活动尚未开始").show();
                    } else if (flag == 2) {
                        XToast.error("充值活动已经截止").show();
                    } else {
                        saveOrder();
                    }
                } else {
                    //登录
                    intent.setComponent(new ComponentName(activity, LoginActivity.class));
                    activity.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 判断是是否数字
     *
     * @param str
     * @return
     */
    private boolean isNumeric(String str) {
        // An optional minus sign and digits must come first, optionally followed by a decimal point
        // and more digits. Callers use this only as a gate before parsing.
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        // matches() needs the whole string to fit. "12", "12." and "-3.5" pass, while "", ".5" and
        // "1e3" fail.
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    // 点击更改支付方式
    private class PopupWindows extends PopupWindow {

        /**
         * Building the popup also shows it. Each option updates payWayTV and payWayValue together
         * and then closes the popup. Cancel only closes it.
         */
        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.pay_way_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // An outside-touchable popup needs a background drawable so that taps outside it close
            // it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);

            // The popup fills the window and is placed at the bottom of the parent's window.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            LinearLayout item_popupwindows_allinpay, item_popupwindows_alipay, item_popupwindows_wx;

            Button item_popupwindows_cancel;
            item_popupwindows_allinpay = (LinearLayout) view.findViewById(R.id.item_popupwindows_allinpay);
            item_popupwindows_alipay = (LinearLayout) view.findViewById(R.id.item_popupwindows_alipay);
            item_popupwindows_wx = (LinearLayout) view.findViewById(R.id.item_popupwindows_wx);
            item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            item_popupwindows_allinpay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payWayTV.setText("银行卡支付");
                    payWayValue = "allinpay";
                    dismiss();
                }
            });
            item_popupwindows_wx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payWayTV.setText("微信支付");
                    payWayValue = "wxpay";
                    dismiss();
                }
            });
            item_popupwindows_alipay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payWayTV.setText("支付宝");
                    payWayValue = "alipay";
                    dismiss();
                }
            });

            item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    // 文本框内容数量增减加监听事件
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // 监听改变后
            String content = s.toString();
            if (null == content || content.equals("")) {
                num = 0;
                if (isNumeric(numberEDT.getText().toString()))
                    totalPriceTV.setText("¥" + (price * Float.valueOf(numberEDT.getText().toString())));
            } else {
                int num1 = Integer.parseInt(content);
                if (num1 < 0) {
                    XToast.error("请输入一个大于0的数字").show();
                } else {
                    // 光标一直在后面
                    numberEDT.setSelection(numberEDT.getText().toString().length());
                    num = num1;
                    if (isNumeric(numberEDT.getText().toString()))
                        totalPriceTV.setText("¥" + df.format(price * Float.valueOf(numberEDT.getText().toString())));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 监听改变前

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 监听改变时

        }
    }

    // 加减按钮监听事件
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Empty text resets the quantity to 0. Otherwise "-" at 0 would make num -1, so it is
            // put back to 0 and an error toast is shown. The check after "+" catches int overflow:
            // Integer.MAX_VALUE + 1 wraps to a negative value and is undone the same way.
            String content = numberEDT.getText().toString();
            if (null != content && !content.equals("")) {
                if (v.getTag().equals("-")) {
                    num--;
                    if (num < 0) {
                        num++;
                        XToast.error("请输入一个大于0的数字").show();
                    } else {
                        // setText runs OnTextChangeListener synchronously, and that listener
                        // writes the total too. The total on the next lines comes after it.
                        numberEDT.setText(String.valueOf(num));
                        if (isNumeric(numberEDT.getText().toString()))
                            totalPriceTV.setText("¥" + df.format(price * num));
                    }
                } else if (v.getTag().equals("+")) {
                    num++;
                    if (num < 0) {
                        num--;
                        XToast.error("请输入一个大于0的数字").show();
                    } else {
                        numberEDT.setText(String.valueOf(num));
                        if (isNumeric(numberEDT.getText().toString()))
                            totalPriceTV.setText("¥" + df.format(price * num));
                    }
                }
            } else {
                num = 0;
                // This setText also goes through the watcher, which sets num to 0 again.
                numberEDT.setText("0");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code that saveOrder uses for every payment screen, and 105 is the
        // payment screen's result code. Other results leave this screen open.
        if (200 == requestCode && 105 == resultCode) {
            // 支付页面返回105时传回结果并关闭当前页面
            setResult(105, new Intent());
            activity.finish();
        }
    }

    /**
     * 初始化组件数据
     */
    private void initData() {
        // With no item, the views keep their layout defaults, and start and end stay 0.
        if (detail != null) {
            LoopData banner = new LoopData();
            banner.items = new ArrayList<>();
            String imgUrl = detail.getImg();
            // 轮播图-填充网络图片
            LoopData.ItemData item = new LoopData().new ItemData("", imgUrl, "", "", "");
            banner.items.add(item);
            mLoopView.refreshData(banner);
            mLoopView.startAutoLoop(); // 开启轮播

            String name = detail.getTitle();
            String money = detail.getAmount();
            String giftname = detail.getGift_name();
            String giftnum = detail.getGift_count();

            nameTV.setText(name);
            moneyTV.setText(money);
            giftTV.setText(giftname + " x" + giftnum);

            // The item's HTML body is rendered with no base URL.
            detailWV.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);

            long nowDate = DateUtil.getUnixTimeByCalendar();

            // If either time fails to parse, the clock is hidden and flag keeps its value of 0, so
            // confirm reports that the activity has not started.
            try {
                String startDate = detail.getStart_time();
                String endDate = detail.getEnd_time();

                start = getTimestamp(startDate);
                end = getTimestamp(endDate);
                // Before start, the clock counts to start. Between start and end, both included,
                // it counts to end. After end, the countdown is hidden and the order area is
                // disabled. For example, with start at 10:00, end at 12:00 and now 11:00, flag
                // becomes 1 and the clock runs for one hour.
                if (nowDate < start) {
                    flag = 0;// 活动未开始
                    buyTitleTV.setText("距开始 ");
                    timeClock.start(start - nowDate);
                    totalLL.setVisibility(View.INVISIBLE);
                    confirmLL.setBackgroundColor(Color.parseColor("#ff999999"));
                } else if (nowDate >= start && nowDate <= end) {
                    flag = 1;// 活动进行中
                    buyTitleTV.setText("距结束 ");
                    timeClock.start(end - nowDate);
                    totalLL.setVisibility(View.VISIBLE);
                    totalPriceTV.setText("¥");
                } else if (nowDate > end) {
                    flag = 2;// 活动已经结束
                    countdownLL.setVisibility(View.GONE);
                    totalLL.setVisibility(View.INVISIBLE);
                    confirmLL.setBackgroundColor(Color.parseColor("#ff999999"));
                    confirmTV.setText("已截止");
                }
            } catch (Exception e) {
                e.printStackTrace();
                timeClock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 得到时间戳
     *
     * @param time 时间
     * @return 时间戳
     * @throws ParseException 抛出异常
     */
    private long getTimestamp(String time) throws ParseException {
        // Expects text such as "yyyy-MM-dd HH:mm:ss" read in the device's default time zone. The
        // Calendar step returns the same epoch milliseconds as date.getTime().
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long timestamp1 = calendar.getTimeInMillis();
        return timestamp1;
    }

    private void saveOrder() {
        // Stops an order when the quantity is 0 or the price is 0, for example when the amount was
        // not numeric.
        if (num * price <= 0) {
            XToast.error("充值总价不能为0").show();
            return;
        }

        // A login object with an empty id cannot place an order, so the user is asked to log in
        // again.
        if (TextUtils.isEmpty(loginInfobean.getLoginId())) {
            XToast.error("当前登陆信息存在异常，请重新登陆后在进行尝试！").show();
            return;
        }

        // Posts the order with the item id, quantity and chosen method, with pay_status "0". The
        // response's msg field holds what the payment screen needs, or the error text.
        NetWorkHelper.obtain()
                .url("BondOrder.ashx", activity)
                .params("login_id", loginInfobean.getLoginId())
                .params("act_id", detail.getId())
                .params("count", num)
                .params("pay_type", payWayValue)
                .params("pay_status", "0")
                .PostCall(new GsonShopCallback<RequestResult>(activity) {
                    @Override
                    protected void Success(RequestResult reqResult, String response) {
                        // 下单成功
                        if (1 == reqResult.getStatus()) {
                            if ("alipay".equals(payWayValue)) {// 支付宝支付
                                Intent intent = new Intent(activity, AliPayPortalActivity.class);
                                // For Alipay, msg is passed as the order id.
                                intent.putExtra("order_id", reqResult.getMsg());
                                intent.putExtra("p_name", detail.getTitle());
                                intent.putExtra("price", detail.getAmount());
                                // Total is sent as a float string. For example, amount "12.5" with
                                // num 3 gives "37.5".
                                intent.putExtra("total_price", "" + (Float.parseFloat(detail.getAmount()) * num));
                                intent.putExtra("count", "" + num);
                                intent.putExtra("isBond", true);
                                activity.startActivityForResult(intent, 200);
                            } else if ("wxpay".equals(payWayValue)) {// 微信支付
                                Intent intent = new Intent(activity, WxPayPortalActivity.class);
                                // For WeChat Pay, msg is passed under the prepayid_sign key
                                // instead of order_id.
                                intent.putExtra("prepayid_sign", reqResult.getMsg());
                                intent.putExtra("p_name", detail.getTitle());
                                intent.putExtra("price", detail.getAmount());
                                intent.putExtra("total_price", "" + (Float.parseFloat(detail.getAmount()) * num));
                                intent.putExtra("count", "" + num);
                                intent.putExtra("isBond", true);
                                activity.startActivityForResult(intent, 200);
                            } else if ("allinpay".equals(payWayValue)) {// 通联支付
                                Intent intent = new Intent(activity, AllinPayPortalActivity.class);
                                intent.putExtra("order_id", reqResult.getMsg());
                                intent.putExtra("order_type", "m");
                                intent.putExtra("p_name", detail.getTitle());
                                // The bank-card portal takes the total as an integer in cents,
                                // rounded to the nearest cent. For example, price 12.5 and num 3
                                // give 3750.
                                intent.putExtra("total_price", Math.round(price * num * 100) + "");
                                intent.putExtra("isBond", true);
                                activity.startActivityForResult(intent, 200);
                            }
                        } else {
                            XToast.error(reqResult.getMsg()).show();
                        }
                    }
                });
    }
}
