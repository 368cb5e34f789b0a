/*
 * Runs a points-based prize wheel. On creation it fetches the wheel's setup and the user's
 * remaining points; a tap on the pointer then asks the server for a prize and turns the wheel onto
 * it. getLotteryView fills angles and sets flag from the start and end times, and onClick requests
 * a draw only while flag is 1. A granted draw starts a uniform spin, and a timer hands control one
 * second later through mHandler to toDeceleration, whose listener refreshes the points and builds
 * the result dialog. The pointer is disabled for a draw and re-enabled only when getMyPoints
 * succeeds.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.LotteryView;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.DateUtil;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.CustomAlertDialog;
import com.youth.xframe.widget.XToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class A1BuyPtsLotteryViewActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Activity activity;
    private int mScreenWidth;//获得屏幕宽度
    private ImageView panView;
    private ImageView indicatorIV;
    private TextView surplusPtsTV;
    private TextView needPtsTV;
    private TextView introTV;
    /**
     * Last draw reply, read by mHandler one second after it arrives.
     */
    private RequestResult reqResult;
    private String title;
    private String wId;
    private String myPoints = "0";
    private long start;
    private long end;
    /**
     * Draw state set in getLotteryView: 0 not started, 1 open, 2 ended. It starts at 0, so a tap
     * before the wheel data arrives reports that the draw has not started.
     */
    private int flag = 0;
    private LotteryView lotteryView;
    private float inStartPosition;//上一次旋转的角度
    /**
     * Start angle of each prize slot, where slot i sits at i times 360 divided by the slot count.
     * getLotteryView fills it, and mHandler indexes it with the server's 1-based prize number.
     */
    private float[] angles;
    private TextView titleTV;
    /**
     * Prize text after the colon in the draw reply, kept until the deceleration ends so alisen can
     * put it in the dialog.
     */
    private String resultMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏颜色
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_pts_zp);
        activity = A1BuyPtsLotteryViewActivity.this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        wId = intent.getStringExtra("id");
        initView();
        // Both requests are sent here, and each callback updates only its own fields and views.
        getLotteryView(wId);
        getMyPoints();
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
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        panView = (ImageView) findViewById(R.id.pan_iv);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        //使盘面为屏幕的4/5
        int len = mScreenWidth * 4 / 5;
        // A zero width leaves the size from the layout file in place.
        if (len != 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(len, len);
            panView.setLayoutParams(params);
        }
        panView.setScaleType(ImageView.ScaleType.FIT_XY);

        indicatorIV = (ImageView) findViewById(R.id.indicator_iv);
        indicatorIV.setOnClickListener(this);
        surplusPtsTV = (TextView) findViewById(R.id.surplus_pts_tv);
        needPtsTV = (TextView) findViewById(R.id.need_pts_tv);
        introTV = (TextView) findViewById(R.id.intro_tv);

        findViewById(R.id.lottery_log_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indicator_iv:
                if (flag == 0) {
                    XToast.error("抽奖尚未开始").show();
                } else if (flag == 1) {
                    // Stays disabled until getMyPoints succeeds, which happens after the spin ends
                    // or after a refused draw, so a second tap cannot start another draw mid-spin.
                    indicatorIV.setClickable(false);
                    getWheelPrizeRate(wId);
                } else if (flag == 2) {
                    XToast.error("抽奖已截止").show();
                }
                break;
            case R.id.lottery_log_tv:
                Intent intent = new Intent(activity, A1BuyPtsLotteryLogListActivity.class);
                intent.putExtra("title", "抽奖记录");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 匀速转动
     */
    private void accelerToUniform() {
        // Endless spin defined by the tip animation resource; the linear interpolator keeps the
        // speed constant until toDeceleration replaces it on the same view.
        Animation operatingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            panView.startAnimation(operatingAnim);
        }
    }

    /**
     * Listener attached only to the decelerating rotation, so it fires once the wheel has stopped
     * on the prize.
     */
    private Animation.AnimationListener alisen = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Refreshing the points also re-enables the pointer for the next draw.
            getMyPoints();
            CustomAlertDialog cad = new CustomAlertDialog(activity);
            cad.setTitle("温馨提示");
            cad.setTipImg(R.drawable.icon_success);
            cad.setMessage(resultMsg);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 减速转动
     */
    private void toDeceleration(float degrees) {
        // Four full turns plus the target offset; for example, degrees 270 gives 1710. The
        // rotation always begins at 0, so the wheel stops at the target offset whatever the
        // earlier spin left.
        inStartPosition = 360 * 4 + degrees;
        final RotateAnimation rotateAnimation = new RotateAnimation(0, inStartPosition, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(4000);
        // Keeps the wheel at its final angle instead of snapping back after the 4000 ms.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(activity, android.R.anim.decelerate_interpolator);
        rotateAnimation.setAnimationListener(alisen);
        // Starting this animation on panView replaces the uniform spin.
        panView.startAnimation(rotateAnimation);
    }

    private void getLotteryView(String wId) {
        NetWorkHelper.obtain()
                .url("WheelPrizeView.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("w_id", wId)
                .PostCall(new GsonShopCallback<LotteryView>(this) {
                    @Override
                    protected void Success(LotteryView bean, String msg) {
                        lotteryView = bean;
                        if (lotteryView != null) {
                            Log.d("-----", "Success: " + lotteryView.toString());
                            ImgC imgC = ImgC.New(A1BuyPtsLotteryViewActivity.this);
                            imgC.setUrl(lotteryView.getWheel());
                            imgC.setImageView(panView);
                            ImageHelper.obtain().load(imgC);
                            int count = lotteryView.getGoods_count();
                            // For example, 8 goods give perAngle 45 and angles 0, 45, ..., 315.
                            float perAngle = 360f / count;
                            angles = new float[count];
                            for (int i = 0; i < count; i++) {
                                angles[i] = i * perAngle;
                            }
                            needPtsTV.setText("每次抽奖需积分:" + lotteryView.getPts());
                            introTV.setText(Html.fromHtml(lotteryView.getContent()));
                            // Compared below with start and end, which getTimestamp returns in
                            // milliseconds.
                            long nowTimestamp = DateUtil.getUnixTimeByCalendar();
                            try {
                                String startStr = lotteryView.getStart_time();
                                String endStr = lotteryView.getEnd_time();
                                start = getTimestamp(startStr);
                                end = getTimestamp(endStr);
                                // Both ends are inclusive, so a time equal to start or end counts
                                // as open.
                                if (nowTimestamp < start) {
                                    flag = 0;
                                    indicatorIV.setImageResource(R.drawable.waiting);
                                } else if (nowTimestamp >= start && nowTimestamp <= end) {
                                    flag = 1;
                                    indicatorIV.setImageResource(R.drawable.runing);
                                } else if (nowTimestamp > end) {
                                    flag = 2;
                                    indicatorIV.setImageResource(R.drawable.stop);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }

    /**
     * Created along with the activity on the main thread, so handleMessage and the animations it
     * starts run there, although the timer sends from its own thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Reply text has the form number:text; for example, "3:prize text" gives k 3 and
                // resultMsg "prize text". With 8 slots angles[2] is 90, so the wheel turns 270
                // degrees past four full turns. Only the piece after the first colon is kept.
                String str[] = reqResult.getMsg().split(":");
                if (str.length > 1) {
                    resultMsg = str[1];
                    int k = Integer.parseInt(str[0]);
                    // A prize number outside 1 to the slot count starts no deceleration.
                    if (k >= 1 && k <= lotteryView.getGoods_count()) {
                        float angle = angles[k - 1];
                        toDeceleration(360 - angle);
                    }
                }
            }
        }
    };

    /**
     * 获取我的积分
     */
    private void getMyPoints() {
        NetWorkHelper.obtain()
                .url("MyPointsWheel.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String bean, String msg) {
                        //重新将点击按钮设置为可点击，即解除禁用
                        indicatorIV.setClickable(true);
                        // The points shown come from the msg string, not from the parsed bean.
                        myPoints = msg.trim();
                        surplusPtsTV.setText("剩余积分:" + myPoints);
                    }
                });
    }

    public void getWheelPrizeRate(String wId) {
        NetWorkHelper.obtain()
                .url("WheelPrizeRate.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("w_id", wId)
                .PostCall(new GsonShopCallback<RequestResult>(this) {
                    @Override
                    protected void Success(RequestResult bean, String msg) {
                        reqResult = bean;
                        // Only status 1 starts the spin. Any other status fetches the points
                        // again, which enables the pointer, and shows the refusal.
                        if (reqResult.getStatus() == 1) {
                            // The timer runs once after 1000 ms and cancels itself. Meanwhile the
                            // uniform spin started below runs, which gives a one-second spin-up
                            // before the deceleration.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Sent through mHandler so the view animation starts on the
                                    // main thread, not on the timer's thread.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                    timer.cancel();
                                }
                            }, 1000);
                            accelerToUniform();
                        } else {
                            getMyPoints();
                            // The refusal dialog carries the server's own message text.
                            CustomAlertDialog cad = new CustomAlertDialog(activity);
                            cad.setTitle("失败提示");
                            cad.setTipImg(R.drawable.icon_fail);
                            cad.setMessage(reqResult.getMsg());
                        }
                    }
                });
    }

    /**
     * 将 yyyy/MM/dd HH:mm:ss 格式的时间转为时间戳
     */
    private long getTimestamp(String src) throws ParseException {
        // Parsed in the device's default time zone. A string that doesn't match the pattern throws
        // ParseException, which getLotteryView catches.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date parse = format.parse(src);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse);
        // Milliseconds since the epoch.
        return calendar.getTimeInMillis();
    }
}
