/*
 * Shows one product's detail page and lets a logged-in user choose a quantity, add the product to
 * a local cart, buy it, favourite it or contact customer service. onCreate reads the intent extras
 * and builds the views, and for mall type "nongz" sends several POST requests whose callbacks fill
 * the page and set the shared fields detail, productPrice and num. The stepper buttons, the text
 * watcher, the cart animation's end handler and the buy flow all read or write num, and the
 * stepper and watcher do nothing until detail is set. The cart and confirm screens are started
 * with request code 200, and a result code of 105 from either one also closes this page.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.privaren.znl.adapter.shop.NongzJoinActivitiesAdapter;
import com.privaren.znl.bean.shop.NongzJoinActivity;
import com.privaren.znl.bean.shop.OtherGoodsDetail;
import com.privaren.znl.bean.shop.ProductDetail;
import com.privaren.znl.bean.shop.ShopCart;
import com.privaren.znl.bean.shop.TechCounty;
import com.privaren.znl.bean.shop.TechTown;
import com.privaren.znl.dao.ShopCartDao;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.NetworkUtil;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.privaren.znl.view.MyWebView;
import com.privaren.znl.view.shop.loopview.AdLoopView;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the buy, favourite, add-to-cart, cart and
 * customer-service views, and onClick routes each click by view id.
 */
public class A1BuyProductDetailActivity extends BaseActivity implements View.OnClickListener{


    private TextView titleTV, productNameTV, productPriceTV, productTypeTV, productSpecTV, productBonusTV, lessByBondTV;
    private LinearLayout joinActivitiesLL, buyLL, shopCartLL;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img, app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView app_title;
    /**
     * Holds this instance so the anonymous and inner listeners can use it as the Context and to
     * start other activities.
     */
    private A1BuyProductDetailActivity activity;

    private AdLoopView mLoopView;
    /**
     * Stays null until the product request returns. The quantity listeners return early while it
     * is null. An empty response sets it to a blank ProductDetail.
     */
    private ProductDetail detail;
    private OtherGoodsDetail otherGoodsDetail;
    private MyWebView productWV;
    private String title;

    private String productId;
    private MyListView mListView;
    private ArrayList<NongzJoinActivity> mDatas;
    private NongzJoinActivitiesAdapter mAdapter;

    /**
     * This flag and the next are set to true only by the tech list callbacks, and only when the
     * response holds at least one entry.
     */
    private boolean isHaveTownServices = false;
    private boolean isHaveCountyServices = false;
    private Button addBTN;
    private Button subBTN;
    private EditText numberEDT;
    /**
     * Starts at 0 and is replaced by the product's moq when the detail arrives. Buying and adding
     * to the cart are refused while it is 0 or less.
     */
    private int num = 0;//购买数量

    private ShopCartDao shopCartDao;
    private String mallType;//商城类型

    /**
     * Defaults to true and is overwritten from the intent only in the "nongz" branch of onCreate.
     */
    private boolean isShowNongzPrice = true;//判断是否显示农资价格
    private ImageView mAnimImageView;
    private Animation mAnimation;

    /**
     * Increased by one each time the cart animation ends.
     */
    private int productNum = 0;
    private TextView mNumTextView;

