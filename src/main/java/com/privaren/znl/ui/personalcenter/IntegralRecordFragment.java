/*
 * Shows one type of integral record for one user in a pull-to-refresh, load-more list fetched page
 * by page from "PtsLogs.ashx". newInstance stores the loginId and type as arguments, and onCreate
 * reads them back. Each time the view is created, the page counter goes back to 1 and a new list
 * and adapter are built, so the data reloads from page 1. Every reply, good or bad, ends the
 * matching refresh or load-more indicator.
 */
package com.privaren.znl.ui.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.Jfadapter;
import com.privaren.znl.bean.shop.Jfbean;
import com.privaren.znl.network.callback.GsonShopCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IntegralRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class IntegralRecordFragment extends Fragment {
    private static final String ARG_PARAM1 = "loginId";
    private static final String ARG_PARAM2 = "type";

    /**
     * Login id read from the arguments and sent as "login_id".
     */
    private String mParam1;

    /**
     * Record type read from the arguments and sent as "log_type"; it is also passed to Jfadapter.
     */
    private String mParam2;

    private XRecyclerView integral_record_recycle;

    private List<Jfbean> resultBeans;
    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and it only grows after a
     * non-empty accepted reply.
     */
    private int position = 1;
    private Jfadapter integralRecordFragmentAdapter;

    public IntegralRecordFragment() {
        // Required empty public constructor
    }

    public static IntegralRecordFragment newInstance(String param1, String param2) {
        IntegralRecordFragment fragment = new IntegralRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_integral_record, container, false);
        initView(view);
        // Reset here because the fragment object outlives its view when the activity replaces it,
        // and the new empty list must start again at page 1.
        position = 1;
        initData();
        return view;
    }

    private void initView(View view) {
        integral_record_recycle = (XRecyclerView) view.findViewById(R.id.integral_record_recycle);
        integral_record_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        integral_record_recycle.setPullRefreshEnabled(true);

        integral_record_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                getNetWorkData(true, mParam1, mParam2);
            }

            @Override
            public void onLoadMore() {
                getNetWorkData(false, mParam1, mParam2);
            }
        });
    }

    private void initData() {
        resultBeans = new ArrayList<>();
        // The adapter shares resultBeans, so it sees every clear and addAll made in the callback.
        integralRecordFragmentAdapter = new Jfadapter(getActivity(), resultBeans, R.layout.a1_buy_pts_lottery_log_lv_item, mParam2);
        integral_record_recycle.setAdapter(integralRecordFragmentAdapter);
        getNetWorkData(true, mParam1, mParam2);
    }

    private void getNetWorkData(boolean isRefresh, String mParam1, String mParam2) {
        // The page sent is read from the field when the request is built. Two overlapping requests
        // can therefore ask for the same page.
        NetWorkHelper.obtain().url("PtsLogs.ashx", this)
                .params("page", position)
                .params("log_type", mParam2)
                .params("login_id", mParam1).PostCall(new GsonShopCallback<List<Jfbean>>(null) {
            @Override
            protected void Success(List<Jfbean> resultBeansss, String code) {
                // Rows are only taken when the code is anything other than "0" and the list is
                // non-empty. Otherwise the shown rows and the page counter are left as they were.
                if (!code.equals("0")) {
                    if (resultBeansss != null && resultBeansss.size() > 0) {
                        if (isRefresh == true) {
                            resultBeans.clear();
                        }
                        position = position + 1;
                        resultBeans.addAll(resultBeansss);
                        integralRecordFragmentAdapter.notifyDataSetChanged();
                    }
                }

                // The indicator is ended outside the success check, so an empty or rejected reply
                // still stops the spinner.
                if (isRefresh == true) {
                    integral_record_recycle.refreshComplete();
                }else {
                    integral_record_recycle.loadMoreComplete();

                }
            }
        });
    }


}
