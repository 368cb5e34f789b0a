/*
 * Shows a paged list of seedling records from "miaomu/miaomuList", with the type argument sent as
 * the topic. Type "1" uses SeedingOneListAdapter and shows the add bar and image; any other value
 * uses SeedingTwoListAdapter and hides both. position holds the next page number and isRefresh
 * decides whether a reply replaces or extends the list, and which XRecyclerView completion call
 * ends the spinner. newInstance must be used, so that onCreate can read the login bean and type
 * before onCreateView builds the views and starts the first request.
 */
package com.privaren.znl.ui.seedling;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.SeedingOneListAdapter;
import com.privaren.znl.adapter.other.SeedingTwoListAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MiaoMuBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.RecyclerViewDivider;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class SeedOneTwoFragment extends Fragment {
    /**
     * Both keys are only used to pass arguments from newInstance to onCreate through the Bundle.
     */
    private static String ARG_PARAM1 = "123";
    private static String ARG_PARAM2 = "456";
    private LoginInfobean loginInfobean;
    private String type;
    private XRecyclerView seed_recycle_one_f;
    private List<MiaoMuBean.ListBean> oneBeans;
    private List<MiaoMuBean.ListBean> twoBeans;
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh and is advanced after each
     * page that is added.
     */
    private int position;
    /**
     * True makes the next reply replace the list and call refreshComplete; false appends and calls
     * loadMoreComplete.
     */
    private boolean isRefresh = true;
    private SeedingOneListAdapter seedingOneListAdapter;
    private SeedingTwoListAdapter seedingTwoListAdapter;
    private LinearLayout linear;
    private ImageView image;

    public SeedOneTwoFragment() {
        // Required empty public constructor
    }


    /**
     * The login bean is stored as a Serializable and the type as a string, for example "1" for the
     * first list.
     */
    public static SeedOneTwoFragment newInstance(LoginInfobean param1, String param2) {
        SeedOneTwoFragment fragment = new SeedOneTwoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginInfobean = (LoginInfobean) getArguments().getSerializable(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seed, container, false);
        position = 1;
        // initView must run first because initData sets the adapter on the recycler view and
        // toggles linear and image. initData must run before notificAdapter because the reply
        // handlers fill the list that initData creates.
        initView(view);
        initData();
        notificAdapter();
        return view;
    }

    private void initData() {
        // Only the list and adapter for this type are created, so the other list stays null.
        if (type.equals("1")) {
            oneBeans = new ArrayList<>();
            seedingOneListAdapter = new SeedingOneListAdapter(getActivity(), oneBeans);
            seed_recycle_one_f.setAdapter(seedingOneListAdapter);
            linear.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
        } else {
            twoBeans = new ArrayList<>();
            seedingTwoListAdapter = new SeedingTwoListAdapter(getActivity(), twoBeans);
            seed_recycle_one_f.setAdapter(seedingTwoListAdapter);
            linear.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }
    }

    public void notificAdapter() {
        position = 1;
        NetWorkArticle();
    }

    private void NetWorkArticle() {
        // Sends the login id, the type as topic, the current page and a fixed page size of 8.
        NetWorkHelper.obtain().url("miaomu/miaomuList", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("topic", type)
                .params("title", "")
                .params("pageNo", position)
                .params("pageSize", 8)
                .PostCall(new DialogGsonCallback<MiaoMuBean>(null) {
                    @Override
                    protected void Success(MiaoMuBean unreadbean) {
                        // Any status other than the string "true" shows the server message and
                        // leaves the list as it is. The spinner below is still stopped.
                        if (unreadbean.getResultStatu().equals("true")) {//请求成功
                            if (type.equals("1")) {
                                notifityOneAdapter(unreadbean);
                            } else {
                                notifityTwoAdapter(unreadbean);
                            }
                        } else {
                            XToast.error(unreadbean.getResultMsg()).show();
                        }

                        if (isRefresh) {
                            seed_recycle_one_f.refreshComplete();
                        } else {
                            seed_recycle_one_f.loadMoreComplete();
                        }
                    }
                });
    }

    private void notifityTwoAdapter(MiaoMuBean unreadbean) {
        // Guards against the list that was never created for this fragment's type.
        if (twoBeans == null) return;
        // Example: a refresh clears the list and adds page 1, so position becomes 2. A load-more
        // then appends page 2, and position becomes 3.
        if (isRefresh) twoBeans.clear();
        twoBeans.addAll(unreadbean.getList());
        seedingTwoListAdapter.notifyDataSetChanged();
        // The page number advances after every successful reply, whatever number of items it held.
        position++;
    }

    private void notifityOneAdapter(MiaoMuBean unreadbean) {
        if (oneBeans == null) return;
        if (isRefresh) oneBeans.clear();
        oneBeans.addAll(unreadbean.getList());
        seedingOneListAdapter.notifyDataSetChanged();
        position++;
    }

    private void initView(View view) {
        seed_recycle_one_f = view.findViewById(R.id.seed_recycle_one_f);
        linear = view.findViewById(R.id.linear);
        image = view.findViewById(R.id.image);
        // The image opens AddSeedOne2Activity with request code 1.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddSeedOne2Activity.class);
                startActivityForResult(intent, 1);
            }
        });
        //创建默认的线性LayoutManager
        seed_recycle_one_f.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider mColorDecoration = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL);
        seed_recycle_one_f.addItemDecoration(mColorDecoration);//添加分隔线
        // onRefresh restarts at page 1. onLoadMore keeps position, so it asks for the page after
        // the last one added.
        seed_recycle_one_f.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                position = 1;
                NetWorkArticle();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                NetWorkArticle();
            }
        });
    }
}
