/*
 * Shows one flash-sale (秒杀) activity for farm supplies and lets the user place a single purchase
 * request during its time window. onCreate reads the activity id from the Intent and issues three
 * requests: the sale detail, the county service-station list and the town service-station list.
 * Their callbacks write shared fields (flag, stock, start, end, isHaveProducts,
 * isHaveCountyServices, isHaveTownServices). The countdown listener and the buy-button handler
 * read those same fields. flag moves only forward, 0 → 1 → 2, through either the detail callback
 * or the countdown's end events, and the buy click runs secKill only when every gate passes.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NongzSecKillProductAdapter;
import com.privaren.znl.bean.shop.NongzSecKillDetail;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.bean.shop.SecKillProductItem;
import com.privaren.znl.bean.shop.TechCounty;
import com.privaren.znl.bean.shop.TechTown;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.DateUtil;
import com.privaren.znl.tools.NetworkUtil;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 农资秒杀详情
 */
public class A1BuyNongzSecKillDetailActivity extends BaseActivity  implements View.OnClickListener {

	private TextView app_title;
	private ImageView app_img;
	private AppBarLayout appbar;
	private Toolbar app_toolbar;
	private RoundedImageView Myuniversity_myavter;
	private ImageView app_title_img;
	private MyWebView activitiesWV;//活动详情
	private String activitiesId;
	/**
	 * Holds this same Activity. Inner callbacks use it as their Context so they don't need a
	 * qualified this.
	 */
	private A1BuyNongzSecKillDetailActivity activity;
	private String title;
	private TextView nowTotalPriceTV;
	private TextView oldTotalPriceTV;
	private TextView activityIntroTV;

	private ArrayList<SecKillProductItem> mDatas;
	private NongzSecKillProductAdapter mAdapter;
	private MyListView mListView;
	private String mallType;
	private LinearLayout activitiesNongzProductsLL;

	/**
	 * Only ever set to true, by a non-empty TechTownList reply. Nothing resets it to false.
	 */
	private boolean isHaveTownServices = false;//本乡镇是否有中通服务站
	private boolean isHaveCountyServices = false;//本县是否有中通服务站
	private boolean isHaveProducts = false;//该秒杀活动下是否有农资商品
	/**
	 * The countdown runs twice: first to the start time while flag is 0, then it is restarted
	 * toward the end time when flag becomes 1.
	 */
	private CountdownView timeClock;//倒计时控件
	private LinearLayout countdownLL;//倒计时ll
	/**
	 * start and end are epoch milliseconds produced by getTimestamp from the detail's time
	 * strings. They stay 0 until the detail reply is parsed.
	 */
	private long start;//秒杀开始时间
	private long end;//秒杀结束时间
	private CustomAlertDialog ad;//弹出框
	private int flag = 0;//0还没开始   1正在秒杀    2已经截止
    /**
     * Parsed from the detail's stock string. While it is below 1, a buy click only shows the "sold
     * out" toast.
     */
    private int stock = 0;//商品库存
    private LinearLayout buyLL;//秒杀按钮ll
	/**
	 * Set to true after a successful SecKill reply. It then blocks further buy clicks for as long
	 * as this Activity instance lives.
	 */
	private boolean isSubmit = false;//判断本用户是否已经参与过秒杀
	private NongzSecKillDetail detail;
	private AdLoopView mLoopView;
	/**
	 * Sent as pay_type in secKill. onCreate defaults it to alipay, and the PopupWindows options
	 * overwrite it.
	 */
	private String payWayValue = "";//支付方式     微信：wxpay     支付宝：alipay    银行卡：allinpay
	private TextView payWayTV; //支付方式
	private RelativeLayout payWayRL;//支付方式
	private TextView buyTitleTV;
	private TextView buyTV;