    private ImageView customerServiceIV;
    /**
     * Assigned only when the price is shown. Buy and add-to-cart treat null or empty as "0" before
     * parsing it.
     */
    private String productPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_product_detail);
        activity = this;
        shopCartDao = new ShopCartDao(this);
        Intent activitiesIntent = activity.getIntent();
        title = activitiesIntent.getStringExtra("title");
        productId = activitiesIntent.getStringExtra("product_id");
        mallType = activitiesIntent.getStringExtra("mall_type");//商城类型
        // Must run before the "nongz" branch, which uses mListView and buyLL.
        initView();
        // Only mall type "nongz" sends the detail, tech-list and activity requests. For any other
        // type, none of them is sent.
        if("nongz".equals(mallType)){
            getNongzDetail(productId);
            // The tech lists need the user's county and town ids, so they are skipped when nobody
            // is logged in.
            if (null != loginInfobean) {
                getTechCountyList(loginInfobean.getCountyId());
                getTechTownList(loginInfobean.getTownId());
            }

            // This is read after the detail request has been sent. The detail callback reads the
            // flag when it runs.
            isShowNongzPrice = activitiesIntent.getBooleanExtra("isShowNongzPrice", true);//是否显示农资价格
            // The list and adapter exist before the activity request is sent, so its callback can
            // append to mDatas and notify the adapter.
            mDatas = new ArrayList<NongzJoinActivity>();
            mAdapter = new NongzJoinActivitiesAdapter(activity, mDatas, R.layout.a1_buy_nongz_join_activities_lv_item);
            mListView.setAdapter(mAdapter);
            getNongzJoinActivitiesList(productId);

            // The buy button's background shows whether the product can be bought at its shown
            // price.
            if(isShowNongzPrice){
                buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
            }else {
                buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
            }
        }

        // All add-to-cart clicks share this one animation. Its end handler, not the click, writes
        // the cart row.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Adds num to the existing cart row for this login and product, or inserts a new
                // row if there is none. For example, a stored 3 plus num 2 gives 5. Any exception
                // from the DAO or from loginInfobean shows the failure toast instead.
                productNum ++;
                mAnimImageView.setVisibility(View.INVISIBLE);
                try {
                    ShopCart shopCart = shopCartDao.getNumByLoginIdAndProductId(loginInfobean.getLoginId(), productId);
                    if(shopCart != null){
                        shopCart.setNum(shopCart.getNum() + num);
                        shopCartDao.updateShopCart(shopCart);
                    }else{
                        ShopCart sc = new ShopCart();
                        sc.setLoginId(loginInfobean.getLoginId());
                        sc.setProductId(productId);
                        sc.setNum(num);
                        shopCartDao.addShopCart(sc);
                    }
                    XToast.success("购物车添加成功！").show();
                } catch (Exception e) {
                    e.printStackTrace();
                    XToast.error("购物车添加失败！").show();
                }
            }
        });
    }

    /**
     * Looks up every view, styles the toolbar and installs the listeners. The navigation icon
     * finishes the activity.
     */
    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Runs after the background resource call, so this colour replaces the one set earlier.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }

        });


        mLoopView = (AdLoopView) findViewById(R.id.a1_product_detail_adloopview);
        // A click on a slide only calls getLoopData, and its result is discarded.
        mLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
                mLoopView.getLoopData();
            }
        });

        productNameTV = (TextView) findViewById(R.id.product_name_tv);
        productPriceTV = (TextView) findViewById(R.id.product_price_tv);
        productTypeTV = (TextView) findViewById(R.id.product_type_tv);
        productSpecTV = (TextView) findViewById(R.id.product_spec_tv);
        productBonusTV = (TextView) findViewById(R.id.product_bonus_tv);
        lessByBondTV = findViewById(R.id.less_by_bond_tv);

        joinActivitiesLL = (LinearLayout) findViewById(R.id.join_activities_ll);

        mListView = (MyListView) findViewById(R.id.nongz_activities_clv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The activity's act_type string picks the target screen and title: "0" is the
                // activity detail, "1" is seckill and "2" is team buy. The id, name, mall type and
                // price flag are added for every type.
                NongzJoinActivity mActivity = (NongzJoinActivity) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                if ("0".equals(mActivity.getAct_type())) {
                    intent.setComponent(new ComponentName(activity, A1BuyNongzActivitiesDetailActivity.class));
                    intent.putExtra("title", "活动详情");
                } else if ("1".equals(mActivity.getAct_type())) {//秒杀活动
                    intent.setComponent(new ComponentName(activity, A1BuyNongzSecKillDetailActivity.class));
                    intent.putExtra("title", "秒  杀");
                } else if ("2".equals(mActivity.getAct_type())) {//团购活动
                    intent.setComponent(new ComponentName(activity, A1BuyTeamBuyDetailActivity.class));
                    intent.putExtra("title", "团  购");
                }
                intent.putExtra("id", mActivity.getId());
                intent.putExtra("activities_name", mActivity.getTitle());
                intent.putExtra("mall_type", mallType);
                intent.putExtra("isShowNongzPrice", isShowNongzPrice);
                activity.startActivity(intent);
            }
        });

        productWV = (MyWebView) findViewById(R.id.product_content_wv);

        addBTN = (Button) findViewById(R.id.add_btn);
        subBTN = (Button) findViewById(R.id.sub_btn);
        numberEDT = (EditText) findViewById(R.id.number_edt);
        // The tags let a single OnButtonClickListener class tell the plus and minus buttons apart.
        addBTN.setTag("+");
        subBTN.setTag("-");
        // Shows 0 until the detail callback writes the moq.
        numberEDT.setText(String.valueOf(num));
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        // The watcher also fires on programmatic setText calls, such as the one in the detail
        // callback.
        numberEDT.addTextChangedListener(new OnTextChangeListener());

        buyLL = findViewById(R.id.buy_ll);
        buyLL.setOnClickListener(this);//立即购买
        findViewById(R.id.collect_ll).setOnClickListener(this);//收藏
        mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
        shopCartLL = findViewById(R.id.shop_cart_ll);
        shopCartLL.setOnClickListener(this);
        mNumTextView = findViewById(R.id.detail_shopping_new);
        findViewById(R.id.detail_shopping_cart).setOnClickListener(this);
        customerServiceIV = findViewById(R.id.customer_service_iv);//客服
        customerServiceIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh intent is created for each click. Only the branches that launch a screen fill
        // it.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.buy_ll://立即购买
                entryConfirmBuy(intent);
                break;
            case R.id.collect_ll://收藏
                addFav();
                break;
            case R.id.shop_cart_ll://加入购物车
                addShopCart();
                break;
            case R.id.detail_shopping_cart://进入购物车

                // The cart screen opens only if the DAO returns at least one row for this login.
                // Otherwise a toast is shown. A user who is not logged in is sent to the login
                // screen.
                if(null != loginInfobean){
                    try {
                        List<ShopCart> shopCarts = shopCartDao.getShopCarts(loginInfobean.getLoginId());
                        if (null == shopCarts || shopCarts.size() <= 0) {
                            XToast.error("购物车是空的！").show();
                            return;
                        }
                        intent.putExtra("title", "购物车");
                        intent.setComponent(new ComponentName(activity, A1BuyProductShopCartActivity.class));
                        // Request code 200 is matched in onActivityResult.
                        activity.startActivityForResult(intent, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        XToast.error("查看购物车出错！").show();
                    }
                }else{
                    intent.setComponent(new ComponentName(activity, LoginActivity.class));
                    activity.startActivity(intent);
                }
                break;
            case R.id.customer_service_iv:
                enteryCustomerService();//客服
                break;
        }
    }

    /**
     * 加入购物车
     */
    private void addShopCart() {
        // The checks run in order: login, mall type "nongz", price shown, num above 0, and unit
        // price above 0. Only when all pass does the animation start, and the cart is written when
        // it ends. A logged-in user on another mall type gets no reaction.
        if (checkLogin()) {
            if("nongz".equals(mallType)){//农资
                if (isShowNongzPrice) {
                    if (num > 0) {
                        // A missing price becomes "0", which writes back to the field and then
                        // fails the price check below.
                        if (productPrice == null || "".equals(productPrice)) {
                            productPrice = "0";
                        }
                        // This local float shadows the productPrice field, which is read through
                        // this.productPrice.
                        float productPrice = Float.parseFloat(this.productPrice);
                        if (productPrice > 0) {
                            mAnimImageView.setVisibility(View.VISIBLE);
                            mAnimImageView.startAnimation(mAnimation);
                        }else {
                            XToast.error("商品单价为¥0，不能添加购物车！").show();
                        }
                    }else {
                        XToast.error("数量不能为0").show();
                    }
                }else{
                    // Greys out the cart button when prices are hidden for this product.
                    shopCartLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    XToast.error("暂不能购买该农资").show();
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivity(intent);
        }
    }

    /**
     * 进入购买确认界面
     */
    private void entryConfirmBuy(Intent intent) {
        // Runs the same chain of checks as addShopCart. On success it passes the loaded detail and
        // num to the confirm screen, started with request code 200.
        if (checkLogin()) {
            intent.putExtra("title", "确认购买");
            intent.putExtra("mall_type", mallType);
            if("nongz".equals(mallType)){//农资
                if (isShowNongzPrice) {
                    if (num > 0) {
                        if (productPrice == null || "".equals(productPrice)) {
                            productPrice = "0";
                        }
                        float productPrice = Float.parseFloat(this.productPrice);
                        if (productPrice > 0) {
                            // Restores the enabled background before leaving for the confirm
                            // screen.
                            buyLL.setBackgroundResource(R.drawable.a1_buy_product_btn_bg);
                            intent.putExtra("product", detail);
                            intent.putExtra("product_num", num);
                            intent.setComponent(new ComponentName(activity, A1BuyProductConfirmActivity.class));
                            activity.startActivityForResult(intent, 200);
                        }else {
                            XToast.error("商品单价为¥0，不能购买！").show();
                        }
                    }else {
                        XToast.error("数量不能0").show();
                    }
                }else{
                    buyLL.setBackgroundResource(R.drawable.a1_buy_product_disable_btn_bg);
                    XToast.error("暂不能购买该农资").show();
                }
            }
        } else {
            intent.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 is shared by the cart and confirm screens. Result 105 from either one also
        // closes this page.
        if(requestCode == 200 && resultCode == 105){
            activity.finish();
        }
    }

    //收藏
    private void addFav() {
        if (checkLogin()) {
            favAdd(productId, mallType);
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivity(intent);
        }
    }

    //判断是否登录
    private boolean checkLogin() {
        // Returns true exactly when loginInfobean is non-null.
        boolean reslut = false;
        if (null != loginInfobean) {
            reslut = true;
        }
        return reslut;
    }

    //农资报名活动列表
    private void getNongzJoinActivitiesList(String nzId) {
        // Without a connection it shows a toast and sends no request.
        if (!NetworkUtil.isNetAvailable(activity)) {
            XToast.error("网络未连接").show();
            return;
        }

        NetWorkHelper.obtain().url("NongzInActivity.ashx", this)
                .params("nz_id", nzId)
                .PostCall(new GsonShopCallback<List<NongzJoinActivity>>(this) {
                    protected void Success(List<NongzJoinActivity> result, String msg) {
                        // Only a non-empty list makes the section visible and is appended to
                        // mDatas.
                        if (null != result && result.size() > 0) {
                            joinActivitiesLL.setVisibility(View.VISIBLE);
                            mDatas.addAll(result);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void getTechCountyList(String county_id) {
        if (!NetworkUtil.isNetAvailable(activity)) {
            XToast.error("网络未连接").show();
            return;
        }

        NetWorkHelper.obtain().url("TechCountyList.ashx", this)
                .params("county_id", county_id)
                .PostCall(new GsonShopCallback<List<TechCounty>>(this) {
                    protected void Success(List<TechCounty> result, String msg) {
                        if (null != result && result.size() > 0) {
                            isHaveCountyServices = true;
                        }
                    }
                });
    }

    private void getTechTownList(String townId) {
        // Reads loginInfobean directly, so it is only called from the logged-in branch of
        // onCreate.
        NetWorkHelper.obtain().url("TechTownList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("town_id", townId)
                .PostCall(new GsonShopCallback<List<TechTown>>(this) {
                    protected void Success(List<TechTown> result, String msg) {
                        if (null != result && result.size() > 0) {
                            isHaveTownServices = true;
                        }
                    }
                });
    }

    //农资商品详情
    private void getNongzDetail(String productId) {

        NetWorkHelper.obtain().url("GetProductsInfo.ashx", this)
                .params("login_id", null != loginInfobean ? loginInfobean.getLoginId() : "")
                .params("nz_id", productId)
                .PostCall(new GsonShopCallback<List<ProductDetail>>(this) {
                    protected void Success(List<ProductDetail> result, String msg) {

                        if (null != result && result.size() > 0) {
                            // Only the first element of the result list is used.
                            ProductDetail productDetail = result.get(0);
                            detail = result.get(0);
                            Log.i("TASDDD", detail.toString());
                            LoopData data = new LoopData();
                            data.items = new ArrayList<LoopData.ItemData>();
                            // The main image is the first slide, followed by each comma-separated
                            // entry of getImgs. For example, "a.jpg,b.jpg" gives three slides.
                            LoopData.ItemData itemData = new LoopData().new ItemData("",productDetail.getImg() , "", "", "");
                            data.items.add(itemData);

                            String imgs = detail.getImgs();
                            // Resets num to the moq. The setText below triggers the watcher, which
                            // now sees a non-null detail and a value equal to the moq, so num
                            // stays at the moq.
                            num = detail.getMoq();
                            numberEDT.setText("" + detail.getMoq());
                            if (imgs != null && !"".equals(imgs)) {
                                String[] imgArr = imgs.split(",");
                                for (int i = 0; i < imgArr.length; i++) {
                                    LoopData.ItemData item = new LoopData().new ItemData("", imgArr[i], "", "", "");
                                    data.items.add(item);
                                }
                            }
                            mLoopView.refreshData(data);
                            mLoopView.startAutoLoop();

                            productNameTV.setText(productDetail.getP_name());
                            // The price is stored in productPrice only when it is shown. Otherwise
                            // the field stays null.
                            if (isShowNongzPrice){
                                productPriceTV.setVisibility(View.VISIBLE);
                                productPriceTV.setText("¥" + productDetail.getPrice());
                                productPrice = productDetail.getPrice();
                            }else{
                                productPriceTV.setVisibility(View.GONE);
                            }

                            // The bonus is the integer part of the price. For example, "12.8"
                            // gives 12, and any price below 1 hides the bonus line.
                            int bonus = (int) Float.parseFloat(productDetail.getPrice());
                            if (bonus > 0) {
                                productBonusTV.setText("可得积分:" + bonus);
                            } else {
                                productBonusTV.setVisibility(View.GONE);
                            }
                            productTypeTV.setText(productDetail.getType_name());
                            productSpecTV.setText(productDetail.getSpec());
                            String less_by_bond = productDetail.getLess_by_bond();
                            // The discount line is hidden when the value is null or "0".
                            if(less_by_bond!=null && !"0".equals(less_by_bond)){
                                lessByBondTV.setText("如果用农乐币支付则优惠"+less_by_bond+"数量的农乐币");
                            }else{
                                lessByBondTV.setVisibility(View.GONE);
                            }

                            // Renders the product content as HTML with no base URL.
                            productWV.loadDataWithBaseURL(null, productDetail.getContent(), "text/html", "UTF-8", null);
                        } else {
                            // An empty response still sets detail, so the quantity listeners stop
                            // returning early.
                            detail = new ProductDetail();
                        }
                    }
                });
        }

    //收藏
    private void favAdd(String favId, String favType) {

        NetWorkHelper.obtain().url("FavAdd.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("fav_id", favId)
                .params("fav_type", favType)
                .PostCall(new GsonShopCallback<String>(this) {
                    protected void Success(String result, String msg) {
                        // Any result other than "0" counts as a successful favourite.
                        if (!"0".equals(result)) {
                            XToast.success("已收藏").show();
                        } else {
                            XToast.error("收藏失败").show();
                        }
                    }
                });
    }

    //客服
    private void enteryCustomerService() {
        // Logged-out users go to the login screen and no request is sent.
        if (!checkLogin()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivity(intent);
            return;
        }
        NetWorkHelper.obtain().url("ServiceClients.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<String>(this) {
                    protected void Success(String result, String msg) {
                        // Only a "0" result produces a message. Any other result shows nothing
                        // here.
                        if ("0".equals(result)) {
                            XToast.error("暂时无客服在线").show();
                        }
                    }
                });

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits are ignored until the detail has loaded, including the initial 0.
            if (detail == null) {
                return;
            }
            String sString = s.toString();
            if(sString != null && !sString.equals("")){
                // A value below the moq is replaced with the moq, and that setText re-enters this
                // method, which then accepts it. For example, with moq 5, typing 3 shows a toast,
                // the text becomes "5" and num ends up as 5. Empty text resets both num and the
                // text to the moq.
                int ss = Integer.parseInt(sString);
                if(ss < detail.getMoq()){
                    XToast.error("输入数字必须大于" + detail.getMoq()).show();
                    numberEDT.setText("" + detail.getMoq());
                }else{
                    // Moves the cursor to the end of the accepted number.
                    numberEDT.setSelection(numberEDT.getText().toString().length());
                    num = ss;
                }
            }else{
                num = detail.getMoq();
                numberEDT.setText("" + detail.getMoq());
            }
        }
    }
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Steps num by one in the tag's direction and undoes the step if the result falls
            // below the moq. For example, with moq 5 and num 5, pressing minus gives 4, which is
            // reverted to 5 with a toast. Accepted values are written to numberEDT, which re-runs
            // the watcher with the same number. Empty text resets num to the moq.
            if (detail == null) {
                return;
            }
            String numString = numberEDT.getText().toString();
            if(numString != null && !numString.equals("")){
                if(arg0.getTag().equals("-")){
                    num--;
                    if(num < detail.getMoq()){
                        num++;
                        XToast.error("请输入一个大于" + detail.getMoq() + "的数字").show();
                    }else{
                        numberEDT.setText(String.valueOf(num));
                    }
                }else if (arg0.getTag().equals("+")) {
                    num++;
                    if(num < detail.getMoq()){
                        num--;
                        XToast.error("请输入一个大于" + detail.getMoq() + "的数字").show();
                    }else{
                        numberEDT.setText(String.valueOf(num));
                    }
                }
            }else{
                num = detail.getMoq();
                numberEDT.setText("" + detail.getMoq());
            }
        }
    }
}
