/*
 * Supplies the video grid for the news list: a two-column grid layout, an adapter over a shared
 * list, and paged requests to cms/video/getVideoList. Each request is built from a ColumeConfig
 * holding the page number, the category id and optional search text. getData replaces the list for
 * a first or repeated page and appends otherwise. It then refreshes the adapter and reports the
 * new count to the registered PullClick listener.
 */
package com.privaren.znl.ui.news;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.adapter.other.UnreadvideoAdapter;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.Unreadvideobean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class VideoNews implements NewsMVP.NewsModel {
    private UnreadvideoAdapter unreadvideoAdapter;
    private List<Unreadvideobean.VideoListBean> listBeans=new ArrayList<>();
    /**
     * The last page loaded, starting at 1; getData compares it with the requested page to choose
     * between replacing and appending.
     */
    private int size = 1;
    private LoginInfobean loginInfobean;

    /**
     * Set through onDataClicking; while it is null, loads still fill the list but no listener is
     * told.
     */
    private NewsMVP.NewsModel.PullClick pullClick;

    private ColumeConfig columeConfig;

    public VideoNews(Context context, String id) {
        if (loginInfobean==null){
            // Falls back to an empty LoginInfobean when no login is cached, so getData can still
            // read a loginId from it.
            loginInfobean= (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
            if (loginInfobean==null){
                loginInfobean=new LoginInfobean();
            }
            size=1;
            columeConfig = new ColumeConfig(1, id);
        }

    }
    public VideoNews(Context context, String id,String value) {
        if (loginInfobean==null){
            loginInfobean= (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
            if (loginInfobean==null){
                loginInfobean=new LoginInfobean();
            }
            size=1;
            columeConfig = new ColumeConfig(1, id,value);
        }


    }

    @Override
    public RecyclerView.LayoutManager LayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    @Override
    public CRecycleAdapter Adapter(Context context, NewsMVP.NewsModel.setAdapterClick click) {
        // The adapter shares listBeans itself, so getData only changes the list and calls notify;
        // the click argument is not used.
        unreadvideoAdapter = new UnreadvideoAdapter(context, listBeans);
        return unreadvideoAdapter;
    }

    @Override
    public void Cancle() {
        // Cancels the requests tagged with the class rather than with this instance, then drops
        // the adapter so that a late response stops before notifying.
        NetWorkHelper.obtain().cancel(VideoNews.class);
        unreadvideoAdapter=null;
    }

    @Override
    public void setDataClick(NewsMVP.NewsModel.setDataClick click) {

    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void initSize() {
        this.size=1;
    }

    @Override
    public ColumeConfig setId(String id) {
        return columeConfig.setId(id);
    }

    @Override
    public ColumeConfig Config() {
        return columeConfig;
    }

    @Override
    public ColumeConfig setPosition(int position) {
        return columeConfig.setPosition(position);
    }

    @Override
    public void getData(final ColumeConfig config) {
        NetWorkHelper.obtain().url("cms/video/getVideoList", VideoNews.class)
                .params("loginId", loginInfobean.getLoginId())
                .params("pnum", config.getPosition())
                .params("psize",10)
                .params("title",config.getSearch())
                .params("categoryId", config.getId())
                .PostCall(new DialogGsonCallback<Unreadvideobean>(null) {
                    @Override
                    protected void Success(Unreadvideobean unreadvideobean) {
                        if (unreadvideobean.getResultStatu().equals("true")) {
                            // The list is cleared when the requested page is not past the last one
                            // loaded. For example, with size 1, position 1 clears and position 2
                            // appends the new videos after the old ones. Once size is 2, asking
                            // for page 1 again clears the list for a refresh.
                            if (size >= config.getPosition()) {
                                listBeans.clear();
                            }
                            listBeans.addAll(unreadvideobean.getVideoList());
                            // After Cancle has dropped the adapter, the method returns here,
                            // before size is updated.
                            if (unreadvideoAdapter==null){
                                return;
                            }
                            unreadvideoAdapter.notifyDataSetChanged();
                            if (pullClick!=null){
                                if (config.IfRefresh()) {
                                    pullClick.RefreshPullData(listBeans.size());
                                } else {
                                    pullClick.RefreshPushData(listBeans.size());
                                }
                                pullClick.onSucces(listBeans.size());
                            }
                        } else {
                            XToast.error(unreadvideobean.getResultMsg()).show();
                        }
                        // Reached both on success and on a refused result, so the next request is
                        // compared against this page.
                        size = config.getPosition();
                    }
                });
    }

    @Override
    public void onDataClicking(NewsMVP.NewsModel.PullClick pullClick) {
        this.pullClick=pullClick;
    }
}
