/*
 * Screen for one activity event, built around a config fetched for the logged-in user. After the
 * config loads, the screen sets the toolbar title and banner image and starts a countdown to the
 * event's start or end. It also builds a list fragment and a submit fragment and shows the list.
 * The countdown step fills now/start/end, and the list fragment's state code is then derived from
 * those values, so that order matters. Four tabs swap the frame between the list, the submit form
 * and two web pages built from config text. Tab clicks do nothing until the config has arrived.
 * Picture-picker results are forwarded to the submit fragment.
 */
package com.privaren.znl.ui.mboov;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.HdConfigBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DateUtils;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.youth.xframe.cache.XCache;

import java.util.List;

public class MBOOVActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FrameLayout mboov_frame;
    private ImageView app_title_img;
    private TextView app_title, count_txt;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView mboov_top_img;
    private TextView mboov_tab1;
    private TextView mboov_tab2;
    private TextView mboov_tab3;
    private TextView mboov_tab4;
    private LinearLayout mboov_tab_linear;
    private TextView count_time;
    private MboovSubmitFragment mboovSubmitFragment;
    private MBOOVListFragment mboovListFragment;
    /**
     * Epoch milliseconds: now is read once when the countdown is set up, start and end are parsed
     * from the config dates, and time is the span the current countdown runs for.
     */
    private long time, now, start, end;
    private CountDownTimer countDownTimer = null;
    private FragmentManager supportFragmentManager;
    /**
     * Null until the config request succeeds. Every tab handler returns early while it is null,
     * because the fragments they show are built from it.
     */
    private HdConfigBean infobean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mboov);
        initView();
        initData();
    }

    /**
     * Fetches the event config. Everything that depends on it, including the fragments the tabs
     * switch between, is created inside the success callback; nothing happens when the status is
     * not "true".
     */
    private void initData() {
        NetWorkHelper.obtain().url("hd/hdconfig", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<HdConfigBean>(null) {
                    @Override
                    protected void Success(HdConfigBean result) {
                        if (result.getResultStatus().equals("true")) {
                            infobean = result;
                            // Caches the whole config under the key "tpBean", so other code can
                            // read it back by that key.
                            XCache.get(MBOOVActivity.this).put("tpBean", result);
                            app_toolbar.setTitle(result.getConfigList().getTitle());
                            ImgC imgConfig = ImgC.New(MBOOVActivity.this)
                                    .setUrl(result.getConfigList().getImg())
                                    .setIsfitCenter(true)
                                    .setImageView(mboov_top_img);
                            ImageHelper.obtain().load(imgConfig);
                            // Must run before the state is computed below, because it is what sets
                            // now, start and end.
                            countDownTime(result.getConfigList().getStartDate(), result.getConfigList().getEndDate());
                            mboovSubmitFragment = MboovSubmitFragment.newInstance(loginInfobean.getLoginId(), infobean.getConfigList().getId());
                            // State 1 means the event has not started, 2 means it has ended, and 0
                            // means it is running. Example: with start 10:00 and end 12:00, now
                            // 9:00 gives 1, 11:00 gives 0 and 13:00 gives 2. A now exactly equal
                            // to end still counts as running.
                            int state = 0;
                            if (now >= start) {
                                if (now > end) {
                                    state = 2;
                                }
                            } else {
                                state = 1;
                            }
                            mboovListFragment = MBOOVListFragment.newInstance(infobean.getConfigList().getId(), state);
                            // The add runs from an asynchronous network callback that can arrive
                            // after the activity saved its state. A plain commit would throw
                            // there, while this variant tolerates it.
                            supportFragmentManager.beginTransaction().add(R.id.mboov_frame, mboovListFragment).commitAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * Picks one of three cases from the current time. Before the start it counts down to the
     * start, and while running it counts down to the end. Both countdowns show the remaining time
     * immediately, then update once per second, and switch to a finished message when done. After
     * the end it only shows the ended message and creates no timer.
     */
    private void countDownTime(String startDate, String endDate) {
        now = System.currentTimeMillis();
        start = DateUtils.getString2Date(startDate, "yyyy-MM-dd HH:mm:ss");
        end = DateUtils.getString2Date(endDate, "yyyy-MM-dd HH:mm:ss");
        if (now < start) {
            count_txt.setText("距离活动开始：");
            time = start - now;
            count_time.setText(DateUtils.patternTime(time));
            // The label is set before start() so the text is correct during the first second.
            // onTick receives the remaining milliseconds, which are formatted the same way as the
            // initial value.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    count_time.setText(DateUtils.patternTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    count_time.setText("活动已开始");
                }
            }.start();
        } else if (now < end) {
            count_txt.setText("距离活动结束：");
            time = end - now;
            count_time.setText(DateUtils.patternTime(time));
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    count_time.setText(DateUtils.patternTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    count_time.setText("活动已结束");
                }
            }.start();
        } else {
            count_time.setText("活动已结束");
        }

    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("");
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        mboov_top_img = (ImageView) findViewById(R.id.mboov_top_img);
        mboov_tab1 = (TextView) findViewById(R.id.mboov_tab1);
        mboov_tab2 = (TextView) findViewById(R.id.mboov_tab2);
        mboov_tab3 = (TextView) findViewById(R.id.mboov_tab3);
        mboov_tab4 = (TextView) findViewById(R.id.mboov_tab4);
        count_txt = (TextView) findViewById(R.id.count_txt);
        mboov_tab1.setOnClickListener(this);
        mboov_tab2.setOnClickListener(this);
        mboov_tab3.setOnClickListener(this);
        mboov_tab4.setOnClickListener(this);
        mboov_tab_linear = (LinearLayout) findViewById(R.id.mboov_tab_linear);
        count_time = (TextView) findViewById(R.id.count_time);
        mboov_frame = (FrameLayout) findViewById(R.id.mboov_frame);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept for the fragment swaps done both in the config callback and in the tab clicks.
        supportFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing into the views of a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Each tab highlights itself with the orange background, resets the other three to the green
     * one, then replaces the frame content. The list and submit tabs reuse the fragments built
     * when the config loaded. The two web tabs build a new fragment from config text on every
     * click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mboov_tab1:
                if (infobean == null) {
                    return;
                }
                mboov_tab1.setBackgroundResource(R.drawable.origin8_box_soild);
                mboov_tab2.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab3.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab4.setBackgroundResource(R.drawable.green_box_soild2);
                supportFragmentManager.beginTransaction().replace(R.id.mboov_frame, mboovListFragment).commit();
                break;
            case R.id.mboov_tab2:
                if (infobean == null) {
                    return;
                }
                mboov_tab1.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab2.setBackgroundResource(R.drawable.origin8_box_soild);
                mboov_tab3.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab4.setBackgroundResource(R.drawable.green_box_soild2);
                supportFragmentManager.beginTransaction().replace(R.id.mboov_frame, mboovSubmitFragment).commit();
                break;
            case R.id.mboov_tab3:
                if (infobean == null) {
                    return;
                }
                mboov_tab1.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab2.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab3.setBackgroundResource(R.drawable.origin8_box_soild);
                mboov_tab4.setBackgroundResource(R.drawable.green_box_soild2);
                // Shows the event information text from the config; the fourth tab does the same
                // with the rewards text.
                MBOOVWebFragment beforeFragment = MBOOVWebFragment.newInstance(infobean.getConfigList().getHdInfo());
                supportFragmentManager.beginTransaction().replace(R.id.mboov_frame, beforeFragment).commit();
                break;
            case R.id.mboov_tab4:
                if (infobean == null) {
                    return;
                }
                mboov_tab1.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab2.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab3.setBackgroundResource(R.drawable.green_box_soild2);
                mboov_tab4.setBackgroundResource(R.drawable.origin8_box_soild);
                MBOOVWebFragment afterFragment = MBOOVWebFragment.newInstance(infobean.getConfigList().getHdRewards());
                supportFragmentManager.beginTransaction().replace(R.id.mboov_frame, afterFragment).commit();
                break;
        }
    }


    /**
     * Results from the picture picker arrive at the activity, so this forwards the chosen media to
     * the submit fragment. It is skipped if the config, and with it that fragment, has not loaded
     * yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST && mboovSubmitFragment != null) {
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                mboovSubmitFragment.requestImgData(localMedia);
            }
        }
    }
}
