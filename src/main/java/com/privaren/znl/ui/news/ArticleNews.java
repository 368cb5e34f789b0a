/*
 * Supplies paged article lists to the news MVP screens: the constructors load the cached login
 * info and start a ColumeConfig at page 1 for a category id and optional search text. Adapter
 * wraps listBeans, which getData later refills or extends before notifying that adapter. getData
 * posts the page request, decides from size whether to replace or append, then reports the new
 * count to the PullClick registered through onDataClicking. Cancle aborts requests tagged with
 * this class and drops the adapter.
 */
package com.privaren.znl.ui.news;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.adapter.other.Unreadtext_viewAdapter;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.Unreadbean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class ArticleNews implements NewsMVP.NewsModel {
    private List<Unreadbean.ArticleListBean> listBeans = new ArrayList<>();
    private Unreadtext_viewAdapter unreadvideoAdapter;
    private PullClick pullClick;
    private LoginInfobean loginInfobean;
    /**
     * Page number of the last completed response; getData compares it with the requested page to
     * choose between replacing and appending.
     */
    private int size = 1;

    private ColumeConfig columeConfig;

    public ArticleNews(Context context, String id) {

        if (loginInfobean == null) {
            loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
            if (loginInfobean == null) loginInfobean = new LoginInfobean();
        }
        size = 1;
        columeConfig = new ColumeConfig(1, id);
    }

    public ArticleNews(Context context, String id, String search) {
        if (loginInfobean == null) {
            loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
            if (loginInfobean == null) loginInfobean = new LoginInfobean();
        }
        size = 1;
        columeConfig = new ColumeConfig(1, id, search);
    }


    @Override
    public RecyclerView.LayoutManager LayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public CRecycleAdapter Adapter(Context context, setAdapterClick indexbean) {
        unreadvideoAdapter = new Unreadtext_viewAdapter(context, listBeans);
        return unreadvideoAdapter;
    }

    @Override
    public void onDataClicking(PullClick pullClick) {
        this.pullClick = pullClick;
    }

    @Override
    public void Cancle() {
        // Requests are tagged with ArticleNews.class in getData, which is what this cancel
        // matches; clearing the adapter makes a late response stop right after updating the list.
        NetWorkHelper.obtain().cancel(ArticleNews.class);
        unreadvideoAdapter = null;
    }

    @Override
    public void setDataClick(setDataClick click) {

    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void initSize() {
        size = 1;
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
        if (loginInfobean == null) loginInfobean = new LoginInfobean();
        NetWorkHelper.obtain()
                .url("cms/acticle/getArticleList", ArticleNews.class)
                .params("pnum", config.getPosition())
                .params("loginId", loginInfobean.getLoginId())
                .params("psize", 10)
                .params("title", config.getSearch())
                .params("categoryId", config.getId())
                .PostCall(new DialogGsonCallback<Unreadbean>(null) {
                    @Override
                    protected void Success(Unreadbean result) {
                        if (result.getResultStatu().equals("true")) {
                            // A page number at or below the last one loaded means a reload, so the
                            // list is replaced: after pages 1 and 2 size is 2, so asking for page
                            // 1 or 2 clears, while page 3 appends to the existing items.
                            if (size >= config.getPosition()) {
                                listBeans.clear();
                            }
                            listBeans.addAll(result.getArticleList());
                            // Without an adapter, before Adapter or after Cancle, the method
                            // returns here, so neither the listener nor size is updated.
                            if (unreadvideoAdapter == null) return;

                            unreadvideoAdapter.notifyDataSetChanged();

                            if (pullClick != null) {
                                // IfRefresh picks the pull-down or push-up callback; both get the
                                // total item count, and onSucces then gets it too.
                                if (config.IfRefresh()) {
                                    pullClick.RefreshPullData(listBeans.size());
                                } else {
                                    pullClick.RefreshPushData(listBeans.size());
                                }
                                pullClick.onSucces(listBeans.size());
                            }
                        } else {
                            XToast.error("获取失败").show();
                        }
                        // Reached on success with an adapter and on a status other than "true", so
                        // in both cases the requested page becomes the size for the next
                        // comparison.
                        size = config.getPosition();
                    }
                });
    }
}
