/*
 * Shows one bargain item passed in by the caller, loads the users who have helped bargain on it,
 * and lets the user either pay for it or help bargain, depending on the "order" extra. onCreate
 * reads the "order" string and the BargainItem "object" extra, then initView fills the header from
 * the item, picks the button mode and starts KanList. KanList pages through helpers using the
 * shared page counter, which pull-down, scroll-to-end and a successful helpKan all drive. Helped
 * item ids are kept per login id in the "item" preferences, so the help button stays disabled on
 * later visits. PayMoney asks the server to create a payment, and payManyVoid routes to a payment
 * screen by its pay_type.
 */
package com.privaren.znl.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.KanAdapter;
import com.privaren.znl.bean.shop.BargainItem;
import com.privaren.znl.bean.shop.KanItem;
import com.privaren.znl.bean.shop.PayMoney;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.CountdownView;
import com.youth.xframe.widget.XToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 砍价团购详情页面
 */

public class BargainActivity extends BaseActivity {

    private ImageView app_title_img, app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private ImageView bargain_tab_item_img;
    private TextView bargain_tab_item_cancel, bargain_tab_item_t_tl, buy_title_tv;
    private TextView bargain_tab_item_t_tr, bargain_tab_item_t_bl, bargain_tab_item_t_br;
    private TextView bargain_tab_item_person;
    private CountdownView time;
    private PullToRefreshListView pullToRefreshView;
    private Button bargainTabBtn;
    private List<KanItem> kanItems;
    private KanAdapter kanAdapter;
    /**
     * Next page to request from KnifeUserList.ashx; it starts at 1, is reset to 1 before a full
     * reload and goes up by one after each non-null page.
     */
    private int page = 1;

