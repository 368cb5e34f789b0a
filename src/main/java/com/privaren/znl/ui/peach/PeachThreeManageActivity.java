/*
 * Shows the paged management log of one orchard, whose id comes from the intent extra "id". Every
 * onResume, including the first after onCreate, reloads page 1 through notifyNet. Pull-to-refresh
 * does the same, and load-more asks for the next page of 8. isTrue and position are shared between
 * the loading listener and the network callback. They decide whether a response replaces or
 * extends the list and which page comes next. A toolbar menu item opens AddManageActivity for the
 * same orchard.
 */
package com.privaren.znl.ui.peach;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.PeachManageLogAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.PeachTwoBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class PeachThreeManageActivity extends BaseActivity {
    /**
     * True for page-1 loads (clear the list, then refreshComplete). Load-more sets it false
     * (append, then loadMoreComplete).
     */
    private boolean isTrue=true;
    private XRecyclerView peach_three_manage_recycle;
    /**
     * Next page number to request. notifyNet resets it to 1, and it grows after each successful
     * page. For example, after page 1 loads it is 2, so the next load-more sends pageNum 2.
     */
    private int position;
    private PeachManageLogAdapter peachAdapter;
    private List<PeachTwoBean.ListBean> oneBeans;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private ImageView app_img;
    private String id;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peach_three_manage);
        // Sent as the "oid" filter in getData and forwarded to AddManageActivity.
        id=getIntent().getStringExtra("id");
        initView();
        // initView must come first because initData sets the adapter on the recycler view that
        // initView looks up.
        initData();
    }

    public void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("管理记录");
        // The title logo comes from the cached "TitleInfo". If the cache is empty, a new
        // MainModelBean is used so the logo load still runs.
        MainModelBean titleInfo = (MainModelBean) XCache.get(PeachThreeManageActivity.this).getAsObject("TitleInfo");
        if (titleInfo==null){titleInfo=new MainModelBean();}
        ImageHelper.obtain().load(new ImgC<>(PeachThreeManageActivity.this,titleInfo.getOfficeLogo(),app_title_img));
        peach_three_manage_recycle = findViewById(R.id.peach_three_manage_recycle);
        peach_three_manage_recycle.setLayoutManager(new LinearLayoutManager(PeachThreeManageActivity.this));
        peach_three_manage_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                notifyNet();
            }

            @Override
            public void onLoadMore() {
                // Append mode. position is not reset, so this requests the page after the last one
                // loaded.
                isTrue=false;
                getData();
            }
        });
        app_toolbar.inflateMenu(R.menu.market_add_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only market_add_1 acts, but true is returned for every item, marking it handled.
                if (item.getItemId()==R.id.market_add_1){
                    Intent intent=new Intent(PeachThreeManageActivity.this,AddManageActivity.class);
                    intent.putExtra("id",id);
                    // Started without a result request. When it closes, onResume reloads page 1.
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Posts page position with pageSize 8 for this orchard. A "true" status updates the list;
     * otherwise the server message is toasted. Either way the indicator matching isTrue is
     * finished.
     */
    public void getData() {
        NetWorkHelper.obtain().url("orchard/orchardLogs/list", PeachThreeManageActivity.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("ntype", "5")
                .params("oid", id)
                .params("pageNum", position)
                .params("pageSize",8)
                .PostCall(new DialogGsonCallback<PeachTwoBean>(null) {
                    @Override
                    protected void Success(PeachTwoBean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {
                            notifityOneAdapter(unreadbean);
                        } else {
                            XToast.error(unreadbean.getResultMsg()).show();
                        }
                        if (isTrue){
                            peach_three_manage_recycle.refreshComplete();
                        }else {
                            peach_three_manage_recycle.loadMoreComplete();
                        }
                    }
                });
    }

    private void initData() {
        oneBeans = new ArrayList<>();
        peachAdapter = new PeachManageLogAdapter(this, oneBeans);
        peach_three_manage_recycle.setAdapter(peachAdapter);
    }

    private void notifityOneAdapter(PeachTwoBean unreadbean) {
        if (oneBeans == null) return;
        // On a refresh the list is cleared before adding, so page 1 replaces old rows. On
        // load-more the rows are appended.
        if (isTrue) oneBeans.clear();
        oneBeans.addAll(unreadbean.getList());
        peachAdapter.notifyDataSetChanged();
        // Only reached on a "true" status, so a failed load-more asks for the same page again next
        // time.
        position++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the log is always refetched
        // from page 1 when shown.
        notifyNet();
    }

    private void notifyNet() {
        position=1;
        isTrue=true;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 9 reloads the log from page 1.
        if (resultCode==9)notifyNet();
    }
}
