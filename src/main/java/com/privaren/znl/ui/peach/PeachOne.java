/*
 * Fills the first tab's list by wiring a pull-to-refresh, load-more XRecyclerView to a
 * PeachOneAdapter, then loading pages of eight articles from a fixed endpoint with empty topic and
 * title filters. initRecycle must run first, because it reads the cached login and creates the
 * list and adapter. notificAdapter and pull refresh reset to page one and replace the list, while
 * load-more appends. Each reply goes through notifityOneAdapter, which only advances the page
 * after a successful status.
 */
package com.privaren.znl.ui.peach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.adapter.other.PeachOneAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MiaoMuBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.seedling.AddSeedOneActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class PeachOne implements PeachViewInterface {

    private Context context;
    private XRecyclerView xRecyclerView;
    private PeachOneAdapter seedingOneListAdapter;
    /**
     * Next page number. It is 0 until notificAdapter or a pull refresh sets it to 1.
     */
    private int position;
    private List<MiaoMuBean.ListBean> oneBeans;
    private LoginInfobean loginInfobean;
    private boolean isRefresh = true;

    public PeachOne(Context context, XRecyclerView recycleView) {
        this.xRecyclerView = recycleView;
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
                position = 1;
                isRefresh = true;
                NetWorkArticle();
            }

            @Override
            public void onLoadMore() {
                // position is not changed here, so this requests the page after the last one that
                // succeeded.
                isRefresh = false;
                NetWorkArticle();
            }
        });
        oneBeans = new ArrayList<>();
        // The raw cast lets the List field be passed to an adapter that takes an ArrayList; the
        // object is the ArrayList created just above.
        seedingOneListAdapter = new PeachOneAdapter(context, (ArrayList) oneBeans);
        xRecyclerView.setAdapter(seedingOneListAdapter);
    }

    private void NetWorkArticle() {
        NetWorkHelper.obtain().url("tao/taoActicleList", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("topic", "")
                .params("title", "")
                .params("pageNo", position)
                .params("pageSize", 8)
                .PostCall((new DialogGsonCallback<MiaoMuBean>(null) {
                    @Override
                    protected void Success(MiaoMuBean unreadbean) {
                        // A null reply skips the update but still stops the spinner. A status
                        // other than "true" shows the server message instead.
                        if (unreadbean != null) {
                            if (unreadbean.getResultStatu().equals("true")) {
                                notifityOneAdapter(unreadbean);
                            } else {
                                XToast.error(unreadbean.getResultMsg()).show();
                            }
                        }
                        if (isRefresh) {
                            xRecyclerView.refreshComplete();
                        } else {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                }));
    }

    private void notifityOneAdapter(MiaoMuBean unreadbean) {
        // Returns early if a reply arrives before initRecycle has created the list.
        if (oneBeans == null) {
            return;
        }
        if (isRefresh) {
            oneBeans.clear();
        }
        oneBeans.addAll(unreadbean.getList());
        seedingOneListAdapter.notifyDataSetChanged();
        // Advances only after a page has been applied. Example: a refresh asks for page 1 and
        // leaves position at 2, and a failed load-more then asks for page 2 again next time.
        position++;
    }

    @Override
    public void notificAdapter() {
        position = 1;
        isRefresh = true;
        NetWorkArticle();
    }

    @Override
    public void bottomLineIntent(Activity activity) {
        // Uses request code 1; PeachActivity reloads this list when the add screen returns result
        // code 9.
        activity.startActivityForResult(new Intent(context, AddSeedOneActivity.class), 1);
    }
}
