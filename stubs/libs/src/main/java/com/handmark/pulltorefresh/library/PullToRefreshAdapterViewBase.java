/* Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase (com.handmark.pulltorefresh.library),
 * which no registry serves: only the members this app calls (with OnPreRefreshingAnimListener, which only
 * a fork had). Wraps a real AbsListView: the adapter and item-click listener go to it, and the
 * last-item listener is called when a scroll of the list comes to rest with its last row in view, or
 * when the list is pulled up at its end. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    /**
     * Called just before a refresh starts, e.g. to set the footer's text.
     */
    public interface OnPreRefreshingAnimListener {
        void onPreRefreshingAnim();
    }

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private OnPreRefreshingAnimListener mOnPreRefreshingAnimListener;
    private boolean mScrolled;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    mScrolled = true;
                } else if (mScrolled) {
                    mScrolled = false;
                    notifyIfLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnPreRefreshingAnimListener(OnPreRefreshingAnimListener listener) {
        mOnPreRefreshingAnimListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollList(-1);
    }

    /** At the end of a list that has rows: an empty list is only pulled down. */
    @Override
    protected boolean isReadyForPullEnd() {
        return hasRows() && !getRefreshableView().canScrollList(1);
    }

    @Override
    protected void onPreRefreshing() {
        if (mOnPreRefreshingAnimListener != null) {
            mOnPreRefreshingAnimListener.onPreRefreshingAnim();
        }
    }

    @Override
    protected void onRefreshStarted(boolean fromStart) {
        if (!fromStart) {
            notifyIfLastItemVisible();
        }
    }

    private boolean hasRows() {
        ListAdapter adapter = getRefreshableView().getAdapter();
        return adapter != null && !adapter.isEmpty();
    }

    private void notifyIfLastItemVisible() {
        T view = getRefreshableView();
        if (mOnLastItemVisibleListener != null && hasRows()
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }
}
