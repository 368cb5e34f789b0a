/*
 * Shows one entry passed in the launching Intent under "bean": read-only text fields, a header
 * image, up to nine gallery images sized to the screen width, and a countdown and toolbar title
 * taken from a config object cached under "tpBean". initView must run before initData, because
 * initData writes into the views and the imgViews list that initView looks up. countDownTime
 * stores the start and end times, and the vote button compares them with the time of each tap
 * before posting "signup/tp". A successful vote raises the ticket count shown on screen by one.
 * The toolbar menu opens a share dialog, and onDestroy cancels any running CountDownTimer.
 */
package com.privaren.znl.ui.mboov;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.HdConfigBean;
import com.privaren.znl.bean.MboovListBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DateUtils;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class MBOOVDetailActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView mboov_top_img;
    private RelativeLayout relative;
    private TextView count_txt;
    private TextView count_time;
    private ImageView mboov_detail_img;
    private TextView mboov_detaill_index;
    private TextView detail_img_name;
    private TextView detail_img_num;
    private TextView detail_img_tp;

    private EditText mboov_name;
    private EditText mboov_address;
    private EditText mboov_mj;
    private EditText mboov_type;
    private EditText mboov_mtr;
    private EditText mboov_mcl;
    private EditText mboov_info;
    private EditText mboov_phone;

    /**
     * Entry read from the Intent; the vote handler reads its ids and increments its ticket count
     * in place.
     */
    private MboovListBean.ListBean bean;
    private Handler handler = new Handler();
    /**
     * Epoch milliseconds; start and end are set once by countDownTime, while now is rewritten by
     * countDownTime and by every vote tap.
     */
    private long now;
    private long start;
    private long end;
    /**
     * Remaining milliseconds that the current CountDownTimer was started with.
     */
    private long time;
    private Runnable runnable;
    /**
     * Target pixel width for each gallery image, set in initData.
     */
    private int width;
    private List<ImageView> imgViews;
    /**
     * Config read from XCache, or a new HdConfigBean when nothing is cached.
     */
    private HdConfigBean asObject;
    /**
     * Stays null when the event has already ended, so onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mboovdetail);
        // initView must come first, since initData fills the views it finds.
        initView();
        initData();
    }

    private void initData() {
        // The entry must be present in the Intent, because every following line dereferences it.
        bean = (MboovListBean.ListBean) getIntent().getSerializableExtra("bean");
        mboov_name.setText(bean.getOwn());
        mboov_address.setText(bean.getAddress());
        mboov_mj.setText(bean.getMianji());
        mboov_type.setText(bean.getPinzhong());
        mboov_mtr.setText(bean.getTouru());
        mboov_mcl.setText(bean.getChl());
        mboov_info.setText(bean.getDescription());
        mboov_phone.setText(bean.getPhone());
        mboov_detaill_index.setText(bean.getCode() + "号");
        detail_img_name.setText(bean.getOwn());
        detail_img_num.setText(bean.getTicketNum() + "票");

        // An empty image list leaves the URL empty; the header image load still runs.
        String url = "";
        if (bean.getImagesList().size() > 0) {
            url = bean.getImagesList().get(0);
        }
        ImgC img = ImgC.New(this).setUrl(url).setImageView(mboov_detail_img);
        ImageHelper.obtain().load(img);

        asObject = (HdConfigBean) XCache.get(this).getAsObject("tpBean");
        if (asObject==null){
            asObject=new HdConfigBean();
        }
        ImgC top = ImgC.New(this).setUrl(asObject.getConfigList().getImg()).setIsfitCenter(true).setImageView(mboov_top_img);
        ImageHelper.obtain().load(top);

        app_toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        app_toolbar.setTitle(asObject.getConfigList().getTitle());

        // Only the share item does anything, but the listener returns true for every item, so
        // every click counts as handled.
        app_toolbar.inflateMenu(R.menu.share_menu2);
        app_toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.share_we_chat) {
                showShare();
            }
            return true;
        });
        // Sets now, start and end, which the vote button reads. now is taken again on each tap, so
        // the vote checks compare against the time of the tap.
        countDownTime(asObject.getConfigList().getStartDate(), asObject.getConfigList().getEndDate());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width less 24 dp; for example, a 1080 px screen at density 3 gives 1080 - 72 =
        // 1008 px.
        width = displayMetrics.widthPixels - DisplayUtils.dp2px(this, 24);
        // Slot i is shown and loaded only when image i exists, and hidden otherwise; images past
        // the ninth are not shown. With an empty list, no slot is touched.
        if (bean.getImagesList().size() > 0) {
            for (int i = 0; i < imgViews.size(); i++) {
                ImageView imageView = imgViews.get(i);
                if (bean.getImagesList().size() > i) {
                    imageView.setVisibility(View.VISIBLE);
                    // The bitmap is loaded into a SimpleTarget so the view can be sized from the
                    // bitmap's aspect ratio before it is displayed.
                    ImgC img2 = ImgC.New(this).setUrl(bean.getImagesList().get(i)).setSimpleTarget(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                int height = resource.getHeight();
                                int weight = resource.getWidth();
                                // Height follows the bitmap's aspect ratio; for example, an
                                // 800x600 bitmap gives b = 0.75, and with width 1008 the height is
                                // 756.
                                double b = height * 1.0 / weight;
                                int mheight = (int) (width * b);
                                try {
                                    // The cast assumes the view's parent is a LinearLayout; if it
                                    // fails, the error is logged and the view keeps its old size.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    layoutParams.width = width;
                                    layoutParams.height = mheight;
                                    imageView.setLayoutParams(layoutParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Set outside both try blocks, so the bitmap is shown even when
                            // resizing fails.
                            imageView.setImageBitmap(resource);
                        }
                    });
                    ImageHelper.obtain().loadBitmap(img2);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText("");
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        mboov_top_img = findViewById(R.id.mboov_top_img);
        count_txt = findViewById(R.id.count_txt);
        count_time = findViewById(R.id.count_time);
        relative = findViewById(R.id.relative);
        mboov_detail_img = findViewById(R.id.mboov_detail_img);
        mboov_detaill_index = findViewById(R.id.mboov_detaill_index);
        detail_img_name = findViewById(R.id.detail_img_name);
        detail_img_num = findViewById(R.id.detail_img_num);
        detail_img_tp = findViewById(R.id.detail_img_tp);

        mboov_name = findViewById(R.id.mboov_name);
        mboov_address = findViewById(R.id.mboov_address);
        mboov_mj = findViewById(R.id.mboov_mj);
        mboov_type = findViewById(R.id.mboov_type);
        mboov_mtr = findViewById(R.id.mboov_mtr);
        mboov_mcl = findViewById(R.id.mboov_mcl);
        mboov_info = findViewById(R.id.mboov_info);
        mboov_phone = findViewById(R.id.mboov_phone);

        // TYPE_NULL keeps the keyboard from editing these fields; mboov_info is instead made
        // non-focusable and non-clickable.
        mboov_name.setInputType(InputType.TYPE_NULL);
        mboov_address.setInputType(InputType.TYPE_NULL);
        mboov_mj.setInputType(InputType.TYPE_NULL);
        mboov_type.setInputType(InputType.TYPE_NULL);
        mboov_mtr.setInputType(InputType.TYPE_NULL);
        mboov_mcl.setInputType(InputType.TYPE_NULL);
        mboov_info.setFocusable(false);
        mboov_info.setClickable(false);
        mboov_phone.setInputType(InputType.TYPE_NULL);

        // The slot order matches the index into the entry's image list.
        imgViews = new ArrayList<>();
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img1));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img2));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img3));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img4));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img5));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img6));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img7));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img8));
        imgViews.add((ImageView) findViewById(R.id.mboov_big_img9));

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // Restores the vote button that a tap disabled.
        runnable = () -> {
            detail_img_tp.setClickable(true);
            detail_img_tp.setEnabled(true);
            detail_img_tp.setBackgroundResource(R.color.white);
        };

        detail_img_tp.setOnClickListener(v->{
            // The time is read again here, so a tap compares against the moment of the tap and not
            // the moment the screen opened.
            now = System.currentTimeMillis();
            if (now < start) {
                XToast.error("活动未开始").show();
                return;
            } else if (now > end) {
                XToast.error("活动已结束").show();
                return;
            }
            // The button is disabled and greyed for 1200 ms; the runnable re-enables it whether or
            // not the request has finished.
            detail_img_tp.setClickable(false);
            detail_img_tp.setEnabled(false);
            detail_img_tp.setBackgroundResource(R.color.color_black_ff333333);
            handler.postDelayed(runnable, 1200);

            // Sends the entry id, the current user's login id from the inherited loginInfobean,
            // and the entry owner's login id.
            NetWorkHelper.obtain().url("signup/tp",this)
                    .params("id",bean.getId())
                    .params("loginId",loginInfobean.getLoginId())
                    .params("tploginId",bean.getLoginId()).PostCall(new DialogGsonCallback<ResultBean>(null) {
                @Override
                protected void Success(ResultBean result) {
                    // Status is compared as the string "true"; on success, the local count goes up
                    // by one and the label is redrawn without reloading the entry.
                    if (result.getResultStatus().equals("true")){
                        XToast.success("投票成功").show();
                        bean.setTicketNum(bean.getTicketNum()+1);
                        detail_img_num.setText(bean.getTicketNum() + "票");
                    }else {
                        // Any other status shows the server's message as an error toast.
                        XToast.error(result.getResultMsg()).show();
                    }
                }
            });
        });

    }

    /**
     * Uses the config title as both the share title and the content; the article link ends with
     * the entry id.
     */
    public void showShare() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(asObject.getConfigList().getTitle());
        shareBean.setArticleUrl("http://v2.votesite.example:9901/share-html/vote.html?id=" + bean.getId());
        shareBean.setImgUrl("http://www.votesite.example:8090/apk/icon.png");
        shareBean.setContent(asObject.getConfigList().getTitle());
        new ShareBottomDialog(this, shareBean).show();
    }

    /**
     * Parses both dates with the pattern "yyyy-MM-dd HH:mm:ss" and picks one of three cases. For
     * example, with start 10:00, end 12:00 and now 11:30, the second branch runs with time =
     * 1,800,000 ms and updates the label every 1000 ms.
     */
    private void countDownTime(String StartDate, String EndDate) {
        now = System.currentTimeMillis();
        start = DateUtils.getString2Date(StartDate, "yyyy-MM-dd HH:mm:ss");
        end = DateUtils.getString2Date(EndDate, "yyyy-MM-dd HH:mm:ss");
        if (now < start) {
            count_txt.setText("距离活动开始：");
            time = start - now;
            count_time.setText(DateUtils.patternTime(time));
            // onTick receives the remaining milliseconds; onFinish only sets the text, so no end
            // countdown follows unless this method runs again.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    count_time.setText(DateUtils.patternTime(l));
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
                public void onTick(long l) {
                    count_time.setText(DateUtils.patternTime(l));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to views after the activity is destroyed.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
