/*
 * Lists the entries for one config id in a two-column XRecyclerView, fetched ten per page from
 * "signup/list" and appended to one shared list. The search button sets either the code filter,
 * when the text parses as an integer, or the own filter; it then resets to page 1, clears the list
 * and fetches again. The "more" view increments pageNum and fetches the next page. Each successful
 * response rebuilds the adapter over the accumulated list and hides the keyboard.
 */
package com.privaren.znl.ui.mboov;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MboovAdapter;
import com.privaren.znl.bean.MboovListBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.MGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MBOOVListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as configId, and mParam2 is handed to every MboovAdapter created here.
     */
    private String mParam1;
    private int mParam2;
    private XRecyclerView mboov_recycle;
    private MboovAdapter mboovAdapter;
    private List<MboovListBean.ListBean> objects;
    private EditText mboov_serah;
    /**
     * 1-based page index sent with a fixed page size of 10.
     */
    private int pageNum=1;
    /**
     * At most one of own and code is non-empty after a search; both empty means no filter.
     */
    private String own="";
    private String code="";
    private TextView list_more;

    public static MBOOVListFragment newInstance(String param1, int param2) {
        MBOOVListFragment fragment = new MBOOVListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mboovlist, container, false);

        // initView must run first, because initData sets the adapter on the recycler it finds.
        initView(inflate);
        initData();

        return inflate;
    }

    private void initData() {
        pageNum = 1;
        objects = new ArrayList<>();
        mboovAdapter = new MboovAdapter(getActivity(), objects,mParam2);
        mboov_recycle.setAdapter(mboovAdapter);
        sendVoid();
    }

    private void sendVoid() {
        NetWorkHelper.obtain().url("signup/list",this)
                .params("configId",mParam1)
                .params("pageSize", 10)
                .params("pageNum", pageNum)
                .params("code", code)
                .params("own", own).PostCall(new DialogGsonCallback<MboovListBean>(getActivity()) {
            @Override
            protected void Success(MboovListBean result) {
                // A non-empty page is appended and keeps "more" visible, even when it holds fewer
                // than ten rows; an empty page hides "more".
                if (result != null && result.getResultStatu().equals("true")) {
                    if (result.getList().size()>0){
                        objects.addAll(result.getList());
                        list_more.setVisibility(View.VISIBLE);
                    }else {
                        list_more.setVisibility(View.GONE);
                    }
                    Log.i("----", "Success: "+objects.size());
                    // A new adapter is built over the same list on every response instead of
                    // notifying the existing one.
                    mboovAdapter = new MboovAdapter(MBOOVListFragment.this.getActivity(), objects, mParam2);
                    mboov_recycle.setAdapter(mboovAdapter);
                    hideInput(mboov_serah);
                }
            }
        });
    }

    private void initView(View inflate) {
        mboov_recycle = inflate.findViewById(R.id.mboov_recycle);
        mboov_serah = inflate.findViewById(R.id.mboov_serah);
        list_more = inflate.findViewById(R.id.list_more);
        inflate.findViewById(R.id.mboov_serach_but).setOnClickListener(v->{
            // For example, "042" parses to 42 and sends code "42", while "12a" or "abc" throws and
            // is sent as own.
            String str = mboov_serah.getText().toString().trim();
            if (TextUtils.isEmpty(str)){
                own="";
                code="";
            }else {
                try {
                    code=""+Integer.valueOf(str);
                    own="";
                }catch (Exception e){
                    own=str;
                    code="";
                }
            }
            pageNum = 1;
            // Clearing and notifying first removes the old rows before the new request returns.
            objects.clear();
            mboovAdapter.notifyDataSetChanged();
            sendVoid();
        });
        mboov_recycle.setLayoutManager(new MGridLayoutManager(getActivity(),2,LinearLayoutManager.VERTICAL,false));
        // The library's pull-to-refresh and load-more are turned off; paging goes through
        // list_more.
        mboov_recycle.setLoadingMoreEnabled(false);
        mboov_recycle.setPullRefreshEnabled(false);

        list_more.setOnClickListener(v->{
            // The page number goes up before the request, so a failed request still advances it.
            pageNum++;
            sendVoid();
        });

    }

    //隐藏键盘
    protected void hideInput(EditText view) {
        // Exceptions, such as a null activity after the fragment detaches, are logged instead of
        // thrown.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
