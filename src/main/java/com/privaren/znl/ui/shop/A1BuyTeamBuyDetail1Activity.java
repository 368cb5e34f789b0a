/*
 * Shows one group-buy activity. It reads the activity id and labels from the launching Intent,
 * binds the views, then posts a request for the activity detail and fills the image carousel,
 * prices, price-step table, HTML description and product list from the reply. The field flag holds
 * the phase (0 not started, 1 running, 2 closed). The reply's start and end times set it, and the
 * countdown's end listener moves it forward. onClick reads flag to decide whether the buy button
 * opens the confirmation screen, which is started for result; a reply of 105 to request 200 closes
 * this page too.
 */
package com.privaren.znl.ui.shop;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NongzActivitiesProductAdapter;
import com.privaren.znl.bean.shop.ActivitiesProductItem;
import com.privaren.znl.bean.shop.NongzActivitiesDetail1;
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

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A1 购物 团购商品页
 */
public class A1BuyTeamBuyDetail1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference, used as the Context for the adapter and the outgoing Intent.
     */
    private A1BuyTeamBuyDetail1Activity activity;

    private ImageView app_title_img, app_img;

    private LinearLayout activitiesNongzProductsLL;

    private TextView app_title;

    private TextView titleTV;
    private Toolbar app_toolbar;
    private RoundedImageView Myuniversity_myavter;
    private AppBarLayout appbar;

    private AdLoopView mLoopView;
    private TextView oldTotalPriceTV, nowTotalPriceTV;
    private TextView oldTotalPersonTV;
    private TextView activityIntroTV;
    private MyListView mListView;

    private ArrayList<ActivitiesProductItem> mDatas;
    private NongzActivitiesProductAdapter mAdapter;

    private TextView tuan_m_t;
    private MyWebView activitiesWV;
    private CountdownView timeClock;
    private LinearLayout countdownLL;

    private LinearLayout buyLL;
    private TextView buyTitleTV;
    private TextView buyTV;
    private LinearLayout a1BuyDetailL1, a1BuyDetailL2, a1BuyDetailL3, a1BuyDetailL4, a1BuyDetailL5, a1BuyDetailL6;
    private TextView a1BuyDetailPerson1, a1BuyDetailPerson2, a1BuyDetailPerson3, a1BuyDetailPerson4, a1BuyDetailPerson5, a1BuyDetailPerson6;
    private TextView a1BuyDetailMoney1, a1BuyDetailMoney2, a1BuyDetailMoney3, a1BuyDetailMoney4, a1BuyDetailMoney5, a1BuyDetailMoney6;

    private String title;
    private String activitiesId;
    private String activitiesTitle;
    private String mallType;
    /**
     * Epoch milliseconds parsed from the reply by getTimestamp; end is read again when the first
     * countdown finishes, to start the second one.
     */
    private long start, end;
    private boolean isHaveProducts = false, isCanBuy = true;

    /**
     * Last non-null reply. isKai reads it, but flag only becomes 1 after a reply arrives, so the
     * buy button cannot reach isKai while this is null.
     */
    private NongzActivitiesDetail1 detail;

    private String sign_count;

    // 0-未开始，1-开始喊购，2-截止
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; it is the same color that initView gives the toolbar.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_team_buy_detail1);
        activity = A1BuyTeamBuyDetail1Activity.this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        activitiesId = intent.getStringExtra("id");
        activitiesTitle = intent.getStringExtra("activities_name");
        mallType = intent.getStringExtra("mall_type");
        sign_count = intent.getStringExtra("sign_count");
        // The extras must be read first, because initView puts title on the toolbar; initView also
        // assigns mListView, which the adapter setup below needs.
        initView();
        activitiesNongzProductsLL = findViewById(R.id.activities_nongz_products_ll);
        mDatas = new ArrayList<>();
        // mDatas backs the adapter; the request callback appends products to it and then notifies
        // the adapter.
        mAdapter = new NongzActivitiesProductAdapter(activity, R.layout.a1_buy_nongz_product_lv_item, mDatas);
        mListView.setAdapter(mAdapter);
        // Runs once per creation; the callback fills every data-driven view.
        getActivitiesDetail(activitiesId);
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
        // Replaces the black background resource set a few lines above, so the toolbar ends up in
        // this color.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tuan_m_t = findViewById(R.id.tuan_m_t);
        ConstraintLayout body_ll = findViewById(R.id.body_ll);
        body_ll.setBackgroundColor(getResources().getColor(R.color.buy_body));
        mLoopView = findViewById(R.id.a1_buy_activities_detail_adloopview);
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter mAdapter, View view, int position, int realPosition) {
                LoopData mLoopData = mLoopView.getLoopData();
            }
        });
        oldTotalPriceTV = findViewById(R.id.old_total_price_tv);
        oldTotalPersonTV = findViewById(R.id.now_total_person_tv);
        // Strikes through the original total price so that it reads as the price before the
        // discount.
        oldTotalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        nowTotalPriceTV = findViewById(R.id.now_total_price_tv);
        activityIntroTV = findViewById(R.id.activity_intro_tv);
        mListView = findViewById(R.id.activities_product_clv);
        activitiesWV = findViewById(R.id.activities_content_wv);
        timeClock = findViewById(R.id.time);
        countdownLL = findViewById(R.id.countdown_ll);
        buyLL = findViewById(R.id.buy_ll);
        buyLL.setOnClickListener(this);
        buyTitleTV = findViewById(R.id.buy_title_tv);
        buyTV = findViewById(R.id.buy_tv);

        a1BuyDetailL1 = findViewById(R.id.a1_buy_detail_l1);
        a1BuyDetailPerson1 = findViewById(R.id.a1_buy_detail_person1);
        a1BuyDetailMoney1 = findViewById(R.id.a1_buy_detail_money1);

        a1BuyDetailL2 = findViewById(R.id.a1_buy_detail_l2);
        a1BuyDetailPerson2 = findViewById(R.id.a1_buy_detail_person2);
        a1BuyDetailMoney2 = findViewById(R.id.a1_buy_detail_money2);

        a1BuyDetailL3 = findViewById(R.id.a1_buy_detail_l3);
        a1BuyDetailPerson3 = findViewById(R.id.a1_buy_detail_person3);
        a1BuyDetailMoney3 = findViewById(R.id.a1_buy_detail_money3);

        a1BuyDetailL4 = findViewById(R.id.a1_buy_detail_l4);
        a1BuyDetailPerson4 = findViewById(R.id.a1_buy_detail_person4);
        a1BuyDetailMoney4 = findViewById(R.id.a1_buy_detail_money4);

        a1BuyDetailL5 = findViewById(R.id.a1_buy_detail_l5);
        a1BuyDetailPerson5 = findViewById(R.id.a1_buy_detail_person5);
        a1BuyDetailMoney5 = findViewById(R.id.a1_buy_detail_money5);

        a1BuyDetailL6 = findViewById(R.id.a1_buy_detail_l6);
        a1BuyDetailPerson6 = findViewById(R.id.a1_buy_detail_person6);
        a1BuyDetailMoney6 = findViewById(R.id.a1_buy_detail_money6);

        // Moves the phase forward each time a countdown reaches zero. With start 10:00 and end
        // 12:00, opening at 9:59 runs a 60,000 ms countdown. At zero, flag becomes 1, the button
        // turns active and a new countdown runs until end. When that one ends, flag becomes 2 and
        // the countdown row is hidden. Any later end event changes nothing.
        timeClock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (flag == 0) {
                    flag = 1;
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                    buyTitleTV.setText("距结束");
                    buyTV.setText("立即参团");
                    // The current time is read again instead of reusing start, so the second
                    // countdown measures from the moment the first one actually finished.
                    long unix_time_by_calendar = DateUtil.getUnixTimeByCalendar();
                    cv.start(end - unix_time_by_calendar);
                } else if (1 == flag) {
                    flag = 2;
                    buyTV.setText("已截止");
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    countdownLL.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // buy_ll is the only view that registers this listener.
        switch (v.getId()) {
            case R.id.buy_ll:
                // Only the mall type "nongz" reacts to a tap; any other value makes the button do
                // nothing.
                if ("nongz".equals(mallType)) {
                    if (flag == 0) {
                        XToast.error("该活动尚未开始").show();
                    } else if (flag == 2) {
                        XToast.error("该活动已经截止").show();
                    } else {
                        if (!isCanBuy) {
                            XToast.error("您下的订单已超过限定").show();
                        } else {
                            isKai();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Opens the join-group confirmation screen. It passes the activity id, the group id and the
     * whole detail object. Request code 200 is the one onActivityResult checks.
     */
    private void isKai() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, SureShopTuanActivity.class));
        intent.putExtra("title", "确认参团");
        intent.putExtra("type", "t");
        intent.putExtra("flag", "join");
        intent.putExtra("a_id", activitiesId);
        intent.putExtra("tuan_id", detail.getTuan_id());
        intent.putExtra("teambuy", detail);
        activity.startActivityForResult(intent, 200);
    }


    /**
     * Only request 200 together with result 105 closes this page; any other result leaves it open
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == 105) {
            activity.finish();
        }
    }

    /**
     * Returns true exactly when loginInfobean is non-null.
     */
    private boolean checkLogin() {
        boolean isLogin;
        if (loginInfobean != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Posts login_id and a_id. loginInfobean must be non-null here, because getLoginId is called
     * on it directly.
     */
    private void getActivitiesDetail(String a_id) {
        NetWorkHelper.obtain()
                .url("NongzTuanViewNormal.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", a_id)
                .PostCall(new GsonShopCallback<NongzActivitiesDetail1>(this) {
                    @Override
                    protected void Success(NongzActivitiesDetail1 _detail, String type) {
                        // A null reply disables the button background, hides the product section
                        // and returns before any other view is filled.
                        if (_detail != null) {
                            detail = _detail;
                            long unix_time_by_calendar = DateUtil.getUnixTimeByCalendar();
                            try {
                                String start_time = detail.getStart_time();
                                String end_time = detail.getEnd_time();
                                start = getTimestamp(start_time);
                                end = getTimestamp(end_time);
                                // Picks the phase from the current time. With start 10:00 and end
                                // 12:00: at 9:00, flag is 0 and a one-hour countdown runs; at
                                // 11:00, flag is 1 and a one-hour countdown to the end runs; at
                                // 13:00, flag is 2 and the countdown row is hidden. A time equal
                                // to start or to end counts as running.
                                if (unix_time_by_calendar < start) {
                                    flag = 0;
                                    buyTitleTV.setText("距开始 ");
                                    buyTV.setText("即将开始");
                                    timeClock.start(start - unix_time_by_calendar);
                                } else if (unix_time_by_calendar >= start && unix_time_by_calendar <= end) {
                                    flag = 1;
                                    buyTitleTV.setText("距结束 ");
                                    timeClock.start(end - unix_time_by_calendar);
                                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                                    buyTV.setText("立即参团");
                                } else if (unix_time_by_calendar > end) {
                                    flag = 2;
                                    countdownLL.setVisibility(View.GONE);
                                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                                    buyTV.setText("已截止");
                                }
                            } catch (Exception e) {
                                // A start or end time that does not parse only hides the clock.
                                // flag keeps its earlier value, 0 on first load, so a tap shows
                                // the not-started message.
                                timeClock.setVisibility(View.GONE);
                            }
                            // The carousel shows the main image first, then each entry of the
                            // URL-decoded, comma-separated imgs string. For example, img plus
                            // "a.jpg,b.jpg" gives three slides. A null or empty imgs leaves only
                            // the main image.
                            LoopData mLoopData = new LoopData();
                            mLoopData.items = new ArrayList<>();
                            String img = detail.getImg();
                            LoopData.ItemData data1 = new LoopData().new ItemData("", img, "", "", "");
                            mLoopData.items.add(data1);
                            // 解码
                            String imgs = detail.getImgs() != null ? URLDecoder.decode(detail.getImgs()) : null;
                            if (imgs != null && !"".equals(imgs)) {
                                String[] split = imgs.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    LoopData.ItemData data2 = new LoopData().new ItemData("", split[i], "", "", "");
                                    mLoopData.items.add(data2);
                                }
                            }
                            mLoopView.refreshData(mLoopData);
                            mLoopView.startAutoLoop();
                            // 限购数量
                            String count_limit = detail.getCount_limit();
                            if (count_limit != null) {
                                if ("".equals(count_limit)) {

                                }
                            }
                            // The button background follows the phase: active only while flag is
                            // 1. The product section is shown here, before the product list below
                            // is filled.
                            isHaveProducts = true;
                            if (flag == 1) {
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                            } else {
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                            }
                            activitiesNongzProductsLL.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                            activitiesNongzProductsLL.setVisibility(View.GONE);
                            return;
                        }
                        // A missing or empty limit is shown as 0 in the intro text, for example
                        // "限下[1]单，每单限[0]组/个".
                        String count_limit = detail.getCount_limit();
                        if (count_limit == null || "".equals(count_limit)) {
                            count_limit = "0";
                        }
                        activityIntroTV.setText("该活动限下" + "[1]" + "单，每单限[" + count_limit + "]组/个");
                        oldTotalPriceTV.setText("¥" + _detail.getTotal_price() + "元");
                        nowTotalPriceTV.setText("¥" + _detail.getNew_total_price() + "元");
                        oldTotalPersonTV.setText(_detail.getTuan_users() + "人");
                        // The description arrives URL-encoded, is decoded and is loaded as UTF-8
                        // HTML with no base URL.
                        activitiesWV.loadDataWithBaseURL(null, URLDecoder.decode(_detail.getContent()), "text/html", "UTF-8", null);

                        tuan_m_t.setText("团购规则(表格第一行人数/人，第二行价格/元)：");
                        // Each price step goes to setPersonMoney, which fills only the first six
                        // table columns; later steps are not displayed.
                        for (int i = 0; i < detail.getSteplist().size(); i++) {
                            setPersonMoney(i, detail.getSteplist().get(i));
                        }
                        List<ActivitiesProductItem> list = new ArrayList<>();
                        NongzActivitiesDetail1.NzlistBean bean;
                        // Copies each product's display fields from the reply bean into the item
                        // type that the list adapter uses.
                        for (int i = 0; i < _detail.getNzlist().size(); i++) {
                            bean = _detail.getNzlist().get(i);
                            ActivitiesProductItem mData = new ActivitiesProductItem();
                            mData.setNongz_name(bean.getNongz_name());
                            mData.setNongz_img(bean.getNongz_img());
                            mData.setNongz_price(bean.getNongz_price());
                            mData.setNongz_unit(bean.getNongz_unit());
                            mData.setNongz_spec(bean.getNongz_spec());
                            mData.setIs_gift(bean.getIs_gift());
                            list.add(mData);
                        }
                        // A non-empty list is appended to mDatas, which nothing in this class
                        // clears, and the button follows the phase. An empty list hides the
                        // products and sets the disabled background even while flag is 1, but
                        // onClick still uses only flag.
                        if (list.size() > 0) {
                            isHaveProducts = true;
                            if (flag == 1) {
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                            } else {
                                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                            }
                            activitiesNongzProductsLL.setVisibility(View.VISIBLE);
                            mDatas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                            activitiesNongzProductsLL.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Text in any other format throws ParseException, which the request callback
     * catches. The Calendar step returns the same instant as the parsed Date.
     */
    private long getTimestamp(String timeStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = sdf.parse(timeStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse);
        long time = calendar.getTimeInMillis();
        return time;
    }

    /**
     * Maps step index i (0 to 5) to the matching table column: it shows that column and writes the
     * group size with 人 and the price with 元. An index outside that range changes nothing.
     */
    private void setPersonMoney(int i, NongzActivitiesDetail1.SteplistBean bean) {
        if (i == 0) {
            a1BuyDetailL1.setVisibility(View.VISIBLE);
            a1BuyDetailPerson1.setText(bean.step_users + "人");
            a1BuyDetailMoney1.setText(bean.step_price + "元");
        } else if (i == 1) {
            a1BuyDetailL2.setVisibility(View.VISIBLE);
            a1BuyDetailPerson2.setText(bean.step_users + "人");
            a1BuyDetailMoney2.setText(bean.step_price + "元");
        } else if (i == 2) {
            a1BuyDetailL3.setVisibility(View.VISIBLE);
            a1BuyDetailPerson3.setText(bean.step_users + "人");
            a1BuyDetailMoney3.setText(bean.step_price + "元");
        } else if (i == 3) {
            a1BuyDetailL4.setVisibility(View.VISIBLE);
            a1BuyDetailPerson4.setText(bean.step_users + "人");
            a1BuyDetailMoney4.setText(bean.step_price + "元");
        } else if (i == 4) {
            a1BuyDetailL5.setVisibility(View.VISIBLE);
            a1BuyDetailPerson5.setText(bean.step_users + "人");
            a1BuyDetailMoney5.setText(bean.step_price + "元");
        } else if (i == 5) {
            a1BuyDetailL6.setVisibility(View.VISIBLE);
            a1BuyDetailPerson6.setText(bean.step_users + "人");
            a1BuyDetailMoney6.setText(bean.step_price + "元");
        }
    }
}
