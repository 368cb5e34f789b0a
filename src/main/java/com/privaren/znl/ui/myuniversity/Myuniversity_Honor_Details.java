/*
 * Shows the honor board, a paged list of honor entries fetched eight per page from
 * "un/gotoHonorList". A search icon in the toolbar opens Myuniversity_Honor_Details_Search.
 * onCreate builds the views and loads the first page, and pull-to-refresh and load-more call
 * getHonor again. Here pos is the next page to request, and only getHonor's success path moves it.
 * A failed request therefore leaves pos unchanged, and the same page is asked for next time.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_Honor_Details_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myuniversity_Honor_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Myuniversity_Honor_Details extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private XRecyclerView myuniversity_honor_details_xrecycle;
    /**
     * Next page to send as pageNum. A successful first page sets it to 2, and each successful
     * further page adds 1.
     */
    private int pos = 1;
    private MyUniversity_Honor_Details_Adapter myUniversity_honor_details_adapter;
    /**
     * List shared with the adapter. Responses replace or append its contents in place.
     */
    private List<Myuniversity_Honor_Bean.MapBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_honor_details);
        initView();
        getHonor(1);
    }

    private void initView() {
        data = new ArrayList<>();
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        // The avatar view doubles as a search button: it is made visible, given the search image,
        // and opens the search screen on click.
        Myuniversity_myavter.setVisibility(View.VISIBLE);
        Myuniversity_myavter.setBackgroundResource(R.mipmap.search_img);
        Myuniversity_myavter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Myuniversity_Honor_Details.this, Myuniversity_Honor_Details_Search.class);
                startActivity(intent);
            }
        });
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        myuniversity_honor_details_xrecycle = findViewById(R.id.myuniversity_honor_details_xrecycle);
        myuniversity_honor_details_xrecycle.setLayoutManager(new LinearLayoutManager(this));
        myuniversity_honor_details_xrecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // getHonor sends pos as pageNum, so without this reset a refresh would request the
                // next page instead of page 1.
                pos = 1;
                getHonor(1);
            }

            @Override
            public void onLoadMore() {
                // pos is not changed here. The request sends the current pos, and the success
                // handler advances it.
                getHonor(2);
                Log.i("sadasda", pos + "");
            }
        });
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("荣誉榜");
        MainModelBean TitleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        ImgC<ImageView> logo = new ImgC<ImageView>(this, TitleInfo.getOfficeLogo(), app_title_img);
        ImageHelper.obtain().load(logo);
    }

    /**
     * pageType 1 replaces the list and ends the refresh indicator. Any other value appends and
     * ends the load-more indicator.
     */
    public void getHonor(int pageType) {
        NetWorkHelper.obtain().url("un/gotoHonorList", this).params("loginId", loginInfobean.getLoginId())
                .params("pageNum", "" + pos).params("pageSize", "8")
                .PostCall(new DialogGsonCallback<Myuniversity_Honor_Bean>(Myuniversity_Honor_Details.this) {
                    @Override
                    protected void Success(Myuniversity_Honor_Bean myuniversity_honor_bean) {
                        // When the status is not "true", the list is untouched, only the server
                        // message is shown, and the matching indicator is ended.
                        if (myuniversity_honor_bean.getResultStatu().equals("true")) {
                            if (pageType == 1) {
                                data.clear();
                                data.addAll(myuniversity_honor_bean.getMap().getData());
                                myuniversity_honor_details_xrecycle.refreshComplete();
                                // Trace: a refresh sends pageNum 1 and sets pos to 2. A load-more
                                // then sends 2 and, on success, sets pos to 3.
                                pos = 2;
                            } else {
                                data.addAll(myuniversity_honor_bean.getMap().getData());
                                myuniversity_honor_details_xrecycle.loadMoreComplete();
                                pos = pos + 1;
                            }
                            // The adapter is created and bound to data on the first successful
                            // response. Later responses only notify it that the list changed.
                            if (myUniversity_honor_details_adapter != null) {
                                myUniversity_honor_details_adapter.notifyDataSetChanged();
                            } else {
                                myUniversity_honor_details_adapter = new MyUniversity_Honor_Details_Adapter(Myuniversity_Honor_Details.this, data);
                                myuniversity_honor_details_xrecycle.setAdapter(myUniversity_honor_details_adapter);
                            }
                        } else {
                            XToast.error(myuniversity_honor_bean.getResultMsg()).show();
                            if (pageType == 1) {
                                myuniversity_honor_details_xrecycle.refreshComplete();
                            } else {
                                myuniversity_honor_details_xrecycle.loadMoreComplete();
                            }
                        }
                    }
                });
    }
}
