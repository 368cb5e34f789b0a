/*
 * Wires one NewsModel at a time into the view's XRecyclerView. setNewsModel cancels the old model,
 * then init installs the new model's layout manager and adapter, requests the first page as a
 * refresh, and registers the pull listeners.
 */
package com.privaren.znl.ui.news;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewsPresenter {
    private Context context;
    private NewsMVP.NewsModel newsModel;
    private NewsMVP.NewsView newsView;

    public NewsPresenter(Activity activity) {
        this.context = activity;
        // The cast requires the activity to implement NewsMVP.NewsView, or construction throws
        // ClassCastException.
        this.newsView = (NewsMVP.NewsView) activity;
    }

    public void setNewsModel(NewsMVP.NewsModel newsModel) {
        if (this.newsModel != null) this.newsModel.Cancle();
        this.newsModel = newsModel;
        init();
    }

    public void init() {
        newsView.getRecycleView().setLayoutManager(newsModel.LayoutManager(context));
        newsView.getRecycleView().setAdapter(newsModel.Adapter(context, null));
        newsModel.Config().setIfRefresh(true);
        newsModel.getData(newsModel.Config());
        newsModel.onDataClicking(new NewsMVP.NewsModel.PullClick() {
            @Override
            public void RefreshPullData(int nodateImg) {
                newsView.getRecycleView().refreshComplete();
            }

            @Override
            public void RefreshPushData(int nodateImg) {
                newsView.getRecycleView().loadMoreComplete();
            }

            @Override
            public void onSucces(int size) {
                if (size > 0) {
                    newsView.getRecycleView().setVisibility(View.VISIBLE);
                } else {
                    newsView.getRecycleView().setVisibility(View.GONE);
                }
            }
        });
        // The listener reads the newsModel field each time it fires, so after a switch it always
        // drives the newest model.
        newsView.getRecycleView().setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                newsModel.initSize();
                newsModel.Config().setIfRefresh(true);
                // Refresh resets the model's size through initSize before requesting from getSize.
                // Load more keeps the refresh flag false and requests from one past the current
                // size.
                newsModel.getData(newsModel.setPosition(newsModel.getSize()));
            }

            @Override
            public void onLoadMore() {
                newsModel.Config().setIfRefresh(false);
                newsModel.getData(newsModel.setPosition(newsModel.getSize() + 1));
            }
        });
    }
}