    /**
     * Item being shown; the header and every request read its id and fields, so the "object" extra
     * must be present.
     */
    private BargainItem item;
    /**
     * "0" puts the screen in pay mode and "1" in help-bargain mode; any other value keeps the
     * button label from the layout and makes its click do nothing. It is read with equals, so it
     * must not be null.
     */
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain);
        Intent intent = getIntent();
        order = intent.getStringExtra("order");
        item = (BargainItem) intent.getSerializableExtra("object");
        initView();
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
            public void onClick(View view) {
                finish();
            }
        });
        app_title.setText("砍价详情");


        bargain_tab_item_img = (ImageView) findViewById(R.id.bargain_tab_item_img);
        bargain_tab_item_t_tl = (TextView) findViewById(R.id.bargain_tab_item_t_tl);
        buy_title_tv = (TextView) findViewById(R.id.buy_title_tv);
        bargain_tab_item_t_tr = (TextView) findViewById(R.id.bargain_tab_item_t_tr);
        bargain_tab_item_t_bl = (TextView) findViewById(R.id.bargain_tab_item_t_bl);
        bargain_tab_item_t_br = (TextView) findViewById(R.id.bargain_tab_item_t_br);
        bargain_tab_item_person = (TextView) findViewById(R.id.bargain_tab_item_person);
        bargain_tab_item_cancel = (TextView) findViewById(R.id.bargain_tab_item_cancel);
        bargain_tab_item_cancel.setVisibility(View.GONE);
        bargainTabBtn = (Button) findViewById(R.id.bargain_tab_btn);

        // Text fields of the item are URL-decoded before display, while the prices and the helper
        // count are shown as they are.
        bargain_tab_item_person.setText("已有" + item.getKnife_user_count() + "人帮忙砍价");
        bargain_tab_item_t_tl.setText(URLDecoder.decode(item.getAddr_man()));
        bargain_tab_item_t_bl.setText(URLDecoder.decode(item.getP_name()));
        buy_title_tv.setText("活动截至时间：" + URLDecoder.decode(item.getEnd_time()));
        bargain_tab_item_t_tr.setText("原价" + item.getNz_total_price());
        bargain_tab_item_t_br.setText("现价" + item.getLast_price());

        ImgC imgC = ImgC.New(this);
        imgC.setUrl(URLDecoder.decode(item.getAvatar()));
        imgC.setImageView(bargain_tab_item_img);
        imgC.setErrorImage(R.mipmap.avatar);
        ImageHelper.obtain().load(imgC);

        // The button label follows the mode: pay now for "0", help bargain for "1".
        if (order.equals("0")) {
            bargainTabBtn.setText("立即付款");
        } else if (order.equals("1")) {
            bargainTabBtn.setText("帮他砍价");
        }
        // In help mode, the value stored under the current login id is an '@'-joined list of item
        // ids already helped. For example, with "12@34" stored and an item id of "34", the loop
        // finds a match, so the button is disabled and greyed and the user cannot help twice.
        if (order.equals("1")) {
            SharedPreferences sharedPreferences = getSharedPreferences("item", Context.MODE_PRIVATE);
            String string = sharedPreferences.getString(loginInfobean.getLoginId(), "");
            String[] strings = string.split("@");
            boolean isleg = false;
            for (String id : strings) {
                if (item.getId().equals(id)) {
                    isleg = true;
                }
            }
            if (isleg) {
                bargainTabBtn.setEnabled(false);
                bargainTabBtn.setBackgroundColor(Color.parseColor("#dddddd"));
            }
        }
        bargainTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paying asks for confirmation first; only the positive button calls PayMoney, and
                // the negative one just closes the dialog.
                if (order.equals("0")) {
                    new AlertDialog.Builder(BargainActivity.this).setMessage("确认支付吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PayMoney();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else if (order.equals("1")) {
                    // The page is reset to 1 here so that the KanList call made after a successful
                    // help reloads the first page, replacing the list instead of appending to it.
                    page = 1;
                    helpKan();
                }
            }
        });
        bargain_tab_item_cancel.setVisibility(View.GONE);
        kanItems = new ArrayList<>();

        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
        // The adapter wraps kanItems itself, so the callbacks only change that list and call
        // notifyDataSetChanged.
        kanAdapter = new KanAdapter(BargainActivity.this, kanItems);
        KanList();
        pullToRefreshView.setAdapter(kanAdapter);
        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull from the header restarts the list: page goes back to 1 and the list
                // is emptied at once, rather than when the reply arrives.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    kanItems.clear();
                    kanAdapter.notifyDataSetChanged();
                    KanList();
                }
            }
        });
        pullToRefreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row requests the next page; when page is 0 it only ends the
                // refresh indicator.
                if (page != 0) {
                    KanList();
                } else {
                    pullToRefreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Posts the current page and the item id to KnifeUserList.ashx and merges the returned helpers
     * into kanItems. Whether or not data came back, and also on error, the refresh indicator is
     * ended so the list does not stay in its loading state.
     */
    public void KanList() {
        NetWorkHelper.obtain().url("KnifeUserList.ashx", this).params("login_id", loginInfobean.getLoginId()).params("token", "API_TOKEN_PLACEHOLDER").params("device", "android").params("page", page).params("id",item.getId()).PostCall(new GsonShopCallback<List<KanItem>>(this) {
            @Override
            protected void Success(List<KanItem> reqResult, String msg) {
                if (reqResult != null) {
                    // Page 1 replaces the list and later pages are appended to it. A null result
                    // leaves both the list and page unchanged.
                    if (page == 1) {
                        kanItems.clear();
                    }
                    kanItems.addAll(reqResult);
                    page++;
                }
                kanAdapter.notifyDataSetChanged();
                pullToRefreshView.onRefreshComplete();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                super.onError(response);
                pullToRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Records the current user's help on the item through KnifeOrder.ashx. On success it appends
     * the item id to the user's '@'-joined entry in the "item" preferences, so for example "12"
     * becomes "12@34". It then disables and greys the button, shows the server's message and
     * reloads the helper list.
     */
    public void helpKan() {
        NetWorkHelper.obtain().url("KnifeOrder.ashx", this).params("login_id", loginInfobean.getLoginId()).params("token", "API_TOKEN_PLACEHOLDER").params("device", "android").params("id",item.getId()).PostCall(new GsonShopCallback<RequestResult>(this) {
            @Override
            protected void Success(RequestResult reqResult, String msg) {
                SharedPreferences sharedPreferences = getSharedPreferences("item", Context.MODE_PRIVATE);
                String string = sharedPreferences.getString(loginInfobean.getLoginId(), "");
                String str = "";
                // An empty entry gets the bare id, so the stored list never starts with a
                // separator.
                if (string.equals("")) {
                    str = item.getId();
                } else {
                    str = string + "@" + item.getId();
                }
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(loginInfobean.getLoginId(), str);
                edit.apply();
                bargainTabBtn.setEnabled(false);
                bargainTabBtn.setBackgroundColor(Color.parseColor("#dddddd"));
                // The server message is shown with XToast.error whatever its content.
                XToast.error(reqResult.getMsg()).show();
                KanList();
            }
        });
    }

    /**
     * Asks KnifeOrderPay.ashx to create a payment for the item and passes the parsed PayMoney
     * result to payManyVoid.
     */
    public void PayMoney() {
        NetWorkHelper.obtain().url("KnifeOrderPay.ashx", this).params("login_id", loginInfobean.getLoginId()).params("token", "API_TOKEN_PLACEHOLDER").params("device", "android").params("id", item.getId()).PostCall(new GsonShopCallback<PayMoney>(this) {
            @Override
            protected void Success(PayMoney reqResult, String msg) {
                payManyVoid(reqResult);
            }
        });
    }

    /**
     * Shows the server message, then branches on pay_type. "bond" opens A4MyOrderActivity.
     * "alipay", "wxpay" and "allinpay" each start their portal activity for a result with request
     * code 200, order type "m", the decoded product name and the total amount as a string. Any
     * other pay_type only shows the message.
     */
    private void payManyVoid(PayMoney moneyResult) {
        XToast.error(moneyResult.getMsg()).show();
        if ("bond".equals(moneyResult.getPay_type())) {
            Intent intent = new Intent(this, A4MyOrderActivity.class);
            startActivity(intent);
        } else if ("alipay".equals(moneyResult.getPay_type())) {
            Intent intent = new Intent(this, AliPayPortalActivity.class);
            intent.putExtra("order_id", moneyResult.getOrder_id());
            intent.putExtra("order_type", "m");
            intent.putExtra("p_name", URLDecoder.decode(item.getP_name()));
            intent.putExtra("total_price", moneyResult.getTotal_amount() + "");
            startActivityForResult(intent, 200);
        } else if ("wxpay".equals(moneyResult.getPay_type())) {
            Intent intent = new Intent(this, WxPayPortalActivity.class);
            // The wxpay portal receives the same order id under the "prepayid_sign" key instead of
            // "order_id".
            intent.putExtra("prepayid_sign", moneyResult.getOrder_id());
            intent.putExtra("order_type", "m");
            intent.putExtra("p_name", URLDecoder.decode(item.getP_name()));
            intent.putExtra("total_price", moneyResult.getTotal_amount() + "");
            startActivityForResult(intent, 200);
        } else if ("allinpay".equals(moneyResult.getPay_type())) {
            Intent intent = new Intent(this, AllinPayPortalActivity.class);
            intent.putExtra("order_id", moneyResult.getOrder_id());
            intent.putExtra("order_type", "m");
            intent.putExtra("p_name", URLDecoder.decode(item.getP_name()));
            intent.putExtra("total_price", moneyResult.getTotal_amount() + "");
            startActivityForResult(intent, 200);
        }
    }

}
