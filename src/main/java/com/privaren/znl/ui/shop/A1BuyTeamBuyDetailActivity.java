/*
 * Shows one group-buy offer and lets the user search its teams, join one, or open a new one.
 * onCreate reads the offer id from the intent, binds views, and fires two POST requests: one for
 * the offer detail (only when mall_type is "nongz") and one asking whether this user may open a
 * team. The detail callback fills the image carousel, prices, tier table, team list and HTML
 * description. It then compares the start and end times with the current time to set flag to 0
 * (not started), 1 (running) or 2 (closed). The countdown end listener moves flag forward from 0
 * to 1 to 2, and the click handlers and the row Handler read flag before opening the confirm
 * screen, whose result comes back through onActivityResult and triggers a reload.
 */
package com.privaren.znl.ui.shop;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.TuanMemberAdapter;
import com.privaren.znl.bean.shop.TeamBuyView;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.DateUtil;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.privaren.znl.view.MyWebView;
import com.privaren.znl.view.shop.CountdownView;
import com.privaren.znl.view.shop.CustomAlertDialog;
import com.privaren.znl.view.shop.loopview.AdLoopView;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;
import com.youth.xframe.widget.XToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class A1BuyTeamBuyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Self-reference so anonymous listeners and network callbacks can use this activity as a
     * Context and start activities from it.
     */
    private A1BuyTeamBuyDetailActivity activity;
    private ImageView app_title_img, app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TuanMemberAdapter mAdapter;
    private AdLoopView mLoopView;
    private EditText editText;
    private LinearLayout teamBuyLL, singleBuyLL,a1BuyDetailL1, a1BuyDetailL2, a1BuyDetailL3, a1BuyDetailL4, a1BuyDetailL5,
            a1BuyDetailL6;
    private MyListView mListView;
    private MyWebView contentWV;
    /**
     * Backing list shared with TuanMemberAdapter; it is changed in place with clear and addAll and
     * never reassigned after onCreate, so the adapter keeps seeing the same list object.
     */
    private List<TeamBuyView.TuanlistBean> mDatas;
    private TextView a1BuyDetailPerson1, a1BuyDetailMoney1, a1BuyDetailPerson2, a1BuyDetailMoney2, a1BuyDetailPerson3,
            a1BuyDetailMoney3, a1BuyDetailPerson4, a1BuyDetailMoney4, a1BuyDetailPerson5, a1BuyDetailMoney5, a1BuyDetailPerson6, a1BuyDetailMoney6, nameTV, currentPriceTV, oldPriceTV, teamBuyPriceTV, singleBuyPriceTV;
    private CountdownView timeClock;
    private LinearLayout countdownLL;
    /**
     * Constant state of the single-buy button's original background, captured in initView before
     * any gray is applied, so the countdown listener can restore it with newDrawable when the
     * offer moves from not started to running.
     */
    private Drawable.ConstantState singleBuyBg;
    private LinearLayout haveTeamBuyLL;
    /**
     * Offer id from the "id" extra; sent as a_id in every request and passed on to the confirm
     * screen.
     */
    private String tId;
    private String mallType;
    private TextView tuan_m_t, buyTitleTV, singleBuyTXTTV, membersCountTV;
    /**
     * Last detail received from the server, handed whole to the confirm screen as the "teambuy"
     * extra; null until the detail request succeeds.
     */
    private TeamBuyView detail;
    /**
     * Start and end of the offer in epoch milliseconds as returned by getTimestamp; end is reused
     * when the first countdown finishes to start the second one.
     */
    private long start, end;
    /**
     * Offer phase: 0 before start, 1 from start to end inclusive, 2 after end. It begins at 0, so
     * if the times cannot be parsed the offer is treated as not started.
     */
    private int flag = 0;
    private String title;


    /**
     * Receives taps from the team list rows; it expects what == 1 with the row position boxed as
     * an Integer in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int p = (int) msg.obj;
                // The live field is read here at message time, not the copy given to the adapter
                // in onCreate, so a phase change made by the countdown is honored. Only a running
                // offer leads to joining.
                if (flag == 1) {
                    if (mDatas.size() > 0 && mDatas.get(p) != null) {
                        TeamBuyView.TuanlistBean bean = mDatas.get(p);
                        Intent intent = new Intent(activity, A1BuyTeamBuyConfirmActivity.class);
                        intent.putExtra("title", "确认参团");
                        intent.putExtra("type", "t");
                        intent.putExtra("flag", "join");
                        intent.putExtra("a_id", tId);
                        intent.putExtra("tuan_id", bean.tuan_id);
                        intent.putExtra("teambuy", detail);
                        // Request code 201 marks joining an existing team; onActivityResult
                        // reloads on it the same way as on 200.
                        activity.startActivityForResult(intent, 201);
                    }
                } else if (flag == 2) {
                    XToast.error("团购已截止").show();
                } else if (flag == 0) {
                    XToast.error("团购未开始").show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same color as the toolbar background set in initView.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_team_buy_detail);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        tId = intent.getStringExtra("id");
        mallType = intent.getStringExtra("mall_type");
        initView();
        mDatas = new ArrayList<>();
        // flag is an int, so the adapter receives its value at this moment (0) rather than a live
        // link to the field.
        mAdapter = new TuanMemberAdapter(activity, mDatas, flag, handler);
        mListView.setAdapter(mAdapter);
        // For any other mall type no detail is requested, so the screen keeps its layout defaults
        // and flag stays 0.
        if ("nongz".equals(mallType)) {
            getTeamBuyDetail(tId);
        }
        // Called whatever the mall type; it returns early for a logged-out user, leaving isEnable
        // false.
        btnIsVisition(tId);
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        // This background is overwritten by the color set a few lines below; the later call wins.
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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


        mLoopView = findViewById(R.id.detail_adloopview);
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter adapter, View view, int position, int realPosition) {
                mLoopView.getLoopData();
            }
        });
        nameTV = (TextView) findViewById(R.id.name_tv);
        currentPriceTV = (TextView) findViewById(R.id.current_price_tv);
        oldPriceTV = (TextView) findViewById(R.id.old_price_tv);
        tuan_m_t = findViewById(R.id.tuan_m_t);
        oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        haveTeamBuyLL = (LinearLayout) findViewById(R.id.have_team_buy_ll);
        mListView = (MyListView) findViewById(R.id.team_buys_clv);
        contentWV = (MyWebView) findViewById(R.id.content_wv);
        timeClock = (CountdownView) findViewById(R.id.time);
        countdownLL = (LinearLayout) findViewById(R.id.countdown_ll);
        buyTitleTV = (TextView) findViewById(R.id.buy_title_tv);
        singleBuyLL = (LinearLayout) findViewById(R.id.single_buy_ll);
        // Read before any phase handling recolors the button, so the saved state is the layout's
        // own background, or null if it has none.
        singleBuyBg = singleBuyLL.getBackground() != null ? singleBuyLL.getBackground().getConstantState() : null;
        singleBuyLL.setOnClickListener(this);
        teamBuyLL = (LinearLayout) findViewById(R.id.team_buy_ll);
        teamBuyLL.setOnClickListener(this);
        // Fires when either countdown reaches zero. The first end (flag 0) switches to the running
        // state and starts a second countdown to the end time; the second end (flag 1) closes the
        // offer. Example: start 10:00, end 12:00, screen opened at 9:30 gives a 30-minute
        // countdown, then at 10:00 a new countdown of end minus now, about two hours.
        timeClock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (flag == 0) {
                    flag = 1;
                    buyTitleTV.setText("距结束");
                    singleBuyTXTTV.setVisibility(View.VISIBLE);
                    singleBuyTXTTV.setText("搜索团");
                    membersCountTV.setText("团购价开团");
                    singleBuyLL.setBackground(singleBuyBg != null ? singleBuyBg.newDrawable() : null);
                    // The team-buy button gets the active color only if btnIsVisition has already
                    // set isEnable; otherwise it is gray.
                    teamBuyLL.setBackgroundColor(Color.parseColor(isEnable ? "#ffff473f" : "#ff999999"));
                    long unixTime = DateUtil.getUnixTimeByCalendar();
                    // The current time is taken again instead of using start, so the second
                    // countdown absorbs any delay before this callback ran.
                    cv.start(end - unixTime);
                } else if (1 == flag) {
                    flag = 2;
                    singleBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                    teamBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                    singleBuyTXTTV.setText("已截止");
                    membersCountTV.setText("已截止");
                    countdownLL.setVisibility(View.GONE);
                }
            }
        });
        singleBuyPriceTV = (TextView) findViewById(R.id.single_buy_price_tv);
        teamBuyPriceTV = (TextView) findViewById(R.id.team_buy_price_tv);
        // These two views are bound after the countdown listener is registered; the listener only
        // reads them once a countdown started by the detail callback ends.
        singleBuyTXTTV = (TextView) findViewById(R.id.single_buy_txt_tv);
        membersCountTV = (TextView) findViewById(R.id.members_count_tv);
    }

    @Override
    public void onClick(View v) {

        // One empty intent serves both branches; it is only used when the login screen has to be
        // opened.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.single_buy_ll:
                // Searching requires a login because searsh sends the login id.
                if (loginInfobean != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    editText = new EditText(this);
                    editText.setHint("请输入名字或电话号码！");
                    builder.setTitle("搜索团").setView(editText)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The trimmed text is sent as the keyword even when it is empty.
                            searsh(tId, editText.getText().toString().trim());
                        }
                    }).create().show();
                } else {
                    intent.setComponent(new ComponentName(activity, LoginActivity.class));
                    activity.startActivity(intent);
                }
                break;
            case R.id.team_buy_ll:
                // Opening a team needs a login, permission from btnIsVisition, and a running
                // offer; the phase is checked only after the first two pass.
                if (loginInfobean != null && isEnable) {
                    if (flag == 0) {
                        XToast.error("该团购尚未开始").show();
                    } else if (flag == 2) {
                        XToast.error("该团购已经截止").show();
                    } else {
                        isKai();
                    }
                } else {
                    // A logged-out user also always has isEnable false, since btnIsVisition skips
                    // its request, so both the login screen and the toast appear.
                    if (loginInfobean == null) {
                        intent.setComponent(new ComponentName(activity, LoginActivity.class));
                        activity.startActivity(intent);
                    }
                    if (isEnable == false) {
                        XToast.error("您无法开团").show();
                    }
                }
                break;
        }
    }

    /**
     * Opens the confirm screen for a new team, passing tuan_id "0" where joining passes a row's
     * tuan_id, and request code 200 where joining uses 201.
     */
    private void isKai() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, A1BuyTeamBuyConfirmActivity.class));
        intent.putExtra("title", "确认开团");
        intent.putExtra("type", "t");
        intent.putExtra("flag", "join");
        intent.putExtra("a_id", tId);
        intent.putExtra("tuan_id", "0");
        intent.putExtra("teambuy", detail);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way when the confirm screen returns 105: the
        // list is cleared and the detail reloaded.
        if (requestCode == 200 && resultCode == 105) {
            // getTeamBuyDetail appends the server's team list to mDatas, so clearing first keeps
            // each team from appearing twice.
            mDatas.clear();
            getTeamBuyDetail(tId);
            if (1 == data.getIntExtra("status", 0)) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity);
                customAlertDialog.setTitle("支付完成");
                customAlertDialog.setMessage("团购成功后，我们会第一时间通知您并将农资送达,如团购失败则自动全额退款");
            }
        } else if (requestCode == 201 && resultCode == 105) {
            mDatas.clear();
            getTeamBuyDetail(tId);
            if (1 == data.getIntExtra("status", 0)) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity);
                customAlertDialog.setTitle("支付完成");
                customAlertDialog.setMessage("团购成功后，我们会第一时间通知您并将农资送达,如团购失败则自动全额退款");
            }
        }
    }

    /**
     * Whether the server allowed this user to open a team; false until btnIsVisition receives "1".
     * Read by the team-buy click and by the countdown listener to pick the button color.
     */
    private boolean isEnable = false;

    /**
     * Maps a tier index to one of six fixed rows and makes that row visible with its user count
     * and price. Example: index 0 with step_users 10 and step_price 99 shows "10人" and "99元" in
     * the first row. Indices above 5 match no branch and are not displayed.
     */
    private void setPersonMoney(int size, TeamBuyView.SteplistBean bean) {
        if (size == 0) {
            a1BuyDetailL1.setVisibility(View.VISIBLE);
            a1BuyDetailPerson1.setText(bean.step_users + "人");
            a1BuyDetailMoney1.setText(bean.step_price + "元");
        } else if (size == 1) {
            a1BuyDetailL2.setVisibility(View.VISIBLE);
            a1BuyDetailPerson2.setText(bean.step_users + "人");
            a1BuyDetailMoney2.setText(bean.step_price + "元");
        } else if (size == 2) {
            a1BuyDetailL3.setVisibility(View.VISIBLE);
            a1BuyDetailPerson3.setText(bean.step_users + "人");
            a1BuyDetailMoney3.setText(bean.step_price + "元");
        } else if (size == 3) {
            a1BuyDetailL4.setVisibility(View.VISIBLE);
            a1BuyDetailPerson4.setText(bean.step_users + "人");
            a1BuyDetailMoney4.setText(bean.step_price + "元");
        } else if (size == 4) {
            a1BuyDetailL5.setVisibility(View.VISIBLE);
            a1BuyDetailPerson5.setText(bean.step_users + "人");
            a1BuyDetailMoney5.setText(bean.step_price + "元");
        } else if (size == 5) {
            a1BuyDetailL6.setVisibility(View.VISIBLE);
            a1BuyDetailPerson6.setText(bean.step_users + "人");
            a1BuyDetailMoney6.setText(bean.step_price + "元");
        }

    }

    /**
     * Fetches the offer and rebuilds the screen from it; the login id is read while building the
     * request, so loginInfobean must be non-null here.
     */
    private void getTeamBuyDetail(String tId) {
        NetWorkHelper.obtain().url("NongzTuanView.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", tId)
                .PostCall(new GsonShopCallback<TeamBuyView>(this) {
                    @Override
                    protected void Success(TeamBuyView detail, String message) {
                        // Stored before the null check, so a null response also replaces any
                        // earlier detail with null.
                        A1BuyTeamBuyDetailActivity.this.detail = detail;
                        if (detail != null) {
                            LoopData data = new LoopData();
                            data.items = new ArrayList<>();
                            // The main image becomes the first carousel slide and each piece of
                            // the comma-separated imgs string follows. Example: "a.jpg,b.jpg"
                            // gives three slides; String.split drops trailing empty pieces, so
                            // "a.jpg," gives two.
                            String img = detail.getImg();
                            LoopData.ItemData data1 = new LoopData().new ItemData("", img, "", "", "");
                            data.items.add(data1);
                            String imgs = detail.getImgs();
                            if (imgs != null && !"".equals(imgs)) {
                                String[] strings = imgs.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    LoopData.ItemData data2 = new LoopData().new ItemData("", strings[i], "", "", "");
                                    data.items.add(data2);
                                }
                            }
                            mLoopView.refreshData(data);
                            mLoopView.startAutoLoop();
                            String name = detail.getTitle();
                            String money = detail.getNew_total_price();
                            String oldMoney = detail.getTotal_price();
                            nameTV.setText(name);
                            currentPriceTV.setText(money);
                            oldPriceTV.setText("¥" + oldMoney);
                            List<TeamBuyView.TuanlistBean> list = detail.getTuanlist();
                            if (list != null && list.size() > 0) {
                                // The server list is appended, not substituted; callers that
                                // reload clear mDatas first.
                                mDatas.addAll(list);
                            }
                            if (mDatas.size() > 0) {
                                haveTeamBuyLL.setVisibility(View.VISIBLE);
                                // The adapter is notified only when there are teams; with an empty
                                // list the section is hidden instead.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                haveTeamBuyLL.setVisibility(View.GONE);
                            }
                        }
                        // Set before the null check, so the tier heading appears even when no
                        // detail arrived.
                        tuan_m_t.setText("阶梯团购规则(表格第一行人数/人，第二行价格/元)：");
                        if (detail == null) {
                            return;
                        }
                        // The loop index selects the row, so tiers fill the rows in server order.
                        for (int i = 0; i < detail.getSteplist().size(); i++) {
                            setPersonMoney(i, detail.getSteplist().get(i));
                        }

                        // The comparisons below subtract and compare this value with the
                        // millisecond values from getTimestamp, so both must be in the same unit.
                        long unixTime = DateUtil.getUnixTimeByCalendar();
                        try {
                            String start_time = detail.getStart_time(); //团购开始
                            String end_time = detail.getEnd_time(); //团购结束
                            start = getTimestamp(start_time);
                            end = getTimestamp(end_time);
                            // The three branches cover every time, with a time equal to start or
                            // end counted as running. Example: start 10:00, end 12:00, now 11:00
                            // gives flag 1 and a one-hour countdown.
                            if (unixTime < start) {
                                //团购尚未开始
                                flag = 0;
                                buyTitleTV.setText("距开始 ");
                                singleBuyTXTTV.setVisibility(View.GONE);
                                membersCountTV.setText("即将开始");
                                timeClock.start(start - unixTime);
                                singleBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                                teamBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                            } else if (unixTime >= start && unixTime <= end) {
                                //团购期中
                                flag = 1;
                                buyTitleTV.setText("距结束 ");
                                timeClock.start(end - unixTime);
                                singleBuyTXTTV.setText("搜索团");
                                membersCountTV.setText("团购价开团");
                            } else if (unixTime > end) {
                                //团购截止
                                flag = 2;
                                countdownLL.setVisibility(View.GONE);
                                singleBuyTXTTV.setText("已截止");
                                membersCountTV.setText("已截止");
                                singleBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                                teamBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                            }
                        } catch (Exception e) {
                            // A missing or malformed time string lands here; flag keeps its
                            // earlier value and only the clock is hidden.
                            e.printStackTrace();
                            timeClock.setVisibility(View.GONE);
                        }
                        // The description is rendered straight from the server's HTML string as
                        // UTF-8.
                        contentWV.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
                    }
                });
    }

    /**
     * Replaces the team list with the server's matches for the keyword. Unlike the detail request,
     * the list is cleared inside the callback and the adapter is notified even when nothing
     * matched, so an empty result removes the rows. A null result leaves the current list
     * untouched.
     */
    private void searsh(String tId, String key) {
        NetWorkHelper.obtain().url("NongzTuanList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", tId)
                .params("keyword", key)
                .PostCall(new GsonShopCallback<TeamBuyView>(this) {
                    @Override
                    protected void Success(TeamBuyView result, String message) {
                        if (result != null) {
                            mDatas.clear();
                            if (result.getTuanlist() != null) {
                                mDatas.addAll(result.getTuanlist());
                            }
                            if (mDatas.size() > 0) {
                                haveTeamBuyLL.setVisibility(View.VISIBLE);
                            } else {
                                haveTeamBuyLL.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Asks the server whether this user may open a team; only the exact string "1" enables it.
     * This callback and the detail callback both set the team-buy button's background, so its
     * final color comes from whichever response is handled last.
     */
    private void btnIsVisition(String tId) {
        if (loginInfobean == null) {
            return;
        }
        NetWorkHelper.obtain()
                .url("NongzTuanMakeNew.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", tId)
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String result, String message) {
                        if (result.equals("1")) {
                            isEnable = true;
                            teamBuyLL.setBackgroundColor(Color.parseColor("#ffff473f"));
                        } else {
                            isEnable = false;
                            teamBuyLL.setBackgroundColor(Color.parseColor("#ff999999"));
                        }
                    }
                });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. A null string or one that does not match the pattern throws, which the detail
     * callback catches.
     */
    private long getTimestamp(String str) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(str);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }
}