	/**
	 * StatusBarCompatColor is assigned before super.onCreate, so the base class's onCreate already
	 * sees the value. initView must run after setContentView and after title is read, because it
	 * looks up views and sets the title text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarCompatColor = "#b15019";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_buy_nongz_seckill_detail);
		activity = this;
        // Extras used: "title" for the toolbar, "id" for the sale activity, and "mall_type", which
        // selects whether any data is loaded.
        Intent intent = getIntent();
		title = intent.getStringExtra("title");
		activitiesId = intent.getStringExtra("id");
        mallType = intent.getStringExtra("mall_type");
        initView();
        activitiesNongzProductsLL = findViewById(R.id.activities_nongz_products_ll);
        mDatas = new ArrayList<>();
		mAdapter = new NongzSecKillProductAdapter(activity, mDatas, R.layout.a1_buy_nongz_product_lv_item);
		mListView.setAdapter(mAdapter);
        // Only the "nongz" mall type starts the three requests. For any other type the screen
        // stays empty and the buy click does nothing.
        if ("nongz".equals(mallType)) {
            //秒杀详情:农资秒杀详情
            getSecKillDetail(activitiesId);
            //根据县域是否有中通服务站判断该用户是否能购买
            getTechCountyList(loginInfobean.getCountyId());
            //根据乡镇是否有中通服务站判断该用户是否能购买
            getTechTownList(loginInfobean.getTownId());
        }
        // Reads the two service flags as they stand when onCreate reaches this line. Later
        // callbacks update the flags but do not repaint the button from here.
        if (!isHaveTownServices && !isHaveCountyServices) {
			buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
		} else {
			buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
		}
		// Sets the default payment to match payWayValue, so the label and the value sent in
		// secKill agree until the user picks another option in the popup.
		payWayTV.setText("支付宝支付");
		payWayValue = "alipay";
	}


    private void initView() {
		app_title_img = (ImageView) findViewById(R.id.app_title_img);
		app_title = (TextView) findViewById(R.id.app_title);
		app_title.setText(title);
		Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
		app_img = (ImageView) findViewById(R.id.app_img);
		app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
		// The black resource background is replaced two lines below by setBackgroundColor, so the
		// toolbar ends up #b15019.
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

		mLoopView = (AdLoopView) findViewById(R.id.a1_buy_activities_detail_adloopview);

		mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
				mLoopView.getLoopData();
			}
		});

		payWayTV = findViewById(R.id.pay_way_tv);
		payWayRL = findViewById(R.id.pay_way_rl);
		payWayRL.setOnClickListener(this);
		oldTotalPriceTV = findViewById(R.id.old_total_price_tv);
		// STRIKE_THRU_TEXT_FLAG strikes through the original total price, shown beside the
		// discounted one.
		oldTotalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		nowTotalPriceTV = findViewById(R.id.now_total_price_tv);
		activityIntroTV = findViewById(R.id.activity_intro_tv);
		mListView = (MyListView) findViewById(R.id.activities_product_clv);

		activitiesWV = (MyWebView) findViewById(R.id.activities_content_wv);

		timeClock = findViewById(R.id.time);
		countdownLL = findViewById(R.id.countdown_ll);
		buyLL = findViewById(R.id.buy_ll);
		buyLL.setOnClickListener(this);
		buyTitleTV = findViewById(R.id.buy_title_tv);
		buyTV = findViewById(R.id.buy_tv);
        // Drives the flag state machine from the timer. End of the wait (flag 0) opens the sale
        // and restarts the countdown toward end. End of the sale (flag 1) closes it and hides the
        // countdown. At flag 2 the event is ignored.
        timeClock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (flag == 0)  {
                    //等待结束，秒杀开始
                    flag = 1;
					buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                    buyTitleTV.setText("距结束");
                    buyTV.setText("立即抢购");
                    // The remaining time is computed fresh at this moment. For example, if end is
                    // 1 000 000 and the current value is 400 000, the clock restarts with 600 000.
                    long currentTime = DateUtil.getUnixTimeByCalendar();
                    cv.start(end - currentTime);
                } else if (1 == flag) {
                    //秒杀截止
                    flag = 2;
					buyTV.setText("已截止");
					buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
					countdownLL.setVisibility(View.GONE);
                }
            }
        });

	}

	/**
	 * The buy checks run in a fixed order, and only the first one that fails shows its message.
	 * For example, with flag 1, stock 3, isSubmit false, no county station but a town station, and
	 * products present, secKill runs.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buy_ll) {
			if ("nongz".equals(mallType)) {
			    if (flag == 0) {
					XToast.error("该秒杀活动尚未开始").show();
				} else if (flag == 2) {
					XToast.error("该秒杀活动已经截止").show();
				} else if (stock < 1) {
					XToast.error("该秒杀商品已经被抢购一空，请期待下次吧").show();
				} else if (isSubmit) {
					XToast.error("您已经参加过秒杀活动了").show();
				} else if (isHaveTownServices || isHaveCountyServices) {
					if (isHaveProducts) {
						secKill();
					} else {
						XToast.error("该秒杀活动下没有农资商品,不能进行购买").show();
					}
				} else {
					XToast.error("您所在的地区没有我们的服务站，暂不能参与该秒杀活动").show();
				}
			}
		} else if (id == R.id.pay_way_rl) {
			// The popup shows itself from its constructor, so the new instance does not need to be
			// kept.
			new PopupWindows(activity, payWayRL);
		}
	}

	/**
	 * Without a login bean, this opens LoginActivity instead of posting. Otherwise it posts
	 * login_id, sec_id (the activity id) and the chosen pay_type.
	 */
	private void secKill() {
		if (checkLogin()) {
			NetWorkHelper.obtain().url("SecKill.ashx", this)
					.params("login_id", loginInfobean.getLoginId())
					.params("sec_id", activitiesId)
					.params("pay_type", payWayValue)
					.PostCall(new GsonShopCallback<RequestResult>(this) {
						@Override
						protected void Success(RequestResult result, String response) {
							// Status 1 counts as accepted. The button is disabled and relabelled,
							// and the server's message goes into a CustomAlertDialog. Any other
							// status clears isSubmit and shows the message in the custom failure
							// toast.
							if (1 == result.getStatus()) {
								isSubmit = true;
								buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
								buyTV.setText("  已参与  ");
								//弹出框
								ad = new CustomAlertDialog(activity);
								ad.setTitle("正在为您抢购");
								ad.setMessage(result.getMsg());
							} else {
								isSubmit = false;
								showToast(false, result.getMsg());
							}
						}
					});
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(activity, LoginActivity.class));
			activity.startActivity(intent);
		}
	}

	/**
	 * Only the request/result pair 200/105 closes this screen. Any other result returns here and
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == 200 && resultCode == 105) {
			activity.finish();
		}
	}

	/**
	 * The user counts as logged in whenever the base class's loginInfobean is non-null.
	 */
	private boolean checkLogin() {
		return loginInfobean != null;
	}

	/**
	 * 判断该用户是否能购买:根据本县是否有中通服务站
	 */
	private void getTechCountyList(String county_id) {
        // With no network, the method returns after a toast and sends no request, so
        // isHaveCountyServices stays false.
        if (!NetworkUtil.isNetAvailable(activity)) {
        	XToast.error("网络未连接").show();
        	return;
		}
        NetWorkHelper.obtain().url("TechCountyList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("county_id", county_id)
                .PostCall(new GsonShopCallback<List<TechCounty>>(this) {
                    @Override
                    protected void Success(List<TechCounty> techCountyList, String response) {
                        // A null or empty list leaves the flag unchanged. One or more counties
                        // with a station sets it to true.
                        if (techCountyList != null && techCountyList.size() > 0) {
                            isHaveCountyServices = true;
                        }
                    }
                });
    }
	/**
	 * 根据乡镇是否有中通服务站判断
	 */
	private void getTechTownList(String townId) {
        // Unlike the county request, this one does not check the network first. A non-empty reply
        // sets isHaveTownServices.
        NetWorkHelper.obtain().url("TechTownList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("town_id", townId)
                .PostCall(new GsonShopCallback<List<TechTown>>(this) {
                    @Override
                    protected void Success(List<TechTown> _itemList, String response) {
                        if (_itemList != null && _itemList.size() > 0) {
                            isHaveTownServices = true;
                        }
                    }
                });
    }

	/**
	 * 秒杀详情农资网络请求
	 */
	private void getSecKillDetail(String productId) {
		// The reply fills every part of the screen: the sale state and countdown, the intro text,
		// the image carousel, the product list, the two totals and the HTML description. A null
		// detail leaves the screen untouched.
		NetWorkHelper.obtain().url("NongzSeckillView.ashx", this)
				.params("login_id", loginInfobean.getLoginId())
				.params("a_id", productId)
				.PostCall(new GsonShopCallback<NongzSecKillDetail>(this) {
					@Override
					protected void Success(final NongzSecKillDetail _detail, final String response) {
						if (_detail != null) {
							detail = _detail;
							//数据赋值
                            long currentTime = DateUtil.getUnixTimeByCalendar();
							String stockStr = detail.getStock();
							// This parse runs before the try block, so a non-numeric stock string
							// is not caught by the handler below.
							stock = Integer.parseInt(stockStr);
							try {
                                String start_time = detail.getStart_time();
                                String end_time = detail.getEnd_time();
                                start = getTimestamp(start_time);
                                end = getTimestamp(end_time);
                                // The bounds decide the state. currentTime == start and
                                // currentTime == end both count as running (flag 1), and only a
                                // value strictly after end counts as ended (flag 2).
                                if (currentTime < start) {
                                    //等待秒杀
                                    flag = 0;
                                    buyTitleTV.setText("距开始 ");
                                    buyTV.setText("即将开始");
                                    // 设置倒计时
                                    timeClock.start(start - currentTime);
                                   String s = String.format("参加本次秒杀的农资有[%s]件", detail.getStock());
                                    // The red span starts at index 10, the '['. With stock "25",
                                    // the text 参加本次秒杀的农资有[25]件 is coloured from 10 up to, but not
                                    // including, 12+2=14, which covers "[25]".
                                    SpannableStringBuilder spannable = new SpannableStringBuilder(s);
                                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                                    spannable.setSpan(new ForegroundColorSpan(Color.RED), 10, 12 + detail.getStock().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    activityIntroTV.setText(spannable);
                                } else if (currentTime >= start && currentTime <= end) {
                                    //正在秒杀
                                    flag = 1;
                                    // Entering a running sale shows the end countdown. The button
                                    // is enabled only while stock > 0, and otherwise shows "sold
                                    // out".
                                    buyTitleTV.setText("距结束 ");
                                    // 设置倒计时
                                    timeClock.start(end - currentTime);
                                    if (stock > 0) {
										String s = String.format("还剩[%s]件，赶紧下手抢购哟", detail.getStock());
										// Here the '[' sits at index 2. With stock "25", the span
										// covers 2 up to, but not including, 4+2=6, which is
										// "[25]".
										SpannableStringBuilder spannable = new SpannableStringBuilder(s);
										//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
										spannable.setSpan(new ForegroundColorSpan(Color.RED), 2, 4 + detail.getStock().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										activityIntroTV.setText(spannable);
										buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
										buyTV.setText("立即抢购");
									} else {
                                    	buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
										buyTV.setText("  已抢完  ");
									}
                                } else if (currentTime > end) {
                                    //说明秒杀截止
                                    flag = 2;
                                    // An ended sale hides the countdown row entirely and does not
                                    // start the timer.
                                    countdownLL.setVisibility(View.GONE);
									buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
									buyTV.setText("  已截止  ");
                                    activityIntroTV.setText("您来晚了,秒杀已经结束了");
                                }
							} catch (Exception e) {
                                // If either time string fails to parse, only the clock is hidden.
                                // flag keeps its earlier value (0 on first load), so the buy click
                                // reports that the sale has not started.
                                timeClock.setVisibility(View.GONE);
                            }
							LoopData mData = new LoopData();
							mData.items = new ArrayList<>();
							String imgs = detail.getImgs();
							if (imgs != null && !"".equals(imgs)) {
								// imgs is a comma-separated list, and each piece becomes one
								// carousel item, for example "a.jpg,b.jpg" gives two. A null or
								// empty string means the carousel is never refreshed or started.
								String[] ss = imgs.split(",");
								for (int i = 0; i < ss.length; i++) {
									// Each piece goes into the second constructor slot. The other
									// four slots are empty strings.
									LoopData.ItemData itemData = new LoopData().new ItemData("", ss[i], "", "", "");
									mData.items.add(itemData);
								}
								mLoopView.refreshData(mData);
								mLoopView.startAutoLoop();
							}

							ArrayList<SecKillProductItem> nzlist = detail.getNzlist();//农资
							if (nzlist != null && nzlist.size() > 0) {
								isHaveProducts = true;
								activitiesNongzProductsLL.setVisibility(View.VISIBLE);
								// The products are appended to mDatas without clearing it first.
								// The adapter shares that list, so notifyDataSetChanged shows
								// them.
								mDatas.addAll(nzlist);
								mAdapter.notifyDataSetChanged();
							} else {
								isHaveProducts = false;
								buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
								activitiesNongzProductsLL.setVisibility(View.GONE);
							}
							// Both totals are shown as raw strings wrapped in "¥" and "元". No
							// number formatting is applied here.
							oldTotalPriceTV.setText("¥" + _detail.getTotal_price() + "元");
							nowTotalPriceTV.setText("¥" + _detail.getNew_total_price() + "元");
							//详情
							activitiesWV.loadDataWithBaseURL(null, _detail.getContent(), "text/html", "UTF-8", null);
						}
					}
				});
	}

	/**
	 * The parameter flag shadows the sale-state field. Here it only picks the success or failure
	 * icon, because both branches use LENGTH_LONG.
	 */
	private void showToast(boolean flag, String content) {
		Toast toast = new Toast(getApplicationContext());
		View view = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_ll));
		ImageView toast_icon = view.findViewById(R.id.toast_img_iv);
		// toast_ll is looked up as the inflate parent. The toast is centred and takes the inflated
		// custom view as its content.
		if (flag) {
			toast_icon.setImageResource(R.drawable.icon_success);
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast_icon.setImageResource(R.drawable.icon_fail);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		TextView tv = view.findViewById(R.id.toast_text_tv);
		tv.setText(content);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 将时间字符串转换为时间戳
	 *
	 * @return 时间戳（毫秒）
	 */
	private long getTimestamp(String time) throws ParseException {
		// The pattern is 24-hour yyyy-MM-dd HH:mm:ss, parsed in the device's default time zone.
		// Text that doesn't match throws ParseException, which the detail callback catches.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//24小时制
		Date d = df.parse(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		return calendar.getTimeInMillis();
	}

	/**
	 * 自定义popWindow
	 * 
	  *@ClassName PopupWindows
	 */
	private class PopupWindows extends PopupWindow {
		/**
		 * Takes the full screen and anchors to the bottom of parent's window. The fade-in
		 * animation starts on the content view before it is shown.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pay_way_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
			LinearLayout ll_popup = view.findViewById(R.id.ll_popup);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable combined with outside-touchable lets a touch outside the
			// content, or the back key, dismiss the popup.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout allinpay =  view.findViewById(R.id.item_popupwindows_allinpay);
			LinearLayout ali_pay =  view.findViewById(R.id.item_popupwindows_alipay);
			LinearLayout wx =  view.findViewById(R.id.item_popupwindows_wx);
			Button bt_cancel =  view.findViewById(R.id.item_popupwindows_cancel);

			// Each payment option sets both the visible label and payWayValue, then dismisses the
			// popup, so the next secKill sends that value.
			allinpay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payWayTV.setText("银行卡支付");
					payWayValue = "allinpay";
					dismiss();
				}
			});

			wx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payWayTV.setText("微信支付");
					payWayValue = "wxpay";
					dismiss();
				}
			});

			ali_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payWayTV.setText("支付宝");
					payWayValue = "alipay";
					dismiss();
				}
			});

			// Cancel only dismisses, keeping whatever payment was selected before.
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
