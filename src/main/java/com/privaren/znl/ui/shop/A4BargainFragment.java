/*
 * Lists the user's bargain orders for one order_status taken from the fragment arguments, in a
 * pull-to-refresh list that pages through KnifeOrderList.ashx. The first load is lazy:
 * setUserVisibleHint and onCreateView both call lazyLoad, which fetches only once the view exists
 * and the page is visible. Pull-down, a keyword search, and an activity result with codes 1 and
 * 105 each reset the list and reload; reaching the last row fetches the next page. mList is shared
 * with MyBargainAdapter, which posts message 15 to handler to start a confirmed cancellation
 * through OrderCancle.ashx.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.MyBargainAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.shop.BargainItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class A4BargainFragment extends Fragment {
    private PullToRefreshListView mListView;
    private MyBargainAdapter mAdapter;
    /**
     * Page number sent with the next request. It starts at 1 and advances only after a non-empty
     * page, so after pages 1 and 2 arrive it is 3. A search first sets it to 0.
     */
    private int currentPage = 1;
    private ArrayList<BargainItem> mList;
    private Activity activity;
    private LoginInfobean loginInfobean;
    private String orderStatus;
    private LinearLayout bodyLl;
    private TextView a4BargainSearchOnclick;
    private EditText a4BargainSearchEdit;
    /**
     * Last trimmed search text; it is sent as keyword when orderStatus is "1" and is emptied by a
     * pull-down refresh.
     */
    private String trim;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, the fragment falls back to status "0".
        orderStatus = bundle != null ? bundle.getString("order_status") : "0";
        currentPage = 1;
        mList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    private boolean isVisible;
    private boolean isPrepared;//用来标志Fragment中的UI
    /**
     * Set by the first lazyLoad fetch and not cleared here, so later visibility changes do not
     * refetch; refreshes call getMyOrderList directly.
     */
    private boolean isLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView. lazyLoad then returns because isPrepared is
        // still false, and onCreateView calls it again.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a4_my_bargain_list, container, false);
        mListView = view.findViewById(R.id.pullToRefreshView);
        // Falls back to an empty LoginInfobean when nothing is cached, so the getLoginId calls
        // below always have an object.
        loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }

        if (mList == null) {
            mList = new ArrayList<>();
        }
        // mList and mAdapter are created once and reused if the view is rebuilt, so the adapter
        // keeps pointing at the same list that the network callbacks fill.
        if (mAdapter == null) {
            mAdapter = new MyBargainAdapter(activity, mList, handler,orderStatus);
        }
        bodyLl = (LinearLayout) view.findViewById(R.id.body_ll);
        // Only status "1" shows this area, matching getMyOrderList, which adds the keyword only
        // for that status.
        if (orderStatus.equals("1")) {
            bodyLl.setVisibility(View.VISIBLE);
        }
        a4BargainSearchEdit = (EditText) view.findViewById(R.id.a4_bargain_search_edit);
        a4BargainSearchOnclick = (TextView) view.findViewById(R.id.a4_bargain_search_onclick);
        a4BargainSearchOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trim = a4BargainSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    // Page 0 makes the callback's currentPage <= 1 check replace the list with the
                    // search results, and onLastItemVisible makes no request while it stays 0.
                    currentPage = 0;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    getMyOrderList();
                } else {
                    XToast.error("请输入要搜索的内容").show();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        isPrepared = true;
        lazyLoad();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BargainActivity.class);
                intent.putExtra("order", orderStatus);
                // The click position counts the list's refresh header row, so position - 1 is the
                // index into mList.
                intent.putExtra("object", (Serializable) mList.get(position-1));
                getActivity().startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    currentPage = 1;
                    // Pulling down drops any active search, so the reload returns the unfiltered
                    // first page.
                    if (!TextUtils.isEmpty(trim)) {
                        a4BargainSearchEdit.setText("");
                        trim = "";
                    }
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    getMyOrderList();
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // At page 0 no request is made, but onRefreshComplete still ends the spinner.
                if (currentPage != 0) {
                    getMyOrderList();
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

        // A view inflated with attachToRoot false normally has no parent; this check guards
        // against returning a view that is still attached elsewhere.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair triggers a full reload from page 1.
        if (requestCode == 1 && resultCode == 105) {
            currentPage = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            getMyOrderList();
        }
    }

    private void getMyOrderList() {
        NetWorkHelper helper = NetWorkHelper.obtain().url("KnifeOrderList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("stype", orderStatus)
                .params("page", currentPage + "");
        if (orderStatus.equals("1")) {
            helper.params("keyword", trim);
        }
        helper.PostCall(new GsonShopCallback<List<BargainItem>>(getActivity()) {
            @Override
            protected void Success(List<BargainItem> data, String notice) {
                // The first page (or a search result) replaces the list; later pages are appended.
                // An empty or null page keeps the current items and does not advance currentPage.
                if (data != null && data.size() > 0) {
                    if (currentPage <= 1) {
                        mList.clear();
                    }
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    currentPage++;
                }
                // Runs for empty pages too, so the refresh indicator always stops after a
                // successful response.
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                super.onError(response);
                // Also ends the indicator on failure; the list and currentPage stay unchanged.
                mListView.onRefreshComplete();
            }
        });
    }


    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be the order id as a String; the cast fails on any other type.
            if (msg.what == 15) {
                final String obj = (String) msg.obj;
                new AlertDialog.Builder(getActivity())
                        .setTitle("警告")
                        .setMessage("确定取消订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                concelOrder(obj);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create().show();
            }
        }
    };


    /**
     * 取消订单
     * @param id 订单 id
     */
    public void concelOrder(final String id) {
        NetWorkHelper.obtain().url("OrderCancle.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("order_id", id)
                .PostCall(new GsonShopCallback<String>(getActivity()) {
                    @Override
                    protected void Success(String data, String notice) {
                        // Any response other than "0", including null, counts as success. The loop
                        // keeps the last item with a matching id. If none matches, remove(null)
                        // leaves the list unchanged unless it holds a null element.
                        if (!"0".equals(data)) {
                            BargainItem removeValue = null;
                            for (BargainItem values : mList) {
                                if (id.equals(values.getId())) {
                                    removeValue = values;
                                }
                            }
                            mList.remove(removeValue);
                            XToast.success("取消订单成功").show();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            XToast.error("取消订单失败").show();
                        }
                    }
                });
    }

    protected void lazyLoad() {
        // Fetches only when the view is built, the page is visible and nothing has been loaded
        // yet; if any of these fails, the call does nothing.
        if (!isPrepared || !isVisible || isLoaded) {
            return;
        }
        isLoaded = true;
        getMyOrderList();
    }

}
