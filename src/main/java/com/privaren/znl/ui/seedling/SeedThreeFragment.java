/*
 * Shows a paged list of seedling supply and demand entries from "miaomugq/miaomugqList", with two
 * tabs (seed_buy and seed_sell) that set the request's type to "1" or "2". size remembers the
 * chosen tab index. seleced maps that index to a type, restyles the tabs and the add image, clears
 * the list and requests page 1. istrue acts as a gate: seleced closes it and the request's Finash
 * reopens it, so tab taps made while a request is pending are dropped. Pull-to-refresh and
 * load-more reuse the same request. An empty page turns load-more off until the next refresh or
 * tab switch.
 */
package com.privaren.znl.ui.seedling;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.SeedingThreeListAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MiaoMuGQBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.RecyclerViewDivider;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class SeedThreeFragment extends Fragment implements View.OnClickListener {
    /**
     * Used only as the Bundle key between newInstance and onCreate.
     */
    private static String ARG_PARAM1 = "123";
    private LoginInfobean loginInfobean;
    private XRecyclerView seed_recycle_one_f;
    private List<MiaoMuGQBean.ListBean> beans;
    private int position;
    private boolean isRefresh = true;
    private SeedingThreeListAdapter listAdapter;
    private Group group;
    private LinearLayout linear;
    /**
     * The two tabs; their clicks come to this fragment's onClick.
     */
    private TextView seed_buy, seed_sell;
    private String type;
    private ImageView image;
    /**
     * Index of the chosen tab: 0 for buy (type "1"), 1 for sell (type "2"). It is kept so
     * notificAdapter can reload the same tab.
     */
    private int size;
    /**
     * Gate for seleced: false while a list request is in flight.
     */
    private boolean istrue = true;

    public SeedThreeFragment() {
        // Required empty public constructor
    }


    public static SeedThreeFragment newInstance(LoginInfobean param1) {
        SeedThreeFragment fragment = new SeedThreeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginInfobean = (LoginInfobean) getArguments().getSerializable(ARG_PARAM1);
        }
        // Defaults to the first tab and page 1 before any view exists.
        type = "1";
        size = 0;
        position = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seed, container, false);
        // notificAdapter ends in seleced, which clears beans and notifies listAdapter, so initView
        // and initData must run before it.
        initView(view);
        initData();
        notificAdapter();
        return view;
    }


    private void initData() {
        beans = new ArrayList<>();
        listAdapter = new SeedingThreeListAdapter(getActivity(), beans);
        seed_recycle_one_f.setAdapter(listAdapter);
    }


    private void NetWorkArticle() {
        // Sends the login id, the tab's type, the current page and a page size of 8.
        NetWorkHelper.obtain().url("miaomugq/miaomugqList", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("type", type)
                .params("pageNo", position)
                .params("pageSize", 8)
                .PostCall(new DialogGsonCallback<MiaoMuGQBean>(null) {
                    @Override
                    protected void Success(MiaoMuGQBean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {//请求成功
                            // On a refresh the old rows are dropped before the new page is
                            // checked, so an empty first page leaves the list empty.
                            if (isRefresh) {
                                beans.clear();
                                listAdapter.notifyDataSetChanged();
                            }
                            // An empty page shows a toast and disables load-more without advancing
                            // position. Example: if page 3 returns no items, position stays 3.
                            if (unreadbean.getList().size() > 0) {
                                beans.addAll(unreadbean.getList());
                                listAdapter.notifyDataSetChanged();
                                position++;
                            } else {
                                XToast.error("没有更多数据了！").show();
                                seed_recycle_one_f.setLoadingMoreEnabled(false);
                            }
                        }

                        // The spinner is stopped whether or not the status was "true". A failed
                        // status shows no message here.
                        if (isRefresh) {
                            seed_recycle_one_f.refreshComplete();
                        } else {
                            seed_recycle_one_f.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void Finash() {
                        // The tab gate reopens once the request ends, whatever its outcome.
                        istrue = true;
                    }
                });
    }

    private void initView(View view) {
        seed_recycle_one_f = view.findViewById(R.id.seed_recycle_one_f);
        seed_buy = view.findViewById(R.id.seed_buy);
        seed_sell = view.findViewById(R.id.seed_sell);
        linear = view.findViewById(R.id.linear);
        // This fragment shares the fragment_seed layout with SeedOneTwoFragment and makes linear
        // and group visible.
        linear.setVisibility(View.VISIBLE);
        seed_buy.setOnClickListener(this);
        seed_sell.setOnClickListener(this);
        group = view.findViewById(R.id.group);
        group.setVisibility(View.VISIBLE);
        image = view.findViewById(R.id.image);
        // Matches the image that seleced sets for tab 0, the default tab.
        image.setBackgroundResource(R.mipmap.seed_3_right);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add image opens the buy form for type "1" and the sell form otherwise, both
                // with request code 1.
                if (type.equals("1")) {
                    Intent intent = new Intent(getActivity(), AddSeedBuyActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), AddSeedSellActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        //创建默认的线性LayoutManager
        seed_recycle_one_f.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider mColorDecoration = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL);
        seed_recycle_one_f.addItemDecoration(mColorDecoration);//添加分隔线
        seed_recycle_one_f.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                isRefresh = true;
                // Re-enables load-more, because an empty page may have turned it off.
                seed_recycle_one_f.setLoadingMoreEnabled(true);
                NetWorkArticle();
            }

            @Override
            public void onLoadMore() {
                // Keeps position, so the request asks for the page after the last one added.
                isRefresh = false;
                NetWorkArticle();
            }
        });
    }

    public void notificAdapter() {
        // Opening the gate first makes this reload go through even if an earlier request has not
        // reached Finash yet.
        istrue = true;
        seleced(size);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seed_buy:
                size = 0;
                seleced(0);
                break;
            case R.id.seed_sell:
                size = 1;
                seleced(1);
                break;
        }
    }

    private void seleced(int size) {
        // Drops the call while a request is pending. The gate closes here and reopens in Finash.
        if (!istrue) return;
        istrue = false;
        // A size other than 0 or 1 keeps the current type and styling but still reloads.
        switch (size) {
            case 0:
                type = "1";
                seed_buy.setBackgroundResource(R.drawable.origin_light_soild);
                seed_sell.setBackgroundResource(R.drawable.origin_black_soild);
                image.setBackgroundResource(R.mipmap.seed_3_right);
                break;
            case 1:
                type = "2";
                seed_buy.setBackgroundResource(R.drawable.origin_black_soild);
                seed_sell.setBackgroundResource(R.drawable.origin_light_soild);
                image.setBackgroundResource(R.mipmap.seed_3_left);
                break;
        }
        // Clearing and notifying at once removes the old tab's rows before the new reply arrives.
        beans.clear();
        listAdapter.notifyDataSetChanged();
        position = 1;
        isRefresh = true;
        // Each tab switch starts again from page 1 with load-more enabled.
        seed_recycle_one_f.setLoadingMoreEnabled(true);
        NetWorkArticle();
    }
}
