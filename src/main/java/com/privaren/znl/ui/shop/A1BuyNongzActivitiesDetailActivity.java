/*
 * Shows one mall activity. onCreate reads the intent extras, binds the views and posts the
 * activity id to the detail endpoint. The callback fills the carousel, prices, limits, product
 * list and HTML content, and sets flag from the start and end times. flag, isCanBuy and sign_count
 * decide what a tap on the buy bar does: show a toast, or run one of two server checks that on
 * success open the confirm screen with the loaded detail. A result code 105 from that screen
 * closes this one as well.
 */
package com.privaren.znl.ui.shop;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NongzActivitiesProductAdapter;
import com.privaren.znl.bean.shop.ActivitiesProductItem;
import com.privaren.znl.bean.shop.NongzActivitiesDetail;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.DateUtil;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.privaren.znl.view.MyWebView;
import com.privaren.znl.view.shop.CountdownView;
import com.privaren.znl.view.shop.loopview.AdLoopView;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;
import com.youth.xframe.widget.XToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*
    农志商城活动详情
 */
public class A1BuyNongzActivitiesDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference used as the Context for dialogs, callbacks and intents, including inside the
     * anonymous callback classes.
     */
    private A1BuyNongzActivitiesDetailActivity activity;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private ImageView app_img;
    private RoundedImageView Myuniversity_myavter;
    private AdLoopView mLoopView;     //轮播
    private TextView oldTotalPriceTV;// 原价
    private TextView nowTotalPriceTV;//套餐最后价格
    private TextView lessByBondTV;//农乐币优惠说明
    private MyListView mListView;     //listview
    private MyWebView activitiesWV;    //webView加载html页面
    /**
     * Counts down to the start while flag is 0 and to the end while flag is 1; its end listener in
     * initView is what moves flag forward.
     */
    private CountdownView timeClock;

    private NongzActivitiesProductAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so appending to it and calling
     * notifyDataSetChanged is what fills the product list.
     */
    private ArrayList<ActivitiesProductItem> mDatas;

    private LinearLayout activitiesNongzProductsLL;

    private String title;
    private String activitiesId;
    private String activitiesTitle;
    /**
     * Null until the detail request succeeds. The buy bar only reaches entryConfirmBuy when flag
     * is 1, and flag only becomes 1 in the callback after this is assigned, or in the countdown
     * listener, whose countdown only starts there.
     */
    private NongzActivitiesDetail detail;
    private boolean isHaveProducts = false;

    /**
     * Starts true; the detail callback sets it false once the user's order count reaches the order
     * limit, and onClick then refuses the purchase with a toast.
     */
    private boolean isCanBuy = true; //用户可购买标识
    private TextView activityIntroTV; //此活动简介，订单限购，数量限购

    private LinearLayout countdownLL;
    private LinearLayout buyLL; //购买LinearLayout
    private TextView buyTitleTV; //购买TextView标题
    private TextView buyTV; //购买TextView
    /**
     * end and start hold the millisecond values from getTimestamp; end is reused by the countdown
     * listener to restart the clock for the selling period.
     */
    private long end;
    private long start;
    private String mallType;//mall_type  nongz农志商城
    /**
     * Chooses the pre-purchase check: exactly "0" runs checkUser, and any other value, including
     * the default "", runs checkSignCount.
     */
    private String sign_count;//报名人数
    //flag  0未开始   1 进行中  2已结束
    private int flag = 0;
    /**
     * Text after the first "@" of less_by_bond, forwarded as the "save_type" extra; stays null
     * when that value has no "@".
     */
    private String save_tag; //跳转下一页时传参
    private TextView titleTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class
        // runs its own onCreate; initView applies the same colour to the toolbar.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_detail);
        activity = A1BuyNongzActivitiesDetailActivity.this;

        sign_count = "";

        Intent intent = getIntent();
        // The extras must be read before initView, which puts title into the toolbar.
        title = intent.getStringExtra("title");
        activitiesId = intent.getStringExtra("id");
        activitiesTitle = intent.getStringExtra("activities_name");
        mallType = intent.getStringExtra("mall_type");
        // The product detail opens this screen without a sign count; it keeps the "" set above.
        sign_count = intent.getExtras().getString("sign_count", sign_count);

        // initView also assigns mListView, so it has to run before setAdapter below.
        initView();

        activitiesNongzProductsLL = (LinearLayout) findViewById(R.id.activities_nongz_products_ll);
        mDatas = new ArrayList<>();
        mAdapter = new NongzActivitiesProductAdapter(activity, R.layout.a1_buy_nongz_product_lv_item, mDatas);
        mListView.setAdapter(mAdapter);
        // Until this request returns, flag stays 0, so a tap on the buy bar only shows the
        // not-started toast.
        getActivitiesDetail(activitiesId);
    }

    //验证字符串是否为数字
    public boolean checkNumber(Object number) {
        // The pattern also matches an empty string, so callers must test for emptiness themselves;
        // signs, decimals and spaces fail. Example: "12" gives true, "-3" false, "" true.
        return String.valueOf(number).matches("^[0-9]*$");
    }

    private void initView() {
        //actionbar
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Overrides the black background resource set a few lines above.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        //轮播
        mLoopView = findViewById(R.id.a1_buy_activities_detail_adloopview);
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
                LoopData loopData = mLoopView.getLoopData();
            }
        });

        oldTotalPriceTV = (TextView) findViewById(R.id.old_total_price_tv);
        // Strikes through the original price so it reads as the pre-discount amount next to the
        // final price.
        oldTotalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        nowTotalPriceTV = (TextView) findViewById(R.id.now_total_price_tv);
        lessByBondTV = (TextView) findViewById(R.id.less_by_bond_tv);
        activityIntroTV = (TextView) findViewById(R.id.activity_intro_tv);

        //套餐列表
        mListView = (MyListView) findViewById(R.id.activities_product_clv);

        //内容
        activitiesWV = findViewById(R.id.activities_content_wv);

        timeClock = (CountdownView) findViewById(R.id.time);

        countdownLL = (LinearLayout) findViewById(R.id.countdown_ll);

        buyLL = (LinearLayout) findViewById(R.id.buy_ll);
        buyLL.setOnClickListener(A1BuyNongzActivitiesDetailActivity.this);
        buyTitleTV = (TextView) findViewById(R.id.buy_title_tv);
        buyTV = (TextView) findViewById(R.id.buy_tv);

        timeClock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // The countdown to the start reached zero: switch to the selling phase and restart
                // the same view for the time left until end.
                if (flag == 0) {
                    flag = 1;
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                    buyTitleTV.setText("距结束");
                    buyTV.setText("立即购买");
                    long currentTime = DateUtil.getUnixTimeByCalendar();
                    //未来剩余时间，结束时间-当前时间
                    long futureTime = end - currentTime;
                    cv.start(futureTime);
                } else if (1 == flag) {
                    flag = 2;
                    buyTV.setText("已截止");
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    countdownLL.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.customer_service_iv).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_ll:
                // For any other mall type a tap on the buy bar does nothing.
                if ("nongz".equals(mallType)) {
                    if (flag == 0) {
                        XToast.error("该活动尚未开始").show();
                    } else if (flag == 2) {
                        XToast.error("该活动已经截止").show();
                    } else if (!isCanBuy) {
                        XToast.error("您下的订单已超过限定").show();
                    } else {
                        if (sign_count.equals("0")) {
                            checkUser();
                        } else {
                            checkSignCount();
                        }
                    }
                }
                break;
            case R.id.customer_service_iv:
                enteryCustomerService();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user and activity id to the sign-count endpoint; status 0 means blocked, and the
     * server message is shown in a dialog with only a dismiss button, while any other status goes
     * on to the confirm screen.
     */
    private void checkSignCount() {
        NetWorkHelper
                .obtain()
                .url("NongzActSignCount.ashx", activity)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", activitiesId)
                .PostCall(new GsonShopCallback<RequestResult>(activity) {
                    @Override
                    protected void Success(RequestResult result, String response) {
                        if (result.getStatus() == 0) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage(result.getMsg())
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        } else {
                            Intent intent = new Intent();
                            entryConfirmBuy(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as checkSignCount, but against the authorisation endpoint; used when sign_count is
     * exactly "0".
     */
    private void checkUser() {
        NetWorkHelper
                .obtain()
                .url("NongzActivityAuth.ashx", activity)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", activitiesId)
                .PostCall(new GsonShopCallback<RequestResult>(activity) {
                    @Override
                    protected void Success(RequestResult result, String response) {
                        if (result.getStatus() == 0) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage(result.getMsg())
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        } else {
                            Intent intent = new Intent();
                            entryConfirmBuy(intent);
                        }
                    }
                });
    }

    /**
     * detail is changed in place, getting the id and title from this screen's intent before it is
     * put into the extras; request code 200 ties the answer to onActivityResult.
     */
    private void entryConfirmBuy(Intent intent) {
        intent.putExtra("title", "确认购买");
        intent.putExtra("mall_type", mallType);
        intent.putExtra("save_type", save_tag);
        detail.setId(activitiesId);
        detail.setTitle(activitiesTitle);
        intent.putExtra("activities_nongz", detail);
        intent.setComponent(new ComponentName(activity, A1BuyNongzActivitiesConfirmActivity.class));
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 105 from the confirm screen closes this screen too; any other result
        // leaves it open.
        if (requestCode == 200 && resultCode == 105) {
            activity.finish();
        }
    }

    //获取活动详情
    private void getActivitiesDetail(String activitiesId) {
        NetWorkHelper
                .obtain()
                .url("NongzActivityView.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", activitiesId)
                .PostCall(new GsonShopCallback<NongzActivitiesDetail>(this) {
                    @Override
                    protected void Success(NongzActivitiesDetail _detail, String response) {
                        // A null result leaves the screen unchanged, with flag still 0.
                        if (_detail == null) return;
                        detail = _detail;
                        long currentTime = DateUtil.getUnixTimeByCalendar();
                        // Any exception here, such as a null or badly formatted time, lands in the
                        // catch: the countdown is hidden and flag keeps its value, 0 on first
                        // load, so the buy bar keeps reporting not started.
                        try {
                            String start_time = detail.getStart_time();
                            String end_time = detail.getEnd_time();
                            start = getTimestamp(start_time);
                            end = getTimestamp(end_time);
                            if (currentTime < start) {
                                flag = 0;
                                buyTitleTV.setText("距开始 ");
                                buyTV.setText("即将开始");
                                long futureTime = start - currentTime;   // 现在未来剩余时间，开始时间-当前时间
                                timeClock.start(futureTime);
                            } else if (currentTime >= start && currentTime <= end) {
                                flag = 1;
                                buyTitleTV.setText("距结束 ");
                                long futureTime = end - currentTime; // 现在未来剩余时间，结束时间-当前时间
                                timeClock.start(futureTime);
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                                buyTV.setText("立即购买");
                            } else if (currentTime > end) {
                                flag = 2;
                                countdownLL.setVisibility(View.GONE);
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                                buyTV.setText("已截止");
                            }
                        } catch (Exception e) {
                            timeClock.setVisibility(View.GONE);
                        }

                        //轮播
                        LoopData data = new LoopData();
                        // A null or empty imgs gives an empty item list; otherwise each
                        // comma-separated entry becomes one item, passed as the second constructor
                        // argument. Example: "a.jpg,b.jpg" gives two pages.
                        data.items = new ArrayList<LoopData.ItemData>();
                        String imgs = detail.getImgs();
                        if (imgs != null && !"".equals(imgs)) {
                            String[] strings = imgs.split(",");
                            for (int i = 0; i < strings.length; i++) {
                                LoopData.ItemData mItemData = new LoopData().new ItemData("", strings[i], "", "", "");
                                data.items.add(mItemData);
                            }
                        }
                        mLoopView.refreshData(data);
                        mLoopView.startAutoLoop();

                        String order_limit = detail.getOrder_limit(); //限定订单量
                        String count_limit = detail.getCount_limit(); //限定订单中商品量
                        String my_order_count = detail.getMy_order_count(); //用户已下订单数

                        // Missing limits fall back to "0"; with both order values defaulted, the
                        // check at the end compares 0 >= 0 and turns buying off.
                        order_limit = order_limit == null || "".equals(order_limit) ? "0" : order_limit;
                        count_limit = count_limit == null || "".equals(count_limit) ? "0" : count_limit;
                        my_order_count = my_order_count == null || "".equals(my_order_count) ? "0" : my_order_count;

                        //活动简介
                        activityIntroTV.setText("该活动限下[" + order_limit + "]单，每单限[" + count_limit + "]组/个");
                        //农乐币优惠文字显示，格式为 数量@标识
                        String less_by_bond = _detail.getLess_by_bond();
                        // The value has the form amount@tag, and limit -1 keeps trailing empty
                        // parts. Example: "5@abc" gives ["5","abc"], so save_tag is "abc" and the
                        // hint shows 5; "5@" sets save_tag to ""; "5" leaves it unset; null gives
                        // [""].
                        String[] split = less_by_bond == null ? new String[]{""} : less_by_bond.split("@", -1);
                        if (split.length > 1) {
                            save_tag = split[1]; //跳转下一页时传参
                        }
                        String sa = split[0];
                        if (sa != null) {
                            boolean isNumber = checkNumber(sa);
                            // The empty check is needed because checkNumber accepts "". A digit
                            // string too large for int throws, is caught as 0, and so hides the
                            // hint just like a zero amount.
                            if (isNumber && !sa.isEmpty()) {
                                int m;
                                try {
                                    m = Integer.valueOf(sa);
                                } catch (NumberFormatException e) {
                                    m = 0;
                                }
                                if (m > 0) {
                                    lessByBondTV.setText("如果用农乐币支付则优惠" + sa + "数量的农乐币");
                                }
                            }
                        }


                        ArrayList<ActivitiesProductItem> mNzlist = detail.getNzlist();
                        // This runs after the time branch and overrides its button look: with no
                        // products the bar looks disabled even while selling. The limit check at
                        // the end can turn it disabled again.
                        if (mNzlist != null && mNzlist.size() > 0) {
                            //说明有套餐
                            isHaveProducts = true;
                            if (flag == 1) {
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                            } else {
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                            }
                            activitiesNongzProductsLL.setVisibility(View.VISIBLE);
                            // Copies the activity-level type and buy and give counts onto each
                            // item, so the adapter has them per row.
                            for (ActivitiesProductItem productItem : mNzlist) {
                                productItem.setAtype(_detail.getAtype()); //活动类型
                                productItem.setBuy_count(_detail.getBuy_count());
                                productItem.setGive_count(_detail.getGive_count());
                            }
                            // Appends to the shared list; the detail is fetched once per onCreate,
                            // so the list is still empty here.
                            mDatas.addAll(mNzlist);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                            activitiesNongzProductsLL.setVisibility(View.GONE);
                        }

                        oldTotalPriceTV.setText("¥" + _detail.getTotal_price() + "元");
                        nowTotalPriceTV.setText("¥" + _detail.getNew_total_price() + "元");

                        // Renders the server's HTML content with no base URL.
                        activitiesWV.loadDataWithBaseURL(null, _detail.getContent(), "text/html", "UTF-8", null);

                        //先判断用户是否能够购买
                        int order_limit1 = Integer.parseInt(order_limit); //限定订单
                        int my_order_count1 = Integer.parseInt(my_order_count);

                        // Example: order_limit "3" with my_order_count "3" blocks buying and greys
                        // the bar; with my_order_count "2" buying stays allowed and the background
                        // is left as set above.
                        if (my_order_count1 >= order_limit1) {
                            //已达到限定订单数，不能购买，换色
                            isCanBuy = false;
                            buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                        } else {
                            isCanBuy = true;
                        }

                    }
                });

    }

    //将 yyyy-MM-dd HH:mm:ss 格式的时间转换为毫秒时间戳
    private long getTimestamp(String date) throws ParseException {
        // Parses in the device's default time zone; the Calendar round trip yields the same
        // milliseconds as the parsed Date. A null or badly formatted string throws, which the
        // detail callback catches.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = sdf.parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return cal.getTimeInMillis();

    }

    /**
     * Posts the login id to the customer-service endpoint; status 0 shows the server message in a
     * dialog with only a dismiss button.
     */
    private void enteryCustomerService() {
        NetWorkHelper
                .obtain()
                .url("ServiceClients.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<RequestResult>(activity) {
                    @Override
                    protected void Success(RequestResult result, String response) {
                        if (result.getStatus() == 0) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage(result.getMsg())
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        } else {
                            Intent intent = new Intent();
                            entryConfirmBuy(intent);
                        }
                    }
                });
    }

}
