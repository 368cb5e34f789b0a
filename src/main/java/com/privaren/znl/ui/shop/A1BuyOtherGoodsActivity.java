/*
 * Shows a shop screen with a horizontal strip of recommended goods, a row of category buttons, and
 * a paged pull-to-refresh grid of other goods. In onCreate, initView binds the views and measures
 * the screen. onCreate then starts three async requests: the category list, one page of
 * recommended goods, and the first page of the "all" category. The fields currentCat and
 * currentPage are shared by the category click handler, the refresh listeners and the network
 * callback. They decide which page is requested next and whether a response is still wanted.
 * Tapping an item in either list opens A1BuyProductDetailActivity with its id and mall_type
 * "other".
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.adapter.shop.BestRecOtherGoodsGVAdapter;
import com.privaren.znl.adapter.shop.OtherGoodsGVAdapter;
import com.privaren.znl.bean.shop.OtherGoods;
import com.privaren.znl.bean.shop.SortEntity;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyGridView;
import com.privaren.znl.view.shop.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class A1BuyOtherGoodsActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private String title;
    private PullToRefreshGridView mGridView;

    private OtherGoodsGVAdapter mAllAdapter;
    /**
     * Next page to request for the lower grid. It is reset to 1 on a category change or a
     * pull-down, and rises by one after each page that the callback accepts.
     */
    private int currentPage = 1;
    //当前分类，all 为全部
    private String currentCat = "all";

    //最新推荐
    private BestRecOtherGoodsGVAdapter mNewAdapter;
    private MyGridView lv_Left;
    private HorizontalListView newGoodsHLV;

    /**
     * Screen width in pixels, set in initView and passed to both adapters, so initView has to run
     * before the adapters are built.
     */
    private int mScreenWidth;


    /**
     * Backing lists for the two adapters. The adapters hold these same instances, so the callbacks
     * change them in place and then notify.
     */
    private ArrayList<OtherGoods> newItemList;
    private ArrayList<OtherGoods> allItemList;

    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_other_goods_home);
        activity = this;
        title = getIntent().getStringExtra("title");
        // initView must come first, because it assigns newGoodsHLV, mGridView, lv_Left and
        // mScreenWidth, which all the following lines use.
        initView();
        //最新数据集初始化
        newItemList = new ArrayList<>();
        // Async request; the category buttons appear only when its Success callback runs.
        getSortName();
        allItemList = new ArrayList<>();
        mNewAdapter = new BestRecOtherGoodsGVAdapter(activity, R.layout.a1_buy_best_goods_gv_item,
                newItemList, mScreenWidth, 4, false);
        newGoodsHLV.setAdapter(mNewAdapter);
        // Recommended request: "1" sends page 1 and no t_name, so the empty tName has no effect.
        getOtherGoodsList("1", "");
        newGoodsHLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherGoods otherGoods = (OtherGoods) parent.getAdapter().getItem(position);
                Intent intent = new Intent(activity, A1BuyProductDetailActivity.class);
                intent.putExtra("title", "新品详情");
                intent.putExtra("product_id", otherGoods.getId());
                intent.putExtra("mall_type", "other");
                activity.startActivity(intent);
            }
        });
        mAllAdapter = new OtherGoodsGVAdapter(activity, allItemList, R.layout.a1_buy_other_goods_gv_item, mScreenWidth, 3);
        mGridView.setAdapter(mAllAdapter);
        getOtherGoodsList("0", currentCat);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from allItemList by position, since the adapter shows that list in the
                // same order.
                OtherGoods otherGoods = allItemList.get(position);
                Intent intent = new Intent(activity, A1BuyProductDetailActivity.class);
                intent.putExtra("title", "其它商品详情");
                intent.putExtra("product_id", otherGoods.getId());
                intent.putExtra("mall_type", "other");
                activity.startActivity(intent);
            }
        });
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down starts over: it resets to page 1, empties the grid, then refetches the
                // current category.
                currentPage = 1;
                allItemList.clear();
                mAllAdapter.notifyDataSetChanged();
                getOtherGoodsList("0", currentCat);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up loads the next page of the current category. The else branch only stops
                // the refresh indicator.
                if (currentPage != 0) {
                    getOtherGoodsList("0", currentCat);
                } else {
                    mGridView.onRefreshComplete();
                }
            }
        });

    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText( title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_img.setOnClickListener(this);
        app_img.setVisibility(View.GONE);
        app_img.setBackgroundResource(R.drawable.icon_sell_search);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // The recommended strip takes a sixth of the screen height; for example, a 1920 px tall
        // display gives 320 px.
        int height = dm.heightPixels / 6;
        lv_Left = (MyGridView) activity.findViewById(R.id.lv_Left);
        lv_Left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Switching category empties the grid at once, so items from the old category do
                // not stay visible while the new page loads.
                allItemList.clear();
                mAllAdapter.notifyDataSetChanged();
                // The category name is read back from the tapped cell's left_title view, which
                // convert filled with the sort name.
                TextView tv_title = lv_Left.getChildAt(arg2).findViewById(R.id.left_title);
                String title = tv_title.getText().toString();
                // The "全部" button maps to the server value "all", which matches currentCat's
                // initial value.
                if ("全部".equals(title)) {
                    title = "all";
                }
                // Changing currentCat before the request makes any late response for the previous
                // category fail the check in Success.
                currentCat = title;
                currentPage = 1;
                getOtherGoodsList("0", title);
                // Repaints every visible cell: the tapped one turns white with the "on"
                // background, and the rest turn black with the "off" background.
                for (int i = 0; i < lv_Left.getChildCount(); i++) {
                    TextView tv_child = lv_Left.getChildAt(i).findViewById(R.id.left_tv);
                    ImageView img_child = lv_Left.getChildAt(i).findViewById(R.id.left_img);
                    if (i == arg2) {
                        tv_child.setTextColor(Color.WHITE);
                        img_child.setBackgroundResource(R.mipmap.nj_btn_on);
                    } else {
                        tv_child.setTextColor(Color.BLACK);
                        img_child.setBackgroundResource(R.mipmap.nj_btn_off);
                    }
                }
            }
        });

        newGoodsHLV = (HorizontalListView) activity.findViewById(R.id.new_recommend_hlv);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mScreenWidth, height);
        newGoodsHLV.setLayoutParams(lp);
        mGridView = (PullToRefreshGridView) activity.findViewById(R.id.pullToRefreshGridView);
        GridView gridView = mGridView.getRefreshableView();
        // Three columns in the lower grid, matching the 3 passed to OtherGoodsGVAdapter.
        gridView.setNumColumns(3);
        findViewById(R.id.new_more_other_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id1 = v.getId();
        if (id1 == R.id.new_more_other_tv) {
            intent.putExtra("title","新品推荐");
            intent.setComponent(new ComponentName(activity, A1BuyNewGoodsOtherActivity.class));
            activity.startActivity(intent);
        }
    }

    /**
     * 获取其它商品列表
     *
     * @param isRecommend 推荐字段，1为最新推荐，0为其它商品
     * @param tName       类型名称
     */
    private synchronized void getOtherGoodsList(final String isRecommend, final String tName) {
        // Posts to OtherGoodsList.ashx. The method is synchronized, but the callback runs later,
        // so it only orders the building of requests.
        NetWorkHelper netWorkHelper = NetWorkHelper.obtain().url("OtherGoodsList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("is_recommend", isRecommend);
        // Recommended requests always ask for page 1. Category requests send the current page and
        // the category name.
        if ("1".equals(isRecommend)) {
            netWorkHelper.params("page", 1);
        } else if ("0".equals(isRecommend)) {
            netWorkHelper.params("page", currentPage);
            netWorkHelper.params("t_name", tName);
        }
        netWorkHelper.PostCall(new GsonShopCallback<List<OtherGoods>>(A1BuyOtherGoodsActivity.this) {
            @Override
            protected void Success(List<OtherGoods> _itemList, String json) {
                if (_itemList != null) {
                    // A category page is kept only if tName still equals currentCat. For example,
                    // a response for "all" that arrives after the user tapped another category is
                    // dropped.
                    if ("0".equals(isRecommend) && currentCat.equals(tName)) {
                        allItemList.addAll(_itemList);
                        mAllAdapter.notifyDataSetChanged();
                        mGridView.onRefreshComplete();
                        // The counter advances only after a page is accepted, so a failed request
                        // is retried with the same page number on the next pull.
                        currentPage++;
                    } else if ("1".equals(isRecommend)) {
                        newItemList.addAll(_itemList);
                        mNewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                super.onError(response);
                // Stops the pull indicator on failure; without this the grid would stay in its
                // refreshing state.
                mGridView.onRefreshComplete();
            }
        });
    }

    /**
     * 获取商品分类栏目
     */
    private void getSortName() {
        NetWorkHelper.obtain().url("GetSortName.ashx", this).params("login_id", loginInfobean.getLoginId()).params("sorttype", "goods")
                .PostCall(new GsonShopCallback<List<SortEntity>>(A1BuyOtherGoodsActivity.this) {
                    @Override
                    protected void Success(List<SortEntity> cats, String json) {
                        // Inserts the "全部" button at index 0, so it becomes the first column and
                        // the one highlighted at start.
                        cats.add(0, new SortEntity("全部"));
                        // Sizes the grid from the list that already includes "全部", so there is one
                        // column per button.
                        initGridAdapter(cats);
                        lv_Left.setAdapter(new CBaseAdapter<SortEntity>(activity, R.layout.left_item, cats) {
                            @Override
                            public void convert(ViewHolder holder, SortEntity item, int posi) {
                                holder.setText(R.id.left_tv, item.getSortname());
                                holder.setText(R.id.left_title, item.getSortname());
                                holder.setBackgroundRes(R.id.left_img, R.mipmap.nj_btn_off);
                                // Position 0 ("全部") starts highlighted, which matches currentCat
                                // being "all" on entry.
                                if (posi == 0) {
                                    holder.setTextColor(R.id.left_tv, Color.parseColor("#ffffff"));
                                    holder.setBackgroundRes(R.id.left_img, R.mipmap.nj_btn_on);
                                }
                            }
                        });
                    }
                });
    }

    private void initGridAdapter(List<SortEntity> cats) {
        int aWidth = cats.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The row is 64 dp per category, wide enough for 60 dp columns plus spacing. For example,
        // 5 categories at density 2 gives 640 px wide, with 120 px columns and 10 px gaps.
        int widths = (int) (aWidth * 64 * density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widths, ViewGroup.LayoutParams.MATCH_PARENT);
        lv_Left.setLayoutParams(lp);
        lv_Left.setColumnWidth((int) (60 * density));
        lv_Left.setHorizontalSpacing(10);
        lv_Left.setStretchMode(GridView.NO_STRETCH);
        // One column per category keeps every button in a single horizontal row.
        lv_Left.setNumColumns(aWidth);
    }
}
