/*
 * Shows a paged list of supply entries for the login id and type passed in through the fragment
 * arguments. onCreate reads both arguments, and onCreateView wires up the pull-to-refresh list and
 * then loads the first page. Each load posts the current page number with a page size of 8. A
 * successful reply appends its rows to one shared list that the adapter renders, and advances the
 * page counter. Refresh and notifyAdapter reset the counter to 1 so the next reply replaces the
 * list; load-more keeps the counter so the next page is appended.
 */
package com.privaren.znl.ui.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MarketFragmentAdapter;
import com.privaren.znl.bean.SupplyBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class SupplyBuyFragment extends Fragment {
    private static final String ARG_PARAM1 = "loginId";
    private static final String ARG_PARAM2 = "type";
    private String mParam1;
    private String mParam2;
    /**
     * Next page number to request, starting at 1. It only advances after a successful reply, so a
     * failed load-more asks for the same page again next time.
     */
    private int position = 1;
    private XRecyclerView market_fragment_recycle;
    private List<SupplyBean.SellganjiListBean> resultBeans;
    private MarketFragmentAdapter marketFragmentAdapter;

    public SupplyBuyFragment() {

    }

    /**
     * Stores both values in the argument Bundle, which onCreate reads back into mParam1 and
     * mParam2, rather than passing them through a constructor.
     */
    public static SupplyBuyFragment newInstance(String param1, String param2) {
        SupplyBuyFragment fragment = new SupplyBuyFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_supply, container, false);
        initView(inflate);
        initData();
        return inflate;
    }

    private void initView(View inflate) {
        market_fragment_recycle = (XRecyclerView) inflate.findViewById(R.id.market_fragment_recycle);
        market_fragment_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Refresh resets to page 1 so the reply clears the list. Load-more reuses the current page
        // number, which was already advanced past the last page that loaded.
        market_fragment_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                getNetWorkData(mParam1, mParam2);
            }

            @Override
            public void onLoadMore() {
                getNetWorkData(mParam1, mParam2);
            }
        });
    }

    private void initData() {
        position = 1;
        // The adapter keeps this same list instance, so replies must change it in place
        // (clear/addAll) rather than replace it, or the adapter would not show the new rows.
        resultBeans = new ArrayList<>();
        marketFragmentAdapter = new MarketFragmentAdapter(getActivity(), resultBeans);
        market_fragment_recycle.setAdapter(marketFragmentAdapter);
        getNetWorkData(mParam1, mParam2);
    }

    public void getNetWorkData(String loginId, String type) {
        NetWorkHelper.obtain().url("tosell/sellganji/findAllSellganjji", this)
                .params("pageNum", position)
                .params("pageSize", 8)
                .params("loginId", loginId)
                .params("mtype", type)
                .PostCall(new DialogGsonCallback<SupplyBean>(null) {
                    @Override
                    protected void Success(SupplyBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // A page number of 1 or less means a refresh or the first load. Stale
                            // rows are cleared and the refresh spinner is stopped; otherwise the
                            // load-more footer is stopped. Example: first load pageNum=1 clears,
                            // then position becomes 2; the next load-more sends pageNum=2,
                            // appends, and position becomes 3.
                            if (position <= 1) {
                                resultBeans.clear();
                                market_fragment_recycle.refreshComplete();
                            } else {
                                market_fragment_recycle.loadMoreComplete();
                            }
                            position++;
                            resultBeans.addAll(resultBean.getSellganjiList());
                            marketFragmentAdapter.notifyDataSetChanged();
                        } else {
                            // On a failed status the matching spinner is still stopped so the list
                            // does not stay stuck loading. The rows and page number are left
                            // unchanged.
                            if (position <= 1) {
                                market_fragment_recycle.refreshComplete();
                            } else {
                                market_fragment_recycle.loadMoreComplete();
                            }
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Called from outside to reload from the first page, so the next reply replaces everything
     * currently shown.
     */
    public void notifyAdapter() {
        position = 1;
        getNetWorkData(mParam1, mParam2);
    }
}
