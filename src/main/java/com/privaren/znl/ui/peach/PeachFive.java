/*
 * Fills one tab's list by wiring a pull-to-refresh, load-more XRecyclerView to a
 * PeachFirstAdapter, then loading pages of eight messages from a fixed endpoint with type 6.
 * initRecycle must run before notificAdapter or any scroll event, because it reads the cached
 * login and creates the list and adapter that replies fill. position holds the next page to
 * request, and isRefresh decides whether a reply replaces the list or appends to it.
 */
package com.privaren.znl.ui.peach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.adapter.other.PeachFirstAdapter;
import com.privaren.znl.bean.ConsultationBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;

public class PeachFive implements PeachViewInterface {

    private Context context;
    private XRecyclerView xRecyclerView;
    private LoginInfobean loginInfobean;
    private PeachFirstAdapter peachFirstAdapter;
    private ArrayList<ConsultationBean.MessListBean> resultBeans;
    /**
     * Next page number. It starts at 1 and rises by one after each successful page.
     */
    private int position = 1;
    private boolean isRefresh = true;

    public PeachFive(Context context, XRecyclerView recycle_fragment) {
        this.xRecyclerView = recycle_fragment;
        this.context = context;
    }

    @Override
    public void initRecycle() {
        // Uses a new LoginInfobean when no login is cached, so getLoginId is never called on null.
        loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1 and marks the reply to replace the list.
                position = 1;
                isRefresh = true;
                getNetWorkData();
            }

            @Override
            public void onLoadMore() {
                // position is left as it is, so this asks for the page after the last one that
                // succeeded.
                isRefresh = false;
                getNetWorkData();
            }
        });
        resultBeans = new ArrayList<>();
        peachFirstAdapter = new PeachFirstAdapter(context, resultBeans);
        xRecyclerView.setAdapter(peachFirstAdapter);
    }

    public void getNetWorkData() {
        NetWorkHelper.obtain().url("wytw/zxzx/findAllMessage", this)
                .params("pageNum", position)
                .params("pageSize", 8)
                .params("loginId", loginInfobean.getLoginId())
                .params("address", "")
                .params("type", "6")
                .params("menuType", "all")
                .PostCall(new DialogGsonCallback<ConsultationBean>(null) {
                    @Override
                    protected void Success(ConsultationBean resultBean) {
                        // Example: a refresh asks for page 1, clears the list, appends the page
                        // and moves position to 2, and the next load-more asks for page 2 and
                        // appends. A status other than "true" leaves the list and position
                        // unchanged, with no message.
                        if (resultBean.getResultStatu().equals("true")) {
                            if (isRefresh) {
                                resultBeans.clear();
                            }
                            position++;
                            resultBeans.addAll(resultBean.getMessList());
                            peachFirstAdapter.notifyDataSetChanged();
                        }
                        // Runs whatever the status, so the spinner for the current gesture always
                        // stops.
                        if (isRefresh) {
                            xRecyclerView.refreshComplete();
                        } else {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    public void notificAdapter() {
        // Same reset as a pull refresh; PeachActivity calls this after initRecycle and when a
        // child screen returns result code 9.
        position = 1;
        isRefresh = true;
        getNetWorkData();
    }

    @Override
    public void bottomLineIntent(Activity activity) {
        // Uses request code 1; PeachActivity reloads this list when the add screen returns result
        // code 9.
        activity.startActivityForResult(new Intent(context, AddPeachFiveActivity.class), 1);
    }
}
