/*
 * Shows one TuanListItem passed in under the intent extra "object" at the top of the screen, and
 * below it a paged, pull-to-refresh list of rows fetched by that item's tuan_id. onCreate reads
 * the extra, fills the header views with URL-decoded fields and loads the avatar. It then binds
 * TuanAdapter to mList and requests page 1. A header pull resets to page 1 and reloads, and
 * reaching the last row asks for the next page. Both listeners share mList and currentPage with
 * the network callback, which is the only place that advances the page.
 */
package com.privaren.znl.ui.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.TuanAdapter;
import com.privaren.znl.bean.shop.TuanListItem;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TuanActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RelativeLayout titlebar;
    private ImageView tuan_list_item_img;
    private TextView tuan_list_item_nickname;
    private TextView tuan_list_item_stats;
    private TextView tuan_list_item_title;
    private TextView tuan_list_item_person;
    private TextView tuan_list_item_time;
    private TextView tuan_list_item_old_price;
    private TextView tuan_list_item_new_price;
    private TextView tuan_list_item_txt;
    private PullToRefreshListView pullToRefreshView;
    /**
     * Set from the intent in onCreate before the first request, since getMyOrderList reads its
     * tuan_id.
     */
    private TuanListItem object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; initView paints the toolbar with the same color.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuan);
        // Must run before the setText calls below, because it looks up the views they write to.
        initView();
        // Callers must put a TuanListItem under "object"; getSerializableExtra returns null
        // otherwise and the dereferences below would throw.
        object = (TuanListItem) getIntent().getSerializableExtra("object");

        // The single-argument decode turns %xx escapes and '+' into characters with the platform
        // default charset; the two price fields below are shown as returned, without decoding.
        tuan_list_item_nickname.setText(URLDecoder.decode(object.getNickname()));
        tuan_list_item_person.setText("参团人数: " + URLDecoder.decode(object.getTuan_users()) + "人");
        tuan_list_item_title.setText(URLDecoder.decode(object.getA_title()));
        tuan_list_item_old_price.setText("团购单价: " + object.getPrice() + "元/件");
        tuan_list_item_new_price.setText("现单价: " + object.getLast_price() + "元/件");
        tuan_list_item_time.setText("参团时间:" + URLDecoder.decode(object.getTuan_time()));
        // The status text is written only for the flag "1"; for any other value the view keeps
        // whatever the layout gives it.
        if (object.getIs_head().equals("1")) {
            tuan_list_item_stats.setText("团长");
        }

        // The image request is configured first and only then handed to the shared loader;
        // setErrorImage is given the default avatar resource.
        ImgC c = ImgC.New(this);
        c.setUrl(URLDecoder.decode(object.getAvatar()));
        c.setImageView(tuan_list_item_img);
        c.setErrorImage(R.mipmap.avatar);
        ImageHelper.obtain().load(c);

        // The adapter keeps this same list object, so later code mutates mList in place and calls
        // notifyDataSetChanged rather than assigning a new list.
        mList = new ArrayList<>();
        tuanAdapter = new TuanAdapter(TuanActivity.this, mList);
        pullToRefreshView.setAdapter(tuanAdapter);
        // currentPage is still 1 here, so this fetches the first page.
        getMyOrderList();

        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull from the header reloads. Rows are cleared and the adapter notified
                // before the request, so old rows disappear at once rather than when the reply
                // arrives.
                if (refreshView.isHeaderShown()) {
                    currentPage = 1;
                    mList.clear();
                    tuanAdapter.notifyDataSetChanged();
                    getMyOrderList();
                }
            }
        });
        pullToRefreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // currentPage starts at 1 and is only incremented or reset to 1 in this class, so
                // each time the last row becomes visible another request goes out.
                if (currentPage != 0) {
                    getMyOrderList();
                } else {
                    pullToRefreshView.onRefreshComplete();
                }
            }
        });
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("团购详情");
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
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        tuan_list_item_img = (ImageView) findViewById(R.id.tuan_list_item_img);
        tuan_list_item_nickname = (TextView) findViewById(R.id.tuan_list_item_nickname);
        tuan_list_item_stats = (TextView) findViewById(R.id.tuan_list_item_stats);
        tuan_list_item_title = (TextView) findViewById(R.id.tuan_list_item_title);
        tuan_list_item_person = (TextView) findViewById(R.id.tuan_list_item_person);
        tuan_list_item_time = (TextView) findViewById(R.id.tuan_list_item_time);
        tuan_list_item_old_price = (TextView) findViewById(R.id.tuan_list_item_old_price);
        tuan_list_item_new_price = (TextView) findViewById(R.id.tuan_list_item_new_price);
        tuan_list_item_txt = (TextView) findViewById(R.id.tuan_list_item_txt);
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
    }

    private List<TuanListItem> mList;
    private TuanAdapter tuanAdapter;
    /**
     * Next page number to request. Incremented only after a successful non-null reply, reset to 1
     * on a header pull.
     */
    private int currentPage = 1;

    /**
     * Posts login_id, the current page and the item's tuan_id. The callback runs the merge into
     * mList and finishes the refresh indicator.
     */
    private void getMyOrderList() {
        NetWorkHelper.obtain().url("NongzTuanUserList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("page", currentPage + "")
                .params("tuan_id", object.getTuan_id())
                .PostCall(new GsonShopCallback<List<TuanListItem>>(this) {
                    @Override
                    protected void Success(List<TuanListItem> _myOrderList, String message) {
                        // Page 1 replaces the list; each later non-null page is appended. A null
                        // result leaves both the rows and the page number unchanged. Example:
                        // after page 1 loads, currentPage is 2 and the next call asks for page 2.
                        if (_myOrderList != null) {
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(_myOrderList);
                            tuanAdapter.notifyDataSetChanged();
                            currentPage++;
                        }
                        // Runs whether or not rows arrived, so the indicator never stays spinning
                        // after a reply.
                        pullToRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        // currentPage is left as it was, so the next refresh or end-of-list
                        // trigger asks for the same page again.
                        super.onError(response);
                        pullToRefreshView.onRefreshComplete();
                    }
                });
    }

}
