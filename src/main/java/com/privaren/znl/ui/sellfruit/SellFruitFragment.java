/*
 * Shows a paged list of sell-fruit posts and opens SellFruitDetailsActivity for a tapped post.
 * newInstance stores a login id and a type in the arguments; onCreate reads them, and every
 * request sends them as loginId and isDemo. position holds the next page number: a refresh resets
 * it to 1 and clears the list on success, load-more appends, and notific lets callers reload from
 * the top.
 */
package com.privaren.znl.ui.sellfruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.SellFruitFragmentAdapter;
import com.privaren.znl.bean.SellFruitBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SellFruitFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SellFruitFragment extends Fragment {
    private static final String ARG_PARAM1 = "loginId";
    private static final String ARG_PARAM2 = "type";

    private String mParam1;
    private String mParam2;
    private XRecyclerView sell_fruit_recycle;
    private List<SellFruitBean.SellfruitListBean> resultBeans;
    /**
     * Next page to request, starting at 1; it advances only on a successful response.
     */
    private int position=1;
    private SellFruitFragmentAdapter sellFruitFragmentAdapter;

    public SellFruitFragment() {
        // Required empty public constructor
    }


    /**
     * param1 is the login id and param2 is the type sent as isDemo.
     */
    public static SellFruitFragment newInstance(String param1, String param2) {
        SellFruitFragment fragment = new SellFruitFragment();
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
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_sell_fruit, container, false);
        initView(inflate);
        // Each new view starts again from page 1 with a refresh, because initView builds a fresh,
        // empty list and adapter.
        position=1;
        getNetWorkData(true,mParam1,mParam2);
        return inflate;
    }

    private void initView(View inflate) {
        sell_fruit_recycle = inflate.findViewById(R.id.sell_fruit_recycle);
        sell_fruit_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        sell_fruit_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                getNetWorkData(true,mParam1,mParam2);
            }

            @Override
            public void onLoadMore() {
                getNetWorkData(false,mParam1,mParam2);
            }
        });
        resultBeans = new ArrayList<>();
        sellFruitFragmentAdapter = new SellFruitFragmentAdapter(getActivity(), resultBeans);
        sellFruitFragmentAdapter.setItemOnClick(new SellFruitFragmentAdapter.itemOnClick() {
            @Override
            public void onClicks(SellFruitBean.SellfruitListBean item) {
                /**
                 * 点击跳转详情页
                 */
                Intent intent = new Intent(getActivity(),SellFruitDetailsActivity.class);
                // The post id goes into the "id" extra, which the details screen reads as its cid.
                intent.putExtra("id",item.getId());
                startActivityForResult(intent,1);
            }
        });
        sell_fruit_recycle.setAdapter(sellFruitFragmentAdapter);
    }

    /**
     * Requests page position with 8 posts per page. For example, after the first load position is
     * 2, so load-more asks for page 2 and appends it; a refresh sets position back to 1 and the
     * response clears the list first.
     */
    public void getNetWorkData(boolean isRefresh, String loginID,String menuType) {
        NetWorkHelper.obtain().url("tosell/sellfruit/findAllSellfruit",this)
                .params("pageNum",position)
                .params("pageSize",8)
                .params("loginId",loginID)
                .params("isDemo",menuType)
                .PostCall(new DialogGsonCallback<SellFruitBean>(null) {
                    @Override
                    protected void Success(SellFruitBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")){
                            if (isRefresh) {
                                SellFruitFragment.this.resultBeans.clear();
                            }
                            position++;
                            SellFruitFragment.this.resultBeans.addAll(resultBean.getSellfruitList());
                            sellFruitFragmentAdapter.notifyDataSetChanged();
                        }else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                        // The refresh or load-more indicator is stopped whatever the result
                        // status, so an error response does not leave it running.
                        if (isRefresh) {
                            sell_fruit_recycle.refreshComplete();
                        } else {
                            sell_fruit_recycle.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Public reload from page 1, the same as a pull refresh.
     */
    public void notific(){
        position = 1;
        getNetWorkData(true,mParam1,mParam2);
    }
}
