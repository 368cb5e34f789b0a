/*
 * Shows a paged, pull-to-refresh list of applications fetched from one of three endpoints, chosen
 * by the identity extra. Each request asks for page position with 8 items; a successful response
 * replaces the list on refresh or appends to it otherwise, then advances position. Refresh and
 * load-more share NetWorkArticle and differ only in isRefresh, which also decides which loading
 * indicator the response stops.
 */
package com.privaren.znl.ui.peach;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.PeachTwoAdapter;
import com.privaren.znl.bean.PeachTwoBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class CheckTaoActivity extends BaseActivity {
    private ImageView app_title_img, app_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private XRecyclerView check_tao_recycle;

    /**
     * Next page number to request; it is 1 on start and on refresh and grows after each page that
     * loads.
     */
    private int position;
    private List<PeachTwoBean.ListBean> oneBeans;
    private PeachTwoAdapter peachAdapter;
    /**
     * True replaces the list and ends the refresh indicator; false appends and ends the load-more
     * indicator.
     */
    private boolean isRefresh;
    private String identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_tao);
        identity = getIntent().getStringExtra("identity");
        initView();
        initData();
        // The first load runs with isRefresh false, so it appends to the empty list and ends with
        // loadMoreComplete.
        position = 1;
        NetWorkArticle();
    }

    private void initData() {
        check_tao_recycle.setLayoutManager(new LinearLayoutManager(this));
        check_tao_recycle.setLoadingMoreEnabled(true);
        check_tao_recycle.setPullRefreshEnabled(true);
        check_tao_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                isRefresh = true;
                NetWorkArticle();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                NetWorkArticle();
            }
        });
        oneBeans = new ArrayList<>();

        peachAdapter = new PeachTwoAdapter(this, oneBeans);
        peachAdapter.setCheck(true);
        peachAdapter.setIdentity(identity);

        check_tao_recycle.setAdapter(peachAdapter);
    }

    private void NetWorkArticle() {
        String url = "";
        // identity 1, 2 or 3 selects the endpoint; any other value leaves url empty.
        if (identity.equals("1")) {
            url = "orchard/orchardLogs/hzApplyList";
        } else if (identity.equals("2")) {
            url = "orchard/orchardLogs/zzApplyList";
        } else if (identity.equals("3")) {
            url = "orchard/orchardLogs/teacherApplyList";
        }
        NetWorkHelper.obtain().url(url, this)
                .params("loginId", loginInfobean.getLoginId())
                .params("ntype", "5")
                .params("pageNum", position)
                .params("pageSize", 8)
                .PostCall(new DialogGsonCallback<PeachTwoBean>(null) {
                    @Override
                    protected void Success(PeachTwoBean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {
                            notifityOneAdapter(unreadbean);
                        } else {
                            XToast.error(unreadbean.getResultMsg()).show();
                        }
                        // Runs for both statuses, so the indicator stops even when the server
                        // reports an error.
                        if (isRefresh) {
                            check_tao_recycle.refreshComplete();
                        } else {
                            check_tao_recycle.loadMoreComplete();
                        }

                    }
                });
    }

    private void notifityOneAdapter(PeachTwoBean unreadbean) {
        if (oneBeans == null) return;
        if (isRefresh) {
            oneBeans.clear();
        }
        oneBeans.addAll(unreadbean.getList());
        peachAdapter.notifyDataSetChanged();
        // Advances only after a successful page, so a failed load asks for the same page next
        // time; after pages 1 and 2 load it is 3, and a refresh sets it back to 1.
        position++;
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        check_tao_recycle = (XRecyclerView) findViewById(R.id.check_tao_recycle);
    }
}
