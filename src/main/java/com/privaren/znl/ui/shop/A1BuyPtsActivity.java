/*
 * Runs the points-shop screen: it shows the user's avatar, nickname and points balance, a
 * horizontal strip of recommended items, a row of category tabs, and a paged two-column grid of
 * all items. Each part is filled by its own POST request, and every response updates a list that
 * an adapter displays. Tapping a category tab clears the grid, resets paging and bumps a sequence
 * number, so replies from the previous category are dropped. Pull-to-refresh and load-more on the
 * grid reuse the same request, and the isRefrush flag decides whether the response replaces or
 * extends the list.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.adapter.shop.BestRecPtsGVAdapter;
import com.privaren.znl.adapter.shop.PtsGVAdapter;
import com.privaren.znl.bean.shop.ProductCat;
import com.privaren.znl.bean.shop.PtsItem;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyGridView;
import com.privaren.znl.view.shop.CircleImageView;
import com.privaren.znl.view.shop.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class A1BuyPtsActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView mGridView;
    /**
     * Next page to request for the all-items grid. It is reset to 1 on refresh or category switch
     * and advanced only after an accepted response.
     */
    private int currentPage = 1;// 全部的当前页
    private RoundedImageView Myuniversity_myavter;// 头像
    private TextView myBonusTV, ownerTV;
    private CircleImageView avatarCIV;
    /**
     * Starts as "0" and stays that way if the points request returns an empty value; it is handed
     * to the detail screen as my_points.
     */
    private String myPoints = "0";
    private HorizontalListView bestRecommendHLV;

    private BestRecPtsGVAdapter mRecommendAdapter;
    private PtsGVAdapter mAllAdapter;
    private ArrayList<PtsItem> recommendItemList, allItemList;
    private MyGridView lv_Left;
    /**
     * Sent as t_name. The "全部" tab is mapped to "all" before being stored here.
     */
    private String currentCat = "all"; // 全部商品的类别
    private int catRequestSeq = 0; // 切换类别时递增，用于忽略旧类别的返回
    private ImageView app_img;
    private ImageView app_title_img;
    private TextView app_title;
    private Activity activity;
    private String title;
    /**
     * True during pull-to-refresh and false during load-more. getPtsList reads it to choose
     * between clearing the list and finishing the refresh, or appending and finishing the
     * load-more.
     */
    private boolean isRefrush = false;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private LinearLayout tuijian_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_pts_home);
        activity = this;
        title = getIntent().getStringExtra("title");
        initView();
        // The avatar is loaded only when login info exists, but getMyPoints and the list requests
        // below read loginInfobean without this check.
        if (loginInfobean != null) {
            ImgC mImgC = ImgC.New(this);
            mImgC.setUrl(loginInfobean.getAvatar());
            mImgC.setImageView(avatarCIV);
            ImageHelper.obtain().load(mImgC);
        }
        getMyPoints();


        lv_Left = activity.findViewById(R.id.lv_Left);
        lv_Left.setOnItemClickListener((parent, view, position, id) -> {
            allItemList.clear();
            mAllAdapter.notifyDataSetChanged();

            // The category name is read from the hidden left_title view of the tapped child, not
            // from the adapter's data.
            View childAt = lv_Left.getChildAt(position);
            TextView left_title = childAt.findViewById(R.id.left_title);
            String text = left_title.getText().toString();
            if ("全部".equals(text)) {
                text = "all";
            }
            currentCat = text;
            // Bumping the sequence makes any in-flight grid response for the old category fail the
            // requestSeq check in getPtsList, so its items are not mixed into the new category.
            catRequestSeq++;
            currentPage = 1;
            getPtsList("0", currentCat);
            // Restyles every visible tab: the tapped one gets white text and the "on" background,
            // and all others get black text and the "off" background.
            for (int i = 0; i < lv_Left.getChildCount(); i++) {
                //找到TextView控件
                TextView tv = lv_Left.getChildAt(i).findViewById(R.id.left_tv);
                //找到textview的背景
                ImageView togg = lv_Left.getChildAt(i).findViewById(R.id.left_img);
                if (i == position) {
                    tv.setTextColor(Color.WHITE);
                    togg.setBackgroundResource(R.mipmap.jifeng_btn_on);
                } else {
                    tv.setTextColor(Color.BLACK);
                    togg.setBackgroundResource(R.mipmap.jifeng_btn_off);
                }
            }
        });
        getSortName();


        // Both lists are created before the adapters and requests below that use them, because the
        // response callbacks read and fill these same instances.
        recommendItemList = new ArrayList<>();
        allItemList = new ArrayList<>();

        // 设置推荐列表的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽(像素，如：480px)
        int screenHeight = dm.heightPixels; // 屏幕高(像素)

        // The recommend strip is as wide as the screen and one seventh of its height; for example,
        // a 1080x1920 screen gives 1080x274 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight / 7);
        bestRecommendHLV.setLayoutParams(lp);
        mRecommendAdapter = new BestRecPtsGVAdapter(activity, R.layout.a1_buy_pts_recommend_gv_item, recommendItemList,
                screenWidth, 4);
        bestRecommendHLV.setAdapter(mRecommendAdapter);
        // Recommended items are requested once, on page 1, with no category. This runs after
        // mRecommendAdapter exists because the callback notifies it.
        getPtsList("1", "");
        bestRecommendHLV.setOnItemClickListener((parent, view, position, id) -> {
            PtsItem p = (PtsItem) parent.getAdapter().getItem(position);
            Intent i = new Intent(activity, A1BuyPtsDetailActivity.class);
            i.putExtra("my_points", myPoints);
            i.putExtra("title", "精品详情");
            i.putExtra("product_id", p.getId());
            activity.startActivity(i);
        });

        // 非精选默认
        mAllAdapter = new PtsGVAdapter(activity, allItemList, R.layout.a1_buy_pts_);
        mGridView.setLayoutManager(new GridLayoutManager(this, 2));
        mGridView.setAdapter(mAllAdapter);
        getPtsList("0", currentCat);


        // Refresh resets to page 1 before requesting; load-more keeps currentPage, which the last
        // accepted response already advanced.
        mGridView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//全部的刷新
                isRefrush = true;
                currentPage = 1;
                getPtsList("0", currentCat);
            }

            @Override
            public void onLoadMore() {//全部
                isRefrush = false;
                getPtsList("0", currentCat);
            }
        });
    }

    /**
     * 初始化左侧导航栏
     *
     * @param names 商品类别
     */
    private void initGridAdapter(List<ProductCat> names) {

        int length = names.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density; //屏幕密度(像素比例：0.75 /1.0 /1.5 /2.0)
        // The grid is sized to fit every category in one row: 64 dp per tab (60 dp column plus
        // spacing). For example, 5 tabs at density 2.0 give 640 px.
        int allWidth = (int) (length * 64 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        lv_Left.setLayoutParams(params);
        lv_Left.setColumnWidth((int) (60 * density)); // 设置每个按钮的宽度（像素）
        lv_Left.setHorizontalSpacing(10); // 设置GridView间隔时候的横行间隔
        lv_Left.setStretchMode(GridView.NO_STRETCH);
        // One column per category forces a single horizontal row rather than wrapping.
        lv_Left.setNumColumns(length);
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);

        app_img = findViewById(R.id.app_img);
        app_img.setBackgroundResource(R.drawable.jifenchoujiang_icon);
        app_img.setOnClickListener(this);

        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor(StatusBarCompatColor));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ownerTV = activity.findViewById(R.id.owner_tv);
        avatarCIV = activity.findViewById(R.id.avatar_civ);
        myBonusTV = activity.findViewById(R.id.my_bonus_tv);

        tuijian_line = activity.findViewById(R.id.tuijian_line);
        bestRecommendHLV = activity.findViewById(R.id.best_recommend_hlv);
        mGridView = activity.findViewById(R.id.pullToRefreshGridView);
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        int id = v.getId();
        if (id == R.id.app_img) {
            i.putExtra("title", "积分抽奖");
            i.setComponent(new ComponentName(activity, A1BuyPtsLotteryListActivity.class));
            activity.startActivity(i);
        }
    }

    private void getMyPoints() {
        // The balance label changes only when the server returns a non-blank value, and the value
        // is trimmed before it is stored and shown.
        NetWorkHelper.obtain().url("MyPoints.ashx", this).params("login_id", loginInfobean.getLoginId()).PostCall(new GsonShopCallback<String>(null) {
            @Override
            protected void Success(String result, String strPoints) {
                if (!TextUtils.isEmpty(strPoints)) {
                    myPoints = strPoints.trim();
                    myBonusTV.setText(myPoints);
                }
            }
        });
        // The nickname label is set right away, without waiting for the points response.
        ownerTV.setText(loginInfobean.getNickname() + "的积分");
    }


    /**
     * 获取积分列表
     * isRecommend "0" 全部商品，"1" 精品推荐
     *
     * @param isRecommend 是否推荐
     * @param tName       类别名称
     */
    private synchronized void getPtsList(final String isRecommend, String tName) {
        // Snapshot of the category sequence at send time. Success compares it with the current
        // value to tell whether the category changed while this request was pending.
        final int requestSeq = catRequestSeq;
        NetWorkHelper mNetWorkHelper = NetWorkHelper.obtain().url("JifenGoods.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("is_recommend", isRecommend);
        // Recommended requests always ask for page 1 and send no t_name; all-items requests use
        // the current page and category.
        if ("1".equals(isRecommend)) {
            mNetWorkHelper.params("page", 1);
            mNetWorkHelper.params("my_points", "0");
        } else if ("0".equals(isRecommend)) {
            mNetWorkHelper.params("page", currentPage);
            mNetWorkHelper.params("my_points", "0");
            mNetWorkHelper.params("t_name", tName);
        }
        mNetWorkHelper.params("login_id", loginInfobean.getLoginId()).params("login_id", loginInfobean.getLoginId()).PostCall(new GsonShopCallback<List<PtsItem>>(this) {
            @Override
            protected void Success(List<PtsItem> mList, String msg) {
                // Recommended responses are accepted regardless of the sequence, since they do not
                // depend on the category. A null list skips all list updates but still ends the
                // refresh or load-more indicator below.
                if (mList != null && ("1".equals(isRecommend) || requestSeq == catRequestSeq)) {
                    if ("0".equals(isRecommend)) {// 全部
                        // On refresh the old items are dropped first, so page 1 replaces the grid
                        // instead of being appended to it.
                        if (isRefrush) {
                            allItemList.clear();
                        }
                        allItemList.addAll(mList);
                        mAllAdapter.notifyDataSetChanged();
                        // The page advances only when a response is accepted, so a dropped stale
                        // response or a null list leaves the next load-more asking for the same
                        // page.
                        currentPage += 1;
                    } else if ("1".equals(isRecommend)) {// 推荐
                        // Recommended items are appended and never cleared here. The whole section
                        // header is hidden when the list stays empty.
                        recommendItemList.addAll(mList);
                        if (recommendItemList.size() > 0) {
                            tuijian_line.setVisibility(View.VISIBLE);
                        } else {
                            tuijian_line.setVisibility(View.GONE);
                        }
                        mRecommendAdapter.notifyDataSetChanged();
                    }
                }
                // This runs for every response, including recommended and dropped ones, and picks
                // the indicator to stop from the current isRefrush value.
                if (isRefrush) {
                    mGridView.refreshComplete();
                } else {
                    mGridView.loadMoreComplete();
                }
            }
        });

    }

    /**
     * 获取商品类别
     */
    private void getSortName() {
        NetWorkHelper.obtain().url("GetProductCat.ashx", this).params("login_id", loginInfobean.getLoginId()).params("class_name", "积分").PostCall(new GsonShopCallback<List<ProductCat>>(this) {
            @Override
            protected void Success(List<ProductCat> mList, String msg) {
                // The server's category order is reversed before display, then "全部" is put first,
                // so it sits at index 0 and is the tab highlighted at start.
                Collections.reverse(mList);// 逆向
                mList.add(0, new ProductCat("全部"));
                // Size and column count must be set from the final list, including the added "全部"
                // entry, before the adapter is attached.
                initGridAdapter(mList);
                CBaseAdapter<ProductCat> mCBA = new CBaseAdapter<ProductCat>(activity, R.layout.left_item, mList) {
                    @Override
                    public void convert(ViewHolder holder, ProductCat item, int posi) {
                        holder.setText(R.id.left_tv, item.getCat_name());
                        holder.setText(R.id.left_title, item.getCat_name());
                        holder.setBackgroundRes(R.id.left_img, R.mipmap.jifeng_btn_off);// 未获焦点的
                        // Only the first tab starts highlighted, which matches currentCat
                        // defaulting to "all".
                        if (posi == 0) { // 获得焦点的
                            holder.setTextColor(R.id.left_tv, Color.parseColor("#ffffff"));
                            holder.setBackgroundRes(R.id.left_img, R.mipmap.jifeng_btn_on);
                        }
                    }
                };
                lv_Left.setAdapter(mCBA);
            }
        });

    }
}
