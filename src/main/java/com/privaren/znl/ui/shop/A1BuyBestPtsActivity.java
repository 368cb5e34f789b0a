/*
 * Paged grid of recommended points-shop goods. onCreate reads the title, builds the grid adapter
 * over the shared itemList, and loads page 1 through getOtherGoodsList, which posts to
 * JifenGoods.ashx and appends each returned page. Pulling the footer fetches the next page, while
 * pulling the header resets currentPage to 1, empties itemList and fetches again. A grid tap opens
 * A1BuyPtsDetailActivity with the tapped item's id.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.Intent;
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
import com.privaren.znl.adapter.shop.BestRecPtsGVAdapter;
import com.privaren.znl.bean.shop.PtsItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.DateUtils;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐商品页面
 */
public class A1BuyBestPtsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	private AppBarLayout appbar;
	private RoundedImageView Myuniversity_myavter;
	private ImageView app_img,app_title_img;
	private Toolbar app_toolbar;
	private TextView app_title;
	private PullToRefreshView pullToRefreshView;
	private Activity activity;
	private ArrayList<PtsItem> itemList;
	private BestRecPtsGVAdapter mRecommendAdapter;

	/**
	 * Number of the next page to request; it advances only after a non-null page arrives, so after
	 * the first load it is 2.
	 */
	private int currentPage = 1;//第几页，初始化为第一页
	private GridView bestGoodsGV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already holds this color while its own
		// onCreate runs.
		StatusBarCompatColor = "#b15019";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_buy_best_other_goods);
		activity = this;
		
		String title = getIntent().getStringExtra("title");
		
		initView();
		// initView must run first because it is what looks up app_title.
		app_title.setText(title);
		
		currentPage = 1;
		// This is the adapter's backing list: the response callback appends to this same instance,
		// so it is cleared on refresh rather than replaced.
		itemList = new ArrayList<PtsItem>();
		// The default display's width in pixels is handed to the adapter along with the item
		// layout and the list.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		mRecommendAdapter = new BestRecPtsGVAdapter(activity, R.layout.a1_buy_best_goods_gv_item, itemList, width,4);
		bestGoodsGV.setAdapter(mRecommendAdapter);
		getOtherGoodsList();
		
		bestGoodsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The item is taken from the adapter, so positions follow the order in which pages
				// were appended to itemList.
				PtsItem goods = (PtsItem) parent.getAdapter().getItem(position);
				
				Intent intent = new Intent(activity, A1BuyPtsDetailActivity.class);
				intent.putExtra("title", "精品详情");
				intent.putExtra("product_id", goods.getId());
				activity.startActivity(intent);
				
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
		
		app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		// Looked up through the activity field, so this depends on onCreate having set activity
		// first.
		pullToRefreshView = (PullToRefreshView)activity.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setLastUpdated(DateUtils.getCurrentTime());
		
		bestGoodsGV = (GridView) activity.findViewById(R.id.gridView);
	}
	
	private void getOtherGoodsList() {
		NetWorkHelper.obtain().url("JifenGoods.ashx", this)
				.params("login_id",loginInfobean.getLoginId())
				.params("is_recommend","1")
				.params("page",currentPage)
				.PostCall(new GsonShopCallback<List<PtsItem>>(this) {
					@Override
					protected void Success(List<PtsItem> _itemList, String msg) {
						// A null list leaves itemList and currentPage unchanged, so the next
						// footer pull asks for the same page again; an empty non-null list still
						// advances the page.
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
		// After a one-second delay the footer indicator is closed just before the next page is
		// requested, so it does not wait for the response.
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
				// Reset the page and clear the list before reloading so the refreshed data starts
				// at page 1 instead of following old items; notifying here empties the grid while
				// the request is out.
				currentPage = 1;
				itemList.clear();
				mRecommendAdapter.notifyDataSetChanged();
				pullToRefreshView.onHeaderRefreshComplete("最近更新:" + DateUtils.getCurrentTime());
				getOtherGoodsList();
			}
		},1000);
	}
}
