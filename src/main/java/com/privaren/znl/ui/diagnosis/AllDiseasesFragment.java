/*
 * Shows a paged, pull-to-refresh list of diagnosis records in an XRecyclerView. Its arguments
 * carry a menu type and a login id, and every load posts them with the current page number and a
 * page size of 8. position holds the page to request next: view creation and refresh reset it to
 * 1, and each successful response moves it forward. A response for page 1 replaces the list, and
 * later pages are appended.
 */
package com.privaren.znl.ui.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.DiseasesFragmentAdapter;
import com.privaren.znl.bean.DiseasesDiagnosBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AllDiseasesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AllDiseasesFragment extends Fragment {

    /**
     * newInstance stores its first parameter under "type" and its second under "loginId", so
     * callers pass the type first.
     */
    private static final String ARG_PARAM1 = "type";
    private static final String ARG_PARAM2 = "loginId";

    /**
     * mParam1 holds the "type" argument and mParam2 the "loginId" one; getNetWorkData takes them
     * in the opposite order, login id first.
     */
    private String mParam1;
    private String mParam2;

    private XRecyclerView all_diseases_XRecyclerView;
    private DiseasesFragmentAdapter diseasesFragmentAdapter;
    private ArrayList<DiseasesDiagnosBean.DiagnosisListBean> resultBeans;

    /**
     * Page number of the next request, starting at 1. It only advances after a successful
     * response, so a failed load asks for the same page next time.
     */
    private int position = 1;

    public AllDiseasesFragment() {
        // Required empty public constructor
    }

    public static AllDiseasesFragment newInstance(String param1, String param2) {
        AllDiseasesFragment fragment = new AllDiseasesFragment();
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
        View view = inflater.inflate(R.layout.fragment_all_diseases, container, false);
        initView(view);
        // A new list and adapter are made each time the view is created, so a rebuilt view starts
        // from page 1 with an empty list.
        resultBeans = new ArrayList<>();
        diseasesFragmentAdapter = new DiseasesFragmentAdapter(getActivity(),resultBeans);
        all_diseases_XRecyclerView.setAdapter(diseasesFragmentAdapter);
        position = 1;
        getNetWorkData(mParam2,mParam1);
        return view;
    }

    private void initView(View view) {
        all_diseases_XRecyclerView = view.findViewById(R.id.all_diseases_fragment);
        all_diseases_XRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        all_diseases_XRecyclerView.setPullRefreshEnabled(true);
        all_diseases_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                getNetWorkData(mParam2,mParam1);
            }

            @Override
            public void onLoadMore() {
                // Load-more leaves position as the last success set it, so the next page after
                // those already shown is requested.
                getNetWorkData(mParam2,mParam1);
            }
        });
    }

    public void getNetWorkData(String loginId, String menuType) {
        NetWorkHelper
                .obtain()
                .url("wytw/zzzd/findAllDiagnosis", this)
                .params("pageNum", position)
                .params("pageSize", 8)
                .params("loginId", loginId)
                .params("menuType", menuType)
                .PostCall(new DialogGsonCallback<DiseasesDiagnosBean>(null) {
                    @Override
                    protected void Success(DiseasesDiagnosBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // Example: the first load at position 1 clears the list, appends page
                            // 1 and sets position to 2; a load-more then asks for page 2 and
                            // appends it.
                            if (position <= 1) {
                                resultBeans.clear();
                                all_diseases_XRecyclerView.refreshComplete();
                            } else {
                                all_diseases_XRecyclerView.loadMoreComplete();
                            }
                            position++;
                            resultBeans.addAll(resultBean.getDiagnosisList());
                            diseasesFragmentAdapter.notifyDataSetChanged();
                        } else {
                            // On failure position is unchanged, and the matching refresh or
                            // load-more state is still ended so the list does not stay in its
                            // loading state.
                            XToast.error(resultBean.getResultMsg()).show();
                            if (position <= 1) {
                                all_diseases_XRecyclerView.refreshComplete();
                            } else {
                                all_diseases_XRecyclerView.loadMoreComplete();
                            }
                        }
                    }
                });
    }
}
