/*
 * Shows two lists for one specialization: learning-log entries and offline records fetched for a
 * given login. newInstance stores the id and loginId as arguments, and onCreate reads them back.
 * onCreateView binds both list views and immediately requests un/gotoTalentLists with those
 * values. The response fills the first list from the first learn-log group and the second from the
 * offline records.
 */
package com.privaren.znl.ui.university;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Talent_Pool_Details_Adapter;
import com.privaren.znl.adapter.other.Talent_Pool_Details_Adapter2;
import com.privaren.znl.bean.Talent_Pool_Details_Bean;
import com.privaren.znl.bean.Talent_Pool_Details_Bean2;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CertificateDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CertificateDetailsFragment extends Fragment {
    /**
     * These are argument keys; the "id" value is sent to the server as specializedId.
     */
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "loginId";

    private String id;
    private String loginId;

    private MyListView mylistview, mylistview2;
    /**
     * Both start empty in initView and are replaced by the lists from the response.
     */
    private List<Talent_Pool_Details_Bean2.LogsListBean> mylistviewdata;
    private List<Talent_Pool_Details_Bean2.OfflineListBean> mylistview2data;


    public CertificateDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CertificateDetailsFragment.
     */
    public static CertificateDetailsFragment newInstance(String param1, String param2) {
        CertificateDetailsFragment fragment = new CertificateDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id and loginId stay null.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
            loginId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_certificate__details_, container, false);
        initView(inflate);
        // The request starts before the view is returned, so initView must already have bound both
        // list views.
        getList();
        return inflate;
    }

    private void initView(View inflate) {
        mylistview = (MyListView) inflate.findViewById(R.id.mylistview);
        mylistview2 = (MyListView) inflate.findViewById(R.id.mylistview2);
        mylistviewdata = new ArrayList<>();
        mylistview2data = new ArrayList<>();
    }

    public void getList() {
        NetWorkHelper.obtain()
                .url("un/gotoTalentLists", this)
                .params("loginId", loginId)
                .params("specializedId", id)
                .PostCall(new DialogGsonCallback<Talent_Pool_Details_Bean>(null) {
                    @Override
                    protected void Success(Talent_Pool_Details_Bean talent_pool_details_bean) {
                        if (talent_pool_details_bean.getResultStatu().equals("true")) {
                            // An empty allList ends the handler early and leaves both lists
                            // without adapters, even if learnLog or offlines hold data.
                            if (talent_pool_details_bean.getAllList().size()<1){
                                return;
                            }
                            if (talent_pool_details_bean.getLearnLog().size() > 0) {
                                // Only the first learn-log group's entries are shown; any later
                                // groups are not displayed.
                                mylistviewdata = talent_pool_details_bean.getLearnLog().get(0).getLearnLogs();
                                mylistview.setAdapter(new Talent_Pool_Details_Adapter(getActivity(), mylistviewdata));
                            }

                            // The offline records are bound whether or not any learn-log group was
                            // present.
                            mylistview2data = talent_pool_details_bean.getOfflines();
                            mylistview2.setAdapter(new Talent_Pool_Details_Adapter2(getActivity(), mylistview2data));
                        } else {
                            // Any status other than "true" shows a failure toast and leaves the
                            // lists unchanged.
                            XToast.error("获取失败").show();
                        }

                    }
                });
    }
}
