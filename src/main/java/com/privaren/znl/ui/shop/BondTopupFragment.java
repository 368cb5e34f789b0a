/*
 * Shows a pull-to-refresh, paged list of bond top-up log entries for the logged-in user, loaded
 * lazily. View setup marks the fragment prepared and the visibility hint marks it visible.
 * lazyLoad fetches the first page only once both hold, whichever comes last, and only the first
 * time. Later pages come from scrolling to the end, and a pull from the header restarts at page 1.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.BondTopupLVAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.shop.BondTopup;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据界面显示
 */
public class BondTopupFragment extends Fragment {
    public static final int SET_NEWSLIST =0;
    private LoginInfobean loginInfobean;
    private Activity activity;

    /**
     * 接收到的当前页数
     */
    private int currentPage =1;
    /**
     * Created in onCreate and shared with the adapter, so the callbacks update the list by adding
     * to it.
     */
    private ArrayList<BondTopup> itemList;
    private BondTopupLVAdapter mAdapter;

    private PullToRefreshListView mListView;
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isLoaded;


    @Override
    public void onAttach(Activity activity) {
        this.activity=activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        currentPage =1;
        itemList=new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.a4_bond_fragment_lv, container,false);
        mListView= (PullToRefreshListView) view.findViewById(R.id.pullToRefreshView);
        // Login info comes from the XCache entry "LoginInfo"; when none is cached, an empty
        // LoginInfobean is used so that later calls on it do not hit a null reference.
        loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        if (loginInfobean==null){
            loginInfobean=new LoginInfobean();
        }
        // The adapter is created only once per fragment instance, so a recreated view reuses it
        // along with the items already loaded.
        if (mAdapter==null){
            mAdapter = new BondTopupLVAdapter(activity, itemList, R.layout.a4_bond_topup_lv_item);
        }
        mListView.setAdapter(mAdapter);
        // The fragment is marked prepared before lazyLoad so that, if it was already made visible
        // earlier, the first page loads now.
        isPrepared = true;
        lazyLoad();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The callback only appends, so emptying the list here is what makes a header pull
                // replace the data, starting again from page 1.
                if (refreshView.isHeaderShown()) {
                    currentPage =1;
                    itemList.clear();
                    mAdapter.notifyDataSetChanged();
                    getBondTopupLogs();
                }
            }
        });
        mListView.setOnPreRefreshingAnimListener(new PullToRefreshAdapterViewBase.OnPreRefreshingAnimListener() {
            @Override
            public void onPreRefreshingAnim() {
                mListView.setFooterLoadingViewHeaderText("加载更多信息");
            }
        });
        //设置加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (currentPage !=0){
                    getBondTopupLogs();
                }else{
                    mListView.onRefreshComplete();
                }
            }
        });
        //视图如果已经被加入到parent，需要先移除，不然会报错
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 获取网络上数据集
     */
    private void getBondTopupLogs(){
        // Posts the login id and the current page to BondTopupLogs.ashx. A msg of "0", a null
        // result or an empty page adds nothing and leaves currentPage unchanged. For example,
        // after pages 1 and 2 have loaded, currentPage is 3, an empty reply keeps it at 3, and the
        // next scroll asks for page 3 again. The refresh indicator is ended on both success and
        // error.
        NetWorkHelper.obtain()
                .url("BondTopupLogs.ashx",this)
                .params("login_id",loginInfobean.getLoginId())
                .params("page",""+ currentPage)
                .PostCall(new GsonShopCallback<List<BondTopup>>(getActivity()) {
                    @Override
                    protected void Success(List<BondTopup> result, String msg) {
                    if (!msg.equals("0")){
                        if (result!=null && result.size()>0){
                            itemList.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            currentPage++;
                        }
                    }
                    mListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        super.onError(response);
                        mListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first change to visible, once the view is prepared, loads the first page.
        if(getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见UI层显示加载
     */
    protected void onVisible(){
        lazyLoad();
    }

    /**
     * 懒加载，视图已准备好且可见时才加载数据
     */
    protected void lazyLoad() {
        // Returns early unless the view exists, the fragment is visible and nothing has loaded
        // yet. isLoaded is set before the request, so a later visibility change cannot start
        // another first load.
        if(!isPrepared || !isVisible || isLoaded) {
            return;
        }
        isLoaded = true;
        getBondTopupLogs();
    }

    protected void onInvisible(){

    }

}
