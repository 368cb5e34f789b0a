/*
 * Shows a paged log list in a pull-to-refresh list. Each page is fetched from BondCostLogs.ashx
 * using the cached login id and the page number held in currentPage. A non-empty reply is appended
 * to itemList, which backs the adapter, and moves currentPage to the next page. The first fetch
 * waits in lazyLoad until the view exists and the fragment is visible, whichever happens second. A
 * header pull restarts from page 1, and reaching the last row requests the next page.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.BondCostLVAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.shop.BondCost;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 农乐币消费日志，与充值日志 BondTopupFragment 同样分页加载
 */
public class BondCostFragment extends Fragment {
    /**
     * Read from the XCache entry "LoginInfo" in onCreateView. When nothing is cached, a new empty
     * bean is used instead, so later getLoginId calls do not run on null.
     */
    private LoginInfobean loginInfobean;
    private Activity activity;

    /**
     * 接收到的当前页数
     */
    private int currentPage = 1;
    /**
     * Created fresh in onCreate and passed to the adapter. Each non-empty reply is appended to it,
     * and a header refresh empties it.
     */
    private ArrayList<BondCost> itemList;
    private BondCostLVAdapter mAdapter;

    private PullToRefreshListView mListView;
    /**
     * isPrepared is set once the view is built, isVisible follows the visibility hint, and
     * isLoaded makes lazyLoad start a fetch at most once.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isLoaded;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        currentPage = 1;
        itemList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a4_bond_cost_fragment, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshView);
        loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }
        // The adapter is kept when the view is recreated, so the new ListView gets the rows
        // already loaded.
        if (mAdapter == null) {
            mAdapter = new BondCostLVAdapter(activity, itemList, R.layout.a4_bond_cost_lv_item);
        }
        mListView.setAdapter(mAdapter);
        isPrepared = true;
        lazyLoad();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull on the header resets the list. For example, after pages 1 and 2 have
                // loaded, currentPage is 3; the pull sets it to 1, empties the rows and requests
                // page 1 again.
                if (refreshView.isHeaderShown()) {
                    currentPage = 1;
                    itemList.clear();
                    mAdapter.notifyDataSetChanged();
                    getBondCostLogs();
                }
            }
        });
        mListView.setOnPreRefreshingAnimListener(new PullToRefreshAdapterViewBase.OnPreRefreshingAnimListener() {
            @Override
            public void onPreRefreshingAnim() {
                mListView.setFooterLoadingViewHeaderText("加载更多信息");
            }
        });
        //设置加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row comes into view, the page in currentPage is requested. A
                // page that came back empty leaves currentPage unchanged, so reaching the end
                // again requests the same page.
                if (currentPage != 0) {
                    getBondCostLogs();
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 获取消费日志的一页，有数据时才翻到下一页
     */
    private void getBondCostLogs() {
        NetWorkHelper.obtain()
                .url("BondCostLogs.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("page", "" + currentPage)
                .PostCall(new GsonShopCallback<List<BondCost>>(getActivity()) {
                    @Override
                    protected void Success(List<BondCost> result, String msg) {
                        // The page is applied only when msg is not "0" and the list has rows, and
                        // only then does currentPage advance, e.g. from 2 to 3. Otherwise the same
                        // page is requested next time.
                        if (!msg.equals("0")) {
                            if (result != null && result.size() > 0) {
                                itemList.addAll(result);
                                mAdapter.notifyDataSetChanged();
                                currentPage++;
                            }
                        }
                        // Runs on every success outcome, and onError does the same below, so the
                        // header or footer spinner always stops.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        super.onError(response);
                        mListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView. In that case lazyLoad returns early because
        // isPrepared is false, and the call in onCreateView starts the fetch later.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    /**
     * 懒加载，视图已准备好且可见时才加载数据
     */
    protected void lazyLoad() {
        // Returns unless all three conditions hold. isLoaded is set before the request is sent, so
        // a second visibility change cannot start a duplicate first load.
        if (!isPrepared || !isVisible || isLoaded) {
            return;
        }
        isLoaded = true;
        getBondCostLogs();
    }
}
