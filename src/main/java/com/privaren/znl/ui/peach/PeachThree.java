/*
 * Loads the signed-in user's orchards from "orchard/getPserson" and shows them in a two-column
 * XRecyclerView grid. initRecycle must run first: it reads the cached "LoginInfo" object, creates
 * the backing list and binds the adapter. notificAdapter then sets the refresh flags and posts the
 * request. The callback replaces the list contents and can tell an optional listener whether any
 * orchards came back. bottomLineIntent opens AddmyfruitActivity for a result.
 */
package com.privaren.znl.ui.peach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.adapter.other.FruitRecycleadapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.myfruitactivity.AddmyfruitActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class PeachThree implements PeachViewInterface{

    private XRecyclerView xRecyclerView;
    private Context context;
    private LoginInfobean loginInfobean;
    private int position;
    private List<MyFruitnumbean.PerOrchardBean> oneBeans;
    private FruitRecycleadapter myFruitGridadapter;
    private onChangeImgVisible onChangeImgVisible;
    /**
     * Chosen before each request and read in the callback: true replaces the list and ends with
     * refreshComplete, false appends and ends with loadMoreComplete. It starts true so the first
     * load replaces.
     */
    private boolean isRefresh=true;

    public PeachThree(Context context, XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
        this.context = context;
    }

    public void setOnChangeImgVisible(PeachThree.onChangeImgVisible onChangeImgVisible) {
        this.onChangeImgVisible = onChangeImgVisible;
    }

    /**
     * Sends ntype "5" and the cached login id. On a "true" status the grid is refilled; otherwise
     * the server message is toasted. In both cases the pending refresh or load-more indicator is
     * finished.
     */
    private void NetWorkArticle(){
        NetWorkHelper.obtain().url("orchard/getPserson", PeachThree.this)
                .params("ntype","5")
                .params("loginId",loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<MyFruitnumbean>(null) {
                    @Override
                    protected void Success(MyFruitnumbean myFruitnumbean) {
                        if(myFruitnumbean.getResultStatu().equals("true")){
                            notifityOneAdapter(myFruitnumbean);
                        }else {
                            XToast.error(myFruitnumbean.getResultMsg()).show();
                        }
                        if (isRefresh){
                            xRecyclerView.refreshComplete();
                        }else {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    private void notifityOneAdapter(MyFruitnumbean unreadbean){
        // oneBeans is null until initRecycle runs, so a response that arrives earlier is dropped.
        if(oneBeans==null)return;
        if (isRefresh)oneBeans.clear();
        // The listener gets whether this response has at least one orchard; an empty
        // getPerOrchard() gives change(false).
        if (onChangeImgVisible!=null)onChangeImgVisible.change(unreadbean.getPerOrchard().size()>0);
        oneBeans.addAll(unreadbean.getPerOrchard());
        myFruitGridadapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void initRecycle() {
        loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean==null)loginInfobean=new LoginInfobean();
        xRecyclerView.setLayoutManager(new GridLayoutManager(context,2));
        // With both gestures disabled, data reaches this grid through notificAdapter.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position=1;
                isRefresh=true;
                NetWorkArticle();
            }

            @Override
            public void onLoadMore() {
                isRefresh=false;
                NetWorkArticle();
            }
        });
        oneBeans = new ArrayList<>();
        // The adapter keeps this same list instance, which notifityOneAdapter clears and refills
        // in place, so the field must not be reassigned.
        myFruitGridadapter=new FruitRecycleadapter(context,oneBeans);
        xRecyclerView.setAdapter(myFruitGridadapter);
    }

    @Override
    public void notificAdapter() {
        // Refresh mode, so the response replaces the current grid.
        position=1;
        isRefresh=true;
        NetWorkArticle();
    }

    @Override
    public void bottomLineIntent(Activity activity) {
        Intent intent=new Intent(context, AddmyfruitActivity.class);
        intent.putExtra("tag",1);
        intent.putExtra("tao",1);
        // Request code 1, so the result is delivered to the given activity's onActivityResult.
        activity.startActivityForResult(intent,1);
    }

    /**
     * Receives true when the latest loaded response contained at least one orchard, false when it
     * was empty.
     */
    public interface onChangeImgVisible{
        void change(boolean isVosible);
    }
}
