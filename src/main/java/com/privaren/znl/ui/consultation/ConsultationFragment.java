/*
 * Lists consultation messages in pages of eight, loading the first page when the view is created
 * and then refreshing or appending through the recycler view's pull gestures. getNetWorkData
 * snapshots whether the call is a refresh and which page it asks for. Its callback applies the
 * result only if that page still matches position, so late responses for an outdated page are
 * dropped. notificAdapter lets other code force a refresh.
 */
package com.privaren.znl.ui.consultation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.ConsultationFragmentAdapter;
import com.privaren.znl.bean.ConsultationBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;

/**
 * 咨询信息
 */
public class ConsultationFragment extends Fragment {

    private static final String ARG_PARAM1 = "login";
    private static final String ARG_PARAM2 = "type";

    private String login, type;
    private XRecyclerView consultation_recycle;
    private ConsultationFragmentAdapter consultationFragmentAdapter;
    /**
     * Next page number to request. It starts at 1 and is reset by a successful refresh.
     */
    private int position = 1;
    private ArrayList<ConsultationBean.MessListBean> resultBeans;
    private boolean isRefresh = false;


    /**
     * param1 is sent as loginId and param2 as menuType on every list request.
     */
    public static ConsultationFragment newInstance(String param1, String param2) {
        ConsultationFragment fragment = new ConsultationFragment();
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
            login = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_consultation, container, false);
        initView(inflate);
        // Each new view starts with a fresh list and adapter at page 1, because a fragment's view
        // can be recreated while the fragment object stays.
        position = 1;
        resultBeans = new ArrayList<>();
        consultationFragmentAdapter = new ConsultationFragmentAdapter(getActivity(), resultBeans);
        consultation_recycle.setAdapter(consultationFragmentAdapter);
        getNetWorkData(login, type);
        return inflate;
    }


    public void getNetWorkData(String login, String type) {
        // The flag and page are copied into finals because isRefresh and position can change
        // before the response arrives.
        final boolean refresh = isRefresh;
        final int page = refresh ? 1 : position;
        NetWorkHelper
                .obtain()
                .url("wytw/zxzx/findAllMessage", this)
                .params("pageNum", page)
                .params("pageSize", 8)
                .params("loginId", login)
                .params("type", "2")
                .params("address", "")
                .params("menuType", type)
                .PostCall(new DialogGsonCallback<ConsultationBean>(null) {
                    @Override
                    protected void Success(ConsultationBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // A load-more result is kept only if its page is still the next one.
                            // Example: with position 3, a refresh (page 1) and a load-more (page
                            // 3) overlap; the refresh reply clears the rows and sets position to
                            // 2, so the page-3 reply no longer matches and is dropped.
                            if (refresh || page == position) {
                                if (refresh) {
                                    resultBeans.clear();
                                }
                                position = page + 1;
                                resultBeans.addAll(resultBean.getMessList());
                                consultationFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                        // The matching spinner is stopped whatever the status, including for pages
                        // that were dropped.
                        if (refresh) {
                            consultation_recycle.refreshComplete();
                        } else {
                            consultation_recycle.loadMoreComplete();
                        }
                    }
                });
    }


    private void initView(View inflate) {
        consultation_recycle = (XRecyclerView) inflate.findViewById(R.id.consultation_recycle);
        consultation_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        consultation_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down asks for page 1 and replaces the rows; the flag stays set until the
                // next load-more clears it.
                isRefresh = true;
                getNetWorkData(login, type);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                getNetWorkData(login, type);
            }
        });
    }


    /**
     * Restarts from page 1 and replaces the rows.
     */
    public void notificAdapter() {
        // isRefresh stays true afterwards until onLoadMore clears it.
        isRefresh = true;
        getNetWorkData(login,type);
    }
}
