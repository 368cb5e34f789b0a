/*
 * Paged grid of recommended goods fetched from OtherGoodsList.ashx. onCreate builds the adapter
 * over itemList and loads page 1, and every response appends to that list and advances
 * currentPage. Footer pulls request the next page after a one-second delay; header pulls reset to
 * page 1, clear the list and reload.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.BestRecOtherGoodsGVAdapter;
import com.privaren.znl.bean.shop.OtherGoods;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.DateUtils;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class A1BuyNewGoodsOtherActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	private AppBarLayout appbar;
	private RoundedImageView Myuniversity_myavter;
	private ImageView app_img,app_title_img;
	private Toolbar app_toolbar;
	private TextView app_title;
	private String title;
	private PullToRefreshView pullToRefreshView;
	private Activity activity;
	private ArrayList<OtherGoods> itemList;
	private BestRecOtherGoodsGVAdapter mRecommendAdapter;

	/**
	 * Next page to request; it becomes 2 after the first non-null response and returns to 1 on a
	 * header pull.
	 */
	private int currentPage = 1;//第几页，初始化为第一页
	private GridView bestGoodsGV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class has this color when its own onCreate runs.
		StatusBarCompatColor = "#b15019";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_buy_best_other_goods);
		activity = this;
		
		// Stored before initView because initView reads this field into app_title.
		title = getIntent().getStringExtra("title");
		
		initView();
		
		currentPage = 1;
		// The callback appends into this instance, which the adapter also reads, so refresh clears
		// it rather than replacing it.
		itemList = new ArrayList<OtherGoods>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Built from the item layout, itemList and the display's pixel width; calling
		// notifyDataSetChanged on it redraws the grid after itemList changes.
		mRecommendAdapter = new BestRecOtherGoodsGVAdapter(activity, R.layout.a1_buy_best_goods_gv_item, itemList, width, 4,true);
		bestGoodsGV.setAdapter(mRecommendAdapter);
		getOtherGoodsList();
		
		bestGoodsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			}
		});
		
	}

	private void initView() {
		app_title_img = (ImageView) findViewById(R.id.app_title_img);
		app_title = (TextView) findViewById(R.id.app_title);
		Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
		app_img = (ImageView) findViewById(R.id.app_img);
		app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
		app_toolbar.setBackgroundResource(R.color.black);
		appbar = (AppBarLayout) findViewById(R.id.appbar);
		
		app_toolbar.setNavigationIcon(R.mipmap.login_black);
		app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
		
		app_title.setText(title);
		app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		// Found through the activity field, so initView depends on onCreate having set activity
		// first.
		pullToRefreshView = (PullToRefreshView)activity.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setLastUpdated(DateUtils.getCurrentTime());
		
		bestGoodsGV = (GridView) activity.findViewById(R.id.gridView);
	}
	
	private void getOtherGoodsList() {
		// Each call posts the login id from loginInfobean, is_recommend set to 1 and the current
		// page; the callback is the only place currentPage moves forward.
		NetWorkHelper.obtain().url("OtherGoodsList.ashx", this)
				.params("login_id",loginInfobean.getLoginId())
				.params("is_recommend","1")
				.params("page",currentPage)
				.PostCall(new GsonShopCallback<List<OtherGoods>>(this) {
					@Override
					protected void Success(List<OtherGoods> _itemList, String msg) {
						// With a null page nothing is appended and the counter stays, so the next
						// pull repeats the same request; a non-null empty list still advances it.
						if (_itemList != null) {
							itemList.addAll(_itemList);
							mRecommendAdapter.notifyDataSetChanged();
							currentPage++;
						}
					}
				});

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After one second the footer is closed and then the next page requested, e.g. page 3 once
		// two pages have loaded.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				getOtherGoodsList();
			}
		},1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing and notifying before the request empties the grid at once, so the new
				// page 1 replaces the old items rather than following them.
				currentPage = 1;
				itemList.clear();
				mRecommendAdapter.notifyDataSetChanged();
				pullToRefreshView.onHeaderRefreshComplete("最近更新:" + DateUtils.getCurrentTime());
				getOtherGoodsList();
			}
		},1000);
	}
}
