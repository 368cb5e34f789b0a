/* Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), which no
 * registry serves: only the members this app calls (with the public isHeaderShown() that only a fork had).
 * A vertical LinearLayout around the refreshable view, with a header loading view above it and a footer
 * loading view below it, both built in code. Dragging down while the view is at its top, or up while it
 * is at its end, by more than twice the refresh height (48dp) and letting go starts a refresh and calls
 * the refresh listener; onRefreshComplete() ends it. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called when a refresh starts from either end; isHeaderShown() tells a pull down from a pull up.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when a refresh starts, with one method for each end.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when the last row of the list comes into view.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The loading view follows the finger at half its speed. */
    private static final float FRICTION = 2f;
    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private float mInitialY;
    private int mPull = PULL_NONE;
    private boolean mReleaseReady;
    private boolean mRefreshing;
    private boolean mHeaderShown;
    private CharSequence mFooterRefreshingText = "正在加载...";
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        // The refreshable view takes the XML attributes (divider, columns, padding...), so the
        // padding is kept there only.
        mRefreshableView = createRefreshableView(context, attrs);
        setPadding(0, 0, 0, 0);
        addHeaderLoadingView(mHeaderView);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is at its top, so that a drag down pulls the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is at its end, so that a drag up pulls the footer. */
    protected abstract boolean isReadyForPullEnd();

    /** Puts the header loading view above the refreshable view; a list puts it in its first row. */
    protected void addHeaderLoadingView(View headerView) {
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Runs just before a refresh starts. */
    protected void onPreRefreshing() {
    }

    /** Runs once the refresh listener has been called. */
    protected void onRefreshStarted(boolean fromStart) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * True while the header is pulled or refreshing (a pull down), false for a pull up or at rest.
     */
    public boolean isHeaderShown() {
        return mHeaderShown;
    }

    /** The text the footer shows while it loads. */
    public void setFooterLoadingViewHeaderText(CharSequence text) {
        mFooterRefreshingText = text;
        if (mRefreshing && !mHeaderShown) {
            mFooterView.setText(text);
        }
    }

    /** Ends the refreshing state and hides the loading views. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mReleaseReady = false;
        mHeaderShown = false;
        setLoadingHeight(mHeaderView, 0);
        setLoadingHeight(mFooterView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfNeeded(ev.getY());
                break;
            default:
                break;
        }
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    startPullIfNeeded(ev.getY());
                }
                if (mPull != PULL_NONE) {
                    showPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != PULL_NONE) {
                    boolean fromStart = mPull == PULL_START;
                    mPull = PULL_NONE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mReleaseReady) {
                        startRefreshing(fromStart);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void startPullIfNeeded(float y) {
        float dy = y - mInitialY;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPull = PULL_START;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mPull = PULL_END;
        }
        mHeaderShown = mPull == PULL_START;
    }

    private void showPull(float y) {
        float dy = mPull == PULL_START ? y - mInitialY : mInitialY - y;
        int offset = (int) (Math.max(0f, dy) / FRICTION);
        mReleaseReady = offset >= mRefreshHeight;
        TextView view;
        if (mPull == PULL_START) {
            view = mHeaderView;
            view.setText(mReleaseReady ? "松开刷新" : "下拉刷新");
        } else {
            view = mFooterView;
            view.setText(mReleaseReady ? "松开加载更多" : "上拉加载更多");
        }
        setLoadingHeight(view, offset);
    }

    private void startRefreshing(boolean fromStart) {
        mHeaderShown = fromStart;
        onPreRefreshing();
        mRefreshing = true;
        mReleaseReady = false;
        if (fromStart) {
            mHeaderView.setText("正在刷新...");
            setLoadingHeight(mHeaderView, mRefreshHeight);
        } else {
            mFooterView.setText(mFooterRefreshingText);
            setLoadingHeight(mFooterView, mRefreshHeight);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
        onRefreshStarted(fromStart);
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#555555"));
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setVisibility(GONE);
        return view;
    }

    private static void setLoadingHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = Math.max(0, height);
            view.setLayoutParams(lp);
        }
        view.setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
