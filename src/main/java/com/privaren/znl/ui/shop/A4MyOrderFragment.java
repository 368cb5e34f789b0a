/*
 * Shows one status tab of the user's shop orders as a pull-to-refresh list, loaded a page at a
 * time from OrderList.ashx. It also carries out the row actions the list adapter reports through a
 * Handler: pay, cancel, confirm receipt and show the courier's contact. Loading starts lazily,
 * only once the view exists and the tab is visible, tracked by isPrepared, isVisible and isLoaded.
 * Pages accumulate in mList, which the adapter shares; a header pull or a return from payment with
 * result 105 clears it and restarts at page 1. Cancel and confirm edit the matching cached item
 * instead of refetching.
 */
package com.privaren.znl.ui.shop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.MyOrderLVAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.shop.MyOrderItem;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class A4MyOrderFragment extends Fragment {
    /**
     * Argument key under which the caller passes the status filter that is sent to the server as
     * order_status.
     */
    private static final String ORDER_STATUS = "order_status";
    private Activity activity;
    private String orderStatus;
    private PullToRefreshListView mListView;
    private MyOrderLVAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is created once in onCreate and survives view
     * recreation, so every clear or addAll here is followed by notifyDataSetChanged to keep the
     * rows in step.
     */
    private ArrayList<MyOrderItem> mList;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page arrives.
     */
    private int currentPage = 1;
    /**
     * True while an OrderList request is pending, so the last-row listener does not fire a second
     * request for the same page.
     */
    private boolean isLoading;
    private LoginInfobean loginInfobean;
    /**
     * Fragment当前状态是否可见
     */
    private boolean isVisible;

    /**
     * 是否加载完成
     * 当执行onCreateView。fragment就会完成数据的加载。
     * 当执行setUserVisibleHint会先判断数据有没有加载完成
     * 再来加载数据
     */
    private boolean isPrepared;
    /**
     * Set when the first page is requested and never reset, so the lazy first load runs at most
     * once per fragment instance.
     */
    private boolean isLoaded;

    @Override
    public void onAttach(Activity activity) {
        // Kept as the Context for the adapter, dialogs and payment intents.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the arguments exist but lack the key, getString returns null and orderStatus stays
        // null; only missing arguments fall back to "all".
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            orderStatus = mBundle.getString(ORDER_STATUS);
        } else {
            orderStatus = "all";
        }
        currentPage = 1;
        mList = new ArrayList<>();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a4_my_order_list, container, false);

        mListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshView);

        // Login data is read from the XCache entry "LoginInfo"; every request in this class sends
        // its login id.
        loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        // Reusing the existing adapter when the view is rebuilt keeps the rows already held in
        // mList without a new request.
        if (mAdapter == null) {
            mAdapter = new MyOrderLVAdapter(activity, mList, R.layout.a4_my_order_lv_item, handler);
        }
        mListView.setAdapter(mAdapter);
        // Must be set before lazyLoad, which skips loading while the view is not ready.
        isPrepared = true;
        lazyLoad();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                final MyOrderItem item = (MyOrderItem) parent.getAdapter().getItem(position);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 通过isHeaderShown()和isFooterShown()
                // 来判断是头部刷新还是底部刷新。
                if (refreshView.isHeaderShown()) {
                    // Resetting the page and clearing the rows before the request makes a header
                    // pull reload from page 1 instead of appending the same orders again.
                    currentPage = 1;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    getMyOrderList();

                }
            }
        });
        mListView.setOnPreRefreshingAnimListener(new PullToRefreshAdapterViewBase.OnPreRefreshingAnimListener() {
            @Override
            public void onPreRefreshingAnim() {
                mListView.setFooterLoadingViewHeaderText("加载更多信息");
            }
        });
        // Scrolling to the last row asks for currentPage unless a request is still pending. A
        // page of 0 only stops the footer spinner.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                if (isLoading) {
                    return;
                }
                if (currentPage != 0) {
                    getMyOrderList();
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
     * Handed to the adapter, and msg.what selects the row action. Cases 10 and 12 expect msg.obj
     * to be the order id as an Integer; cases 11 and 13 read strings from the message Bundle. Any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 11: // 支付订单
                    String orderId = data.getString("orderId");
                    String payType = data.getString("payType");
                    String pName = data.getString("pName");
                    String totalPrice = data.getString("totalPrice");
                    String count = data.getString("count");
                    payOrder(payType, orderId, pName, totalPrice, count);
                    break;
                case 10: // 取消订单
                    concelOrder((Integer) msg.obj);
                    break;
                case 12: // 确定收货
                    confirmOrder((Integer) msg.obj);
                    break;
                case 13: // 物流信息
                    String sendPerson = data.getString("send_person");
                    String sendPhone = data.getString("send_phone");
                    showDeliverInfo(sendPerson, sendPhone);
                    break;
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one payOrder uses; result 105 reloads the list from page 1 so
        // orders show their new state.
        if (requestCode == 1 && resultCode == 105) { // 关闭页面
            currentPage = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            getMyOrderList();
        }
    }

    /**
     * 获取订单数据
     */
    private void getMyOrderList() {
        // Cleared again in both Success and onError so that scrolling to the end can trigger the
        // next request.
        isLoading = true;
        NetWorkHelper.obtain()
                .url("OrderList.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("order_status", orderStatus)
                .params("page", currentPage + "")
                .PostCall(new GsonShopCallback<List<MyOrderItem>>(getActivity()) {
                    @Override
                    protected void Success(List<MyOrderItem> result, String msg) {
                        isLoading = false;
                        // A null or empty page leaves currentPage unchanged, so the next scroll to
                        // the end asks for the same page again; e.g. after page 1 returns 10
                        // orders currentPage is 2, and an empty page 2 keeps it at 2.
                        if (result != null && result.size() > 0) {
                            mList.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            currentPage++;
                        }
                        // Called even for an empty page so the header or footer spinner stops.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        super.onError(response);
                        isLoading = false;
                    }
                });
    }

    public void showDeliverInfo(String sendPerson, final String sendPhone) {
        LinearLayout linearLayout =
                (LinearLayout) activity.getLayoutInflater().inflate(R.layout.a4_my_order_show_deliver_info, null);
        TextView person_tv = (TextView) linearLayout.findViewById(R.id.person_tv);
        person_tv.setText(sendPerson);
        TextView phone_tv = (TextView) linearLayout.findViewById(R.id.phone_tv);
        phone_tv.setText(sendPhone);
        // Only a non-empty phone number becomes tappable.
        if (sendPhone != null && !"".equals(sendPhone)) { // 拨打电话
            phone_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sendPhone));
                    // Without the CALL_PHONE permission the tap returns without dialing or asking
                    // for the permission.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });
        }
        // The Close button has no action of its own; AlertDialog dismisses the dialog whenever one
        // of its buttons is pressed.
        AlertDialog builder = new AlertDialog.Builder(activity,
                android.R.style.Theme_Holo_Light_Dialog).setTitle("查看收货信息")
                .setView(linearLayout).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create();
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.show();
    }

    /**
     * Cancels an order on the server, where a reply of "0" means failure and any other value
     * success. On success only the first cached item with this id is marked with status false and
     * the list is redrawn; nothing is refetched.
     */
    public void concelOrder(final int id) {
        NetWorkHelper.obtain()
                .url("OrderCancle.ashx", this)
                .params("order_id", id)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<String>(getActivity()) {
                    @Override
                    protected void Success(String s, String msg) {
                        if (!"0".equals(s)) {
                            for (MyOrderItem item : mList) {
                                if (id == item.getId()) {
                                    item.setStatus(false);
                                    break;
                                }
                            }
                            XToast.success("取消订单成功").show();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            XToast.error("取消订单失败").show();
                        }
                    }
                });
    }

    /**
     * Confirms receipt the same way as concelOrder, but on success sets goods_status to 2 on the
     * first matching cached item.
     */
    public void confirmOrder(final int id) {
        NetWorkHelper.obtain()
                .url("OrderGoodsReceive.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("order_id", id)
                .PostCall(new GsonShopCallback<String>(getActivity()) {
                    @Override
                    protected void Success(String s, String msg) {
                        if (!"0".equals(s)) {
                            for (MyOrderItem item : mList) {
                                if (id == item.getId()) {
                                    item.setGoods_status(2);
                                    break;
                                }
                            }
                            XToast.success("已确认收货").show();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            XToast.error("确认收货失败").show();
                        }
                    }
                });

    }

    /**
     * 跳转到支付页面
     */
    public void payOrder(String payType, String orderId, String pName, String totalPrice, String num) {
        // payType picks the portal: alipay and allinpay get the id as order_id, while wxpay gets
        // it under prepayid_sign. Any other payType leaves the intent without a target component.
        // p_name and count are added in every case.
        Intent mIntent = new Intent();
        if ("alipay".equals(payType)) {
            mIntent.putExtra("order_id", orderId);
            mIntent.setComponent(new ComponentName(activity,
                    AliPayPortalActivity.class));
            mIntent.putExtra("total_price", totalPrice);
        } else if ("allinpay".equals(payType)) {
            mIntent.putExtra("order_id", orderId);
            mIntent.setComponent(new ComponentName(activity,
                    AllinPayPortalActivity.class));
            // This gateway takes an integer amount in cents. For example, "12.5" becomes 1250. The
            // amount is rounded to the nearest cent. A null or non-numeric totalPrice throws here.
            mIntent.putExtra("total_price", "" + Math.round(Float.parseFloat(totalPrice) * 100));
        } else if ("wxpay".equals(payType)) {
            mIntent.putExtra("prepayid_sign", orderId);
            mIntent.setComponent(new ComponentName(activity,
                    WxPayPortalActivity.class));
            mIntent.putExtra("total_price", totalPrice);
        }
        mIntent.putExtra("p_name", pName);
        mIntent.putExtra("count", num);
        // Request code 1 ties the portal's result to onActivityResult above.
        startActivityForResult(mIntent, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops lazyLoad from running against a destroyed view; isLoaded stays true, so a rebuilt
        // view shows mList again without a new first request.
        isPrepared = false;
    }

    protected void lazyLoad() {
        // Loads only when the view exists, the tab is visible and no first load has happened. For
        // example, a tab made visible before onCreateView has isPrepared false and returns here;
        // onCreateView then calls it with all three conditions met.
        if (!isPrepared || !isVisible || isLoaded) {
            return;
        }
        isLoaded = true;
        getMyOrderList();
    }

    /**
     * This can be called before onCreateView. lazyLoad then returns early, and onCreateView makes
     * the first call instead. Only the first load goes through it; later pages come from scrolling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just passed to super, so both branches follow
        // isVisibleToUser.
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

}
