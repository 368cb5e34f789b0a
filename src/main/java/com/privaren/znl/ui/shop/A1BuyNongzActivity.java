/*
 * Shows one shop section, chosen by the intent's class_name, as a horizontal row of category
 * buttons, a banner carousel and a two-column paged product grid. onCreate reads the extras,
 * builds the toolbar and banner, and requests the category list and banner pictures. When the
 * categories arrive, the category row is sized and filled, and changeBtn loads page 1 for the
 * default category. Category taps, pull-to-refresh and load-more all go through getProducts, which
 * shares currentCat, currentPage and isRefrush to decide whether a response replaces or extends
 * nongzDatas. The search icon opens a keyword dialog that leads to a results screen, and a banner
 * tap opens the activities screen.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.adapter.shop.ProductRAdapter;
import com.privaren.znl.bean.shop.FootPrintPic;
import com.privaren.znl.bean.shop.Product;
import com.privaren.znl.bean.shop.ProductCat;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyGridView;
import com.privaren.znl.view.shop.loopview.AdLoopView;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class A1BuyNongzActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category list in display order: the server's categories plus "全部", reversed so "全部" comes
     * first.
     */
    private List<ProductCat> cats;
    private Activity activity;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;
    private MyGridView lv_Left;
    private String title ;
    private String class_name ;
    private String default_index ;
    private AdLoopView mLoopView;
    /**
     * Backing list of the product grid, owned here and shared by reference with nzAdapter, so it
     * is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<Product> nongzDatas;
    private ProductRAdapter nzAdapter;
    private XRecyclerView mListView;
    /**
     * Next page to request: reset to 1 on refresh or category change, and increased only after a
     * non-empty page arrives.
     */
    private int currentPage = 1;
    /**
     * Category filter of the list now shown; "" means all categories, as set by changeBtn for
     * "全部".
     */
    private String currentCat = "" ;
    private boolean isShowPrice = false ;
    /**
     * True while a pull-to-refresh is pending; it decides whether the next product response
     * replaces the list and which completion call ends the loading indicator.
     */
    private boolean isRefrush = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置视图
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nongz);
        activity = this;
        isRefrush = false ;
        Intent intent = getIntent() ;
        title = intent.getStringExtra("title") ;
        class_name = intent.getStringExtra("class_name");
        default_index = intent.getStringExtra("index") ;
        initView() ;
        cats = new ArrayList<>();
        getProductCat() ;
        getActivities("533");
        // Set before nzAdapter is built below and before the banner click reads it, so both get
        // true.
        isShowPrice = true ;
        lv_Left = (MyGridView) activity.findViewById(R.id.lv_Left) ;
        lv_Left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The child index equals the position because initGridAdapter gives every category
                // its own column, so each cell has a child view.
                View v = lv_Left.getChildAt(position) ;
                TextView left_title = v.findViewById(R.id.left_title);
                // The category name is read back from the cell's left_title view, which convert
                // fills with the same name as left_tv.
                final String _productCat = left_title.getText().toString();
                changeBtn(_productCat) ;
                // Recolors every cell: the tapped one gets white text and the "on" image, the rest
                // black text and the "off" image.
                for (int i = 0; i < lv_Left.getChildCount(); i++) {
                    TextView left_tv = lv_Left.getChildAt(i).findViewById(R.id.left_tv);
                    ImageView left_img = lv_Left.getChildAt(i).findViewById(R.id.left_img);
                    Log.d("-----","changeBtn: "+i+"  "+position);
                    if (i == position) {
                        left_tv.setTextColor(Color.WHITE);
                        // Only the three class names below have image sets; for any other
                        // class_name the image background stays as it was.
                        if(class_name.equals("农资"))
                            left_img.setBackgroundResource(R.mipmap.nongz_btn_on);
                        else if(class_name.equals("苗木"))
                            left_img.setBackgroundResource(R.mipmap.jifeng_btn_on);
                        else if(class_name.equals("农机"))
                            left_img.setBackgroundResource(R.mipmap.nj_btn_on);
                    }else{
                        left_tv.setTextColor(Color.BLACK);
                        if(class_name.equals("农资"))
                            left_img.setBackgroundResource(R.mipmap.nongz_btn_off);
                        else if(class_name.equals("苗木"))
                            left_img.setBackgroundResource(R.mipmap.jifeng_btn_off);
                        else if(class_name.equals("农机"))
                            left_img.setBackgroundResource(R.mipmap.nj_btn_off);
                    }
                }
            }
        });
        nongzDatas = new ArrayList<>() ;
        mListView = (XRecyclerView) activity.findViewById(R.id.pullToRefreshView);
        // Two products per row; the XRecyclerView supplies both the pull-to-refresh and the
        // load-more callbacks.
        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        if (nzAdapter == null) {
            nzAdapter = new ProductRAdapter(activity, nongzDatas, R.layout.nongz_lv_item,isShowPrice);
        }
        mListView.setAdapter(nzAdapter);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefrush = true;
                currentPage = 1;
                getProducts(currentCat);
            }

            @Override
            public void onLoadMore() {
                isRefrush = false;
                // currentPage is not reset here, so this requests the page after the last
                // non-empty one received.
                getProducts(currentCat);
            }
        });
    }

    /**
     * 切换分类并从第一页重新加载产品
     */
    private void changeBtn(String _productCat) {
        // The list is emptied at once so the old category's items are not shown while the new page
        // loads.
        nongzDatas.clear();
        nzAdapter.notifyDataSetChanged();
        if("全部".equals(_productCat))
            _productCat = "" ;
        currentCat = _productCat ;
        currentPage = 1;
        getProducts(_productCat);
    }

    /**
     * Sizes the category GridView into one horizontal row with one 60dp column per category and
     * 64dp of width each. For example, 5 categories at density 3 give a width of 960px and columns
     * of 180px, and 5×180 + 4×10 spacing = 940px fits inside it.
     */
    private void initGridAdapter(List<ProductCat> cats) {
        int size = cats.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (64 * size * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lv_Left.setLayoutParams(params);
        lv_Left.setColumnWidth((int) (60 * density));
        lv_Left.setHorizontalSpacing(10);
        lv_Left.setStretchMode(GridView.NO_STRETCH);
        // Column count equals the category count, so every category sits in the single row and
        // none wraps.
        lv_Left.setNumColumns(size);
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title) ;
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img =  findViewById(R.id.app_img);
        app_img.setOnClickListener(this);
        app_img.setBackgroundResource(R.drawable.icon_sell_search) ;
        app_toolbar = findViewById(R.id.app_toolbar);
        // The background color set a few lines below replaces this resource, so the toolbar takes
        // the StatusBarCompatColor value.
        app_toolbar.setBackgroundResource(R.color.black);
        appbar =  findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor(StatusBarCompatColor));//标题栏
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //轮播
        mLoopView = (AdLoopView) findViewById(R.id.a1_product_detail_adloopview) ;
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter pagerAdapter, View v, int position, int realPos) {
                Intent intent = new Intent(activity,A1BuyNongzActivitiesActivity.class) ;
                intent.putExtra("mall_type","nongz");
                intent.putExtra("class_name",class_name) ;
                intent.putExtra("isShowNongzPrice",isShowPrice) ;
                intent.putExtra("title",class_name+"活动") ;
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener.
        if (v.getId()==R.id.app_img){
            searchDlg();
        }
    }

    /**
     * Fills the banner from Znl_FootPrintPics.ashx for this class_name and the given tid. An empty
     * or null list changes nothing, so the banner keeps the visibility set in the layout.
     */
    private void getActivities(String tid){
        NetWorkHelper.obtain()
                .url("Znl_FootPrintPics.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("class_name",class_name)
                .params("tid",tid)
                .PostCall(new GsonShopCallback<List<FootPrintPic>>(this) {
                    @Override
                    protected void Success(List<FootPrintPic> footPrintPics, String msg) {
                        if(footPrintPics!=null&&footPrintPics.size()>0) {
                            LoopData mData = new LoopData();
                            mData.items = new ArrayList<>();
                            for (FootPrintPic fp:footPrintPics) {
                                // ItemData is an inner class, so a throwaway LoopData instance is
                                // needed to create it; only the image and the title of each
                                // picture are filled in.
                                LoopData.ItemData item1 = new LoopData().new ItemData("", fp.getImg(), "", fp.getTitle(), "");
                                mData.items.add(item1);
                            }
                            // Made visible only once there is at least one item to show, and
                            // auto-scrolling starts only after the data is in place.
                            mLoopView.setVisibility(View.VISIBLE);
                            mLoopView.refreshData(mData);
                            mLoopView.startAutoLoop();
                        }
                    }
                });
    }

    private void searchDlg() {
        LinearLayout dialog_search = (LinearLayout) getLayoutInflater().inflate(R.layout.a1_search, null);
        final EditText keywordEDT = (EditText) dialog_search.findViewById(R.id.keyword_edt);
        // The positive button runs the query if a keyword was typed; if the field is empty it
        // shows an error toast and closes the dialog.
        final Dialog searchDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog).setTitle("查询条件")
                .setView(dialog_search)
                .setPositiveButton("查 询", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String keyword = keywordEDT.getText().toString() ;
                        if(keyword!=null&&!"".equals(keyword))
                            search(keyword);
                        else{
                            XToast.error("您没有输入关键字").show();
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        // Transparent window background, so only the inflated a1_search layout and the dialog's
        // own frame show.
        searchDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        searchDialog.show();
    }

    /**
     * Opens the search results screen with only the keyword and a title; the current category and
     * class_name are not passed.
     */
    private void search(String keyword) {
        Intent intent = new Intent(activity,A1BuyNongzSearchListActivity.class) ;
        intent.putExtra("keyword",keyword) ;
        intent.putExtra("title","查询结果") ;
        activity.startActivity(intent);
    }

    /**
     * 大类
     */
    private void getProductCat() {
        NetWorkHelper.obtain()
                .url("GetProductCat.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("class_name",class_name)
                .PostCall(new GsonShopCallback<List<ProductCat>>(this) {
                    @Override
                    protected void Success(List<ProductCat> newCats, String msg) {
                        // The reversal puts the appended "全部" first and reverses the server's
                        // order; for example, [A, B, C] becomes [A, B, C, 全部] and then [全部, C, B,
                        // A].
                        cats.addAll(newCats);
                        cats.add(new ProductCat("全部"));
                        Collections.reverse(cats);
                        initGridAdapter(cats);
                        // Loads the first product page for the category from the intent's "index"
                        // extra. The list is filled before the adapter is set, so checkIndex can
                        // look up names by position.
                        changeBtn(default_index);
                        lv_Left.setAdapter(new CBaseAdapter<ProductCat>(activity,
                                R.layout.left_item, cats) {
                            @Override
                            public void convert(ViewHolder holder, ProductCat bean, int posi) {
                                holder.setText(R.id.left_tv, bean.getCat_name());
                                holder.setText(R.id.left_title, bean.getCat_name());
                                // checkIndex decides which cell starts highlighted; unhighlighted
                                // cells keep the layout's text color and only get the "off" image.
                                if (checkIndex(posi)) {
                                    holder.setTextColor(R.id.left_tv, Color.parseColor("#ffffff"));
                                    if(class_name.equals("农资"))
                                        holder.setBackgroundRes(R.id.left_img,R.mipmap.nongz_btn_on);
                                    else if(class_name.equals("苗木"))
                                        holder.setBackgroundRes(R.id.left_img,R.mipmap.jifeng_btn_on);
                                    else if(class_name.equals("农机"))
                                        holder.setBackgroundRes(R.id.left_img,R.mipmap.nj_btn_on);
                                }
                                else{
                                    if(class_name.equals("农资"))
                                        holder.setBackgroundRes(R.id.left_img,R.mipmap.nongz_btn_off);
                                    else if(class_name.equals("苗木"))
                                        holder.setBackgroundRes(R.id.left_img,R.mipmap.jifeng_btn_off);
                                    else if(class_name.equals("农机"))
                                        holder.setBackgroundRes(R.id.left_img,R.mipmap.nj_btn_off);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns true for the default category's cell. When default_index is "全部", position 0 is
     * chosen because the reversal in getProductCat puts "全部" first; otherwise the cell whose
     * cat_name equals default_index is chosen.
     */
    private boolean checkIndex(int posi) {
        if(!default_index.equals("全部")){
            if(default_index.equals(cats.get(posi).getCat_name()))
                return true;
            return false;
        }else{
            if(posi==0)
                return true;
            return false;
        }
    }

    /**
     * 产品的集合
     */
    private synchronized void getProducts(final String productCat) {
        // Requests one page of GetProducts.ashx for the given category, using currentPage as it is
        // when the request is built.
        NetWorkHelper.obtain()
                .url("GetProducts.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("cat_name",productCat)
                .params("class_name", class_name)
                .params("page",""+currentPage)
                .PostCall(new GsonShopCallback<List<Product>>(null) {
                    @Override
                    protected void Success(List<Product> cats, String msg) {
                        // A response for a category other than currentCat (left behind by an
                        // earlier tap) is dropped. An empty page adds nothing and keeps
                        // currentPage, so the next load-more asks for the same page again; for
                        // example, after pages 1 and 2 have arrived, currentPage is 3.
                        if (TextUtils.equals(productCat, currentCat) && cats != null&&cats.size()>0) {
                            if (isRefrush) {
                                nongzDatas.clear();
                            }
                            nongzDatas.addAll(cats);
                            nzAdapter.notifyDataSetChanged();
                            currentPage++ ;
                        }
                        // The adapter's setTao flag follows whether the current category is "桃联盟"
                        // and is set on every response, even a dropped one.
                        if(currentCat.equals("桃联盟"))
                            nzAdapter.setTao(true);
                        else
                            nzAdapter.setTao(false);
                        // Ends whichever loading indicator isRefrush says is active, even when the
                        // response was dropped or empty.
                        if(isRefrush){
                            mListView.refreshComplete();
                        }else{
                            mListView.loadMoreComplete();
                        }
                    }
                });
    }
}
