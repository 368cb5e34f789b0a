/*
 * Shows a paged two-column grid of specialized items from un/findSpecializedList, eight per page.
 * pos holds the next page number to request. Pull-to-refresh resets it to 1 and replaces the list,
 * while load-more requests the current pos and appends. A successful reply increments pos, updates
 * the shared data list and either creates the adapter once or notifies it. A failed reply still
 * ends the refresh or load-more indicator and shows an error toast.
 */
package com.privaren.znl.ui.universitychange;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Online_study_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Online_Study_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Offline_Study_Start_Activity extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private XRecyclerView online_study_recycler;
    /**
     * Holds every page loaded so far. The adapter holds this same list, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<Online_Study_Bean.MapBean.DataBean> data;
    private Online_study_Adapter online_study_adapter;
    /**
     * Next page to request. Example: the first load asks for page 1 and sets it to 2, a load-more
     * asks for page 2 and sets it to 3, and a refresh sets it back to 1.
     */
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_study_activty);
        initView();
        // The first load uses loadType 1, so it replaces the list, and pos is still 1 at this
        // point.
        getlist(1);

    }

    /**
     * 加载控件
     */
    private void initView() {
        data = new ArrayList<>();
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        //设置返回按钮
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置标题
        app_title.setText("线下学习");
        //读取本地存储的布局信息
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null) {
            mainModelBean = new MainModelBean();
        }
        //加载图片
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
        online_study_recycler = findViewById(R.id.online_study_recycler);
        online_study_recycler.setLayoutManager(new GridLayoutManager(this, 2));
        online_study_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // pos is reset before the request, because getlist sends pos and ignores its own
                // argument except to choose between replacing and appending.
                pos = 1;
                getlist(1);
            }

            @Override
            public void onLoadMore() {
                // Requests page pos and appends the rows. The log line prints the page just
                // requested.
                getlist(2);
                Log.i("sadasda", "" + pos);
            }
        });


    }

    /**
     * loadType 1 clears and refills the list and ends a refresh. Any other value appends and ends
     * a load-more.
     */
    public void getlist(final int loadType) {
        NetWorkHelper.obtain().url("un/findSpecializedList", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageNum", "" + pos)
                .params("pageSize", "8")
                .PostCall(new DialogGsonCallback<Online_Study_Bean>(this) {
                    @Override
                    protected void Success(final Online_Study_Bean online_study_bean) {
                        if (online_study_bean.getResultStatu().equals("true")) {
                            if (loadType == 1) {
                                data.clear();
                                data.addAll(online_study_bean.getMap().getData());
                                online_study_recycler.refreshComplete();
                                // pos only advances on success, so after a failure the same page
                                // is requested again.
                                pos++;
                            } else {
                                data.addAll(online_study_bean.getMap().getData());
                                online_study_recycler.loadMoreComplete();
                                pos++;
                            }
                            // The adapter is created on the first success and only notified after
                            // that.
                            if (online_study_adapter != null) {
                                online_study_adapter.notifyDataSetChanged();
                            } else {
                                online_study_adapter = new Online_study_Adapter(Offline_Study_Start_Activity.this, data, 2);
                                online_study_recycler.setAdapter(online_study_adapter);

                            }
                        } else {
                            // The indicator for the kind of load that was running is stopped even
                            // on failure, so the list does not stay stuck in a loading state.
                            if (loadType == 1) {
                                online_study_recycler.refreshComplete();
                            } else {
                                online_study_recycler.loadMoreComplete();
                            }
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }
}
