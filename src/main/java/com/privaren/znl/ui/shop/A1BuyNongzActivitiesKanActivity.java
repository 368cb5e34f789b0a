/*
 * Shows the detail page of one activity named by the intent's id: it posts that id to
 * "NongzActivityView.ashx" and fills the carousel, rule texts, product list, HTML description and
 * countdown from the reply. onChangeView sets the phase in flag from the start and end times, and
 * the countdown's end listener moves it forward on each expiry, restarting the clock toward the
 * end time. The buy area checks that phase, then isCanBuy, then isHaveProducts, and only then
 * opens the confirm screen with the fetched detail. A result code of 105 from that screen closes
 * this one.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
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
import com.privaren.znl.bean.shop.NongzActivitiesDetail;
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

/**
 * Also acts as its own click listener for the buy area and the customer-service icon.
 */
public class A1BuyNongzActivitiesKanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference, used as the context for the adapter and for launching the confirm screen.
     */
    private A1BuyNongzActivitiesKanActivity activity;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private String title;
    private String activitiesId;
    private String activitiesTitle;
    /**
     * Only the value "nongz" turns on buy handling in onClick; with any other value, clicks on the
     * buy area do nothing.
     */
    private String mallType;
    /**
     * Passed on unchanged under the extra key "act_typeaaa".
     */
    private String act_type;
    private RoundedImageView Myuniversity_myavter;
    private AppBarLayout appbar;
    private ImageView app_img;
    private LinearLayout activitiesNongzProductsLL;
    private NongzActivitiesProductAdapter mAdapter;
    private ArrayList<ActivitiesProductItem> mDatas;
    private com.privaren.znl.view.MyListView mListView;

    private MyWebView activitiesWV;
    private CountdownView timeClock;
    private AdLoopView mLoopView;
    private TextView oldTotalPriceTV;
    private TextView nowTotalPriceTV;
    private TextView lessByBondTV;
    private LinearLayout countdownLL;
    private TextView activityIntroTV;
    private TextView activityIntroTV1;
    private TextView activityIntroTV2;
    private LinearLayout buyLL;
    private TextView buyTitleTV;
    private TextView buyTV;
    /**
     * Stays null until the request succeeds; entryConfirmBuy writes into it, and it can only be
     * reached after isHaveProducts was set, which happens after this field is assigned.
     */
    private NongzActivitiesDetail detail;
    /**
     * Set only when the reply carries a non-empty product list.
     */
    private boolean isHaveProducts = false;
    /**
     * Cleared when the user's order count has reached the order limit.
     */
    private boolean isCanBuy = true;

    private int flag = 0;  //0为未开始  1为进行中 2已结束

    /**
     * Epoch milliseconds from getTimestamp, kept so the countdown end listener can restart the
     * clock toward end.
     */
    private long start,end;

    /**
     * Text after "@" in the reply's less_by_bond value, or null when there is none; sent on as
     * "save_type".
     */
    private String save_tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; it matches the toolbar colour set in initView.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz_activities_kan);
        this.activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        activitiesId = intent.getStringExtra("id");
        activitiesTitle = intent.getStringExtra("activities_name");
        mallType = intent.getStringExtra("mall_type");
        act_type = intent.getStringExtra("act_type");
        // Must run after the extras are read, because it shows title, and before setAdapter,
        // because it looks up mListView.
        initView();
        activitiesNongzProductsLL = findViewById(R.id.activities_nongz_products_ll);
        // The adapter holds this same list; onChangeView appends to it and then notifies the
        // adapter.
        mDatas = new ArrayList<>();
        mAdapter = new NongzActivitiesProductAdapter(activity, R.layout.a1_buy_nongz_product_lv_item, mDatas);
        mListView.setAdapter(mAdapter);

        getActivitiesDetail(activitiesId); //获得活动详情页数据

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
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        androidx.constraintlayout.widget.ConstraintLayout body_ll = findViewById(R.id.body_ll);
        body_ll.setBackgroundColor(getResources().getColor(R.color.buy_body));


        mLoopView = findViewById(R.id.a1_buy_activities_detail_adloopview);
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter container, View view, int position, int relativePosition) {
                mLoopView.getLoopData();
            }
        });


        oldTotalPriceTV=findViewById(R.id.old_total_price_tv);
        nowTotalPriceTV=findViewById(R.id.now_total_price_tv);
        lessByBondTV=findViewById(R.id.less_by_bond_tv);
        activityIntroTV=findViewById(R.id.activity_intro_tv);
        activityIntroTV1=findViewById(R.id.activity_intro_tv1);
        activityIntroTV2=findViewById(R.id.activity_intro_tv2);
        mListView=findViewById(R.id.activities_product_clv);
        activitiesWV=findViewById(R.id.activities_content_wv);
        timeClock=findViewById(R.id.time);
        countdownLL=findViewById(R.id.countdown_ll);
        buyLL=findViewById(R.id.buy_ll);
        buyLL.setOnClickListener(this);
        buyTitleTV=findViewById(R.id.buy_title_tv);
        buyTV=findViewById(R.id.buy_tv);

        // Each expiry moves the phase forward once. Before the start, the clock counts start minus
        // now; at 0 it becomes phase 1 and restarts with end minus now; the next expiry sets phase
        // 2 and hides the countdown. In phase 2 nothing more happens.
        timeClock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (flag==0){  //未开始
                    flag=1;
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                    buyTitleTV.setText("距结束");
                    buyTV.setText("发起砍价");
                    //重新计时
                    long currentTime = DateUtil.getUnixTimeByCalendar();

                    // Counts down the time left until the activity ends, measured from the moment
                    // of the restart.
                    cv.start(end-currentTime);
                }else if (1==flag){   //进行中
                    flag=2;
                    buyTV.setText("已截止");
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    countdownLL.setVisibility(View.GONE);
                }
            }
        });


        findViewById(R.id.customer_service_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // For the buy area the phase is checked before the order limit, and the limit before the
        // products. A running activity with no products ignores the click without any message.
        switch (view.getId()){
            case R.id.buy_ll:
                if ("nongz".equals(mallType)){
                    if (flag==0){  //未开始
                        XToast.error("该活动尚未开始").show();
                    }else if(flag==2){  //已结束
                        XToast.error("该活动已经截止").show();
                    }else{   //进行中
                        if (!isCanBuy){
                            XToast.error("您下的订单已超过限定").show();
                        }else if (isHaveProducts){
                            entryConfirmBuy(new Intent());
                        }
                    }
                }
                break;
            case R.id.customer_service_iv:   //进入客服
                enteryCustomerService();
                break;
        }
    }

    /**
     * Overwrites the detail's id and title with the values from this screen's intent before
     * sending it, so the confirm screen gets those values rather than the ones in the reply.
     * Request code 200 is the one onActivityResult matches.
     */
    private void entryConfirmBuy(Intent intent) {
        intent.putExtra("title","确认砍价");
        intent.putExtra("mall_type",mallType);
        intent.putExtra("act_typeaaa",act_type);
        intent.putExtra("save_type",save_tag);
        detail.setId(activitiesId);
        detail.setTitle(activitiesTitle);
        intent.putExtra("activities_nongz",detail);
        intent.setComponent(new ComponentName(activity,A1BuyNongzActivitiesConfirmActivity.class));
        activity.startActivityForResult(intent,200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored.
        if (requestCode==200){
            if (resultCode==105){
                activity.finish();
            }
        }
    }

    /**
     * productId is the activity id from the intent; login_id comes from the base class's login
     * bean. A successful reply goes straight to onChangeView.
     */
    private void getActivitiesDetail(String productId) {
        NetWorkHelper.obtain().url("NongzActivityView.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", productId)
                .PostCall(new GsonShopCallback<NongzActivitiesDetail>(this) {
                    @Override
                    protected void Success(NongzActivitiesDetail bean, String msg) {
                        onChangeView(bean);
                    }
                });
    }

    /**
     * A null bean changes nothing, so flag stays 0 and the buy area keeps answering "not started".
     */
    private void onChangeView(NongzActivitiesDetail bean) {
        if (bean!=null){
            detail=bean;
            long currentTime = DateUtil.getUnixTimeByCalendar();
            try {
                String start_time = detail.getStart_time();
                String end_time = detail.getEnd_time();

                // A null or unparsable time throws here; the catch below hides the clock and
                // leaves flag unchanged.
                start=getTimestamp(start_time);
                end=getTimestamp(end_time);

                // Both bounds count as running: a current time equal to start or to end gives
                // phase 1.
                if(currentTime<start){ //未开始
                    flag=0;
                    buyTitleTV.setText("距开始 ");
                    buyTV.setText("即将开始");
                    timeClock.start(start-currentTime);
                }else if(currentTime>=start&&currentTime<=end){   //进行中
                    flag=1;
                    buyTitleTV.setText("距结束 ");
                    timeClock.start(end-currentTime);
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                    buyTV.setText("发起砍价");
                }else if(currentTime>end){
                    //已结束
                    flag=2;
                    countdownLL.setVisibility(View.GONE);
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    buyTV.setText("已截止");
                }
            } catch (Exception e) {
                // flag is not reset here, so on the first load it remains 0.
                timeClock.setVisibility(View.GONE);
            }

            //添加广告轮播数据
            LoopData<LoopData.ItemData> data = new LoopData<>();
            data.items = new ArrayList<>();
            String imgs = detail.getImgs();
            // Each comma-separated entry becomes one slide with only the image slot filled;
            // "a.jpg,b.jpg" gives two slides. A null or empty value gives an empty list, and the
            // carousel is still refreshed with it.
            if (imgs!=null&&!"".equals(imgs)){
                String[] split = imgs.split(",");
                for(int i = 0;i<split.length;i++){
                    LoopData loopData=new LoopData();
                    LoopData.ItemData itemData = loopData.new ItemData("",split[i],"","","");
                    data.items.add(itemData);
                }
            }
            mLoopView.refreshData(data);
            mLoopView.startAutoLoop();

            //活动说略
            String order_limit = detail.getOrder_limit();
            String count_limit = detail.getCount_limit();
            String my_order_count = detail.getMy_order_count();
            // Empty or missing limits default to "0" for the rule text and for the parseInt calls
            // further down.
            if (order_limit==null||"".equals(order_limit)){
                order_limit="0";
            }
            if (count_limit==null||"".equals(count_limit)){
                count_limit="0";
            }
            if (my_order_count==null||"".equals(my_order_count)){
                my_order_count="0";
            }
            activityIntroTV.setText("1.该活动限下["+order_limit+"]单，每单限["+count_limit+"]组/个");
            // The defaults are written back into detail, so they also reach the confirm screen.
            if (detail.getKnife_user_limit()==null)detail.setKnife_user_limit("8");
            if (detail.getKnife_amount_start()==null)detail.setKnife_amount_start("0");
            if (detail.getKnife_amount_end()==null)detail.setKnife_amount_end("0");
            activityIntroTV1.setText("2.本单允许"+detail.getKnife_user_limit()+"人砍价");
            activityIntroTV2.setText("3.本单每次砍价金额"+detail.getKnife_amount_start()+"元 - "+detail.getKnife_amount_end()+"元");

            //使用农乐币支付优惠多少
            String[] split = (bean.getLess_by_bond() == null ? "" : bean.getLess_by_bond()).split("@");
            save_tag = split.length > 1 ? split[1] : null;
            String less_by_bond = split[0];
            // Only digit strings above zero set the text; for zero, negatives or decimals the
            // TextView is left as it is.
            if (less_by_bond!=null&&!less_by_bond.isEmpty()&&checkNumber(less_by_bond)){
                if (Integer.valueOf(less_by_bond)>0){
                    lessByBondTV.setText("如果用农乐币支付则优惠"+less_by_bond+"数量的农乐币");
                }
            }


            //获得活动对应的商品的数据
            ArrayList<ActivitiesProductItem> products = detail.getNzlist();
            // This background choice replaces the one made in the phase branch above, and the
            // limit check at the end may replace it again, so the order of these steps decides the
            // final look.
            if (products!=null&&products.size()>0){
                isHaveProducts = true;
                if (flag==1){  //只有进行中才允许点击购买
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                }else{
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                }
                activitiesNongzProductsLL.setVisibility(View.VISIBLE);
                // Each product takes over the parent's atype, buy count and give count, so the
                // adapter can read them per row.
                for(ActivitiesProductItem item : products){  //承接上级的活动类型
                    item.setAtype(bean.getAtype());
                    item.setBuy_count(bean.getBuy_count());
                    item.setGive_count(bean.getGive_count());
                }
                // Appends to whatever the list already holds.
                mDatas.addAll(products);
                mAdapter.notifyDataSetChanged();
            }else {  //没有对应活动的商品
                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                activitiesNongzProductsLL.setVisibility(View.GONE);
            }

            oldTotalPriceTV.setText("¥"+bean.getNew_total_price()+"元");
            //详情页商品介绍
            activitiesWV.loadDataWithBaseURL(null, bean.getContent(),"text/html", "UTF-8", null);

            //判断用户不超过每个人的活动商品限制
            int limitCount = Integer.parseInt(order_limit);
            int myCount = Integer.parseInt(my_order_count);
            if (myCount>=limitCount){
                isCanBuy=false;
                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
            }else{
                isCanBuy=true;
            }
        }
    }

    /**
     * The pattern also matches an empty string, so callers test for emptiness first. A null
     * argument becomes "null" through String.valueOf and fails the match.
     */
    public boolean checkNumber(Object o) {
        String msg = String.valueOf(o);
        String regex = "^[0-9]*$";
        return msg.matches(regex);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form in the device's default time zone and returns epoch
     * milliseconds. A null string or one in another form throws.
     */
    private long getTimestamp(String endTime) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateEnd = formatter.parse(endTime);
        Calendar calendarDateTime = Calendar.getInstance();
        calendarDateTime.setTime(dateEnd);
        return calendarDateTime.getTimeInMillis();
    }


    /**
     * Posts the login id to the service endpoint; the success handler is empty, so nothing is
     * shown or opened after the reply.
     */
    private void enteryCustomerService() {
        NetWorkHelper.obtain().url("ServiceClients.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<NongzActivitiesDetail>(this) {
                    @Override
                    protected void Success(NongzActivitiesDetail bean, String msg) {

                    }
                });
    }
}
