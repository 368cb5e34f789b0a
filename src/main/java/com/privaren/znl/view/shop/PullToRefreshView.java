/*
 * Stacks a header, the inflated content and a footer in a vertical LinearLayout, and moves the
 * whole column by changing the header's top margin. onInterceptTouchEvent takes over a vertical
 * drag once it passes the touch slop and pullDirection finds the content at its top or bottom with
 * a listener set. onTouchEvent then moves the margin by half the finger travel and switches the
 * label between pull and release. On a lift past the threshold, the margin is pinned, the state
 * becomes refreshing and the listener runs; no new pull starts while either side is refreshing.
 */
package com.privaren.znl.view.shop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container around one scrolling view (its child in the layout). Pulling the content
 * down while it shows its top reveals a header, and letting go past the header's height calls
 * the header listener; pulling up at the bottom does the same with a footer and the footer
 * listener. The header or footer stays until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final View mHeaderView;
    private final TextView mHeaderText;
    private final TextView mHeaderUpdated;
    private final View mFooterView;
    private final TextView mFooterText;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    /**
     * Distance a finger must move before a drag counts as a pull.
     */
    private final int mTouchSlop;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    private int mHeaderState = STATE_PULL;
    private int mFooterState = STATE_PULL;
    private int mPullDirection = PULL_NONE;
    /**
     * Y that the current drag is measured from. It is rebased when a direction is chosen so that
     * the margin starts from rest.
     */
    private float mDownY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER);
        mHeaderText = label(context, 15, "#333333");
        mHeaderUpdated = label(context, 12, "#888888");
        mHeaderUpdated.setVisibility(GONE);
        header.addView(mHeaderText);
        header.addView(mHeaderUpdated);
        mHeaderView = header;
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative margin equal to the header height keeps the header above the top edge. Every
        // other position of the column is set through this margin.
        headerParams.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, headerParams);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterText = label(context, 15, "#333333");
        footer.addView(mFooterText);
        mFooterView = footer;

        showHeaderState(STATE_PULL);
        showFooterState(STATE_PULL);
    }

    private static TextView label(Context context, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer goes after the content, which fills the view, so it stays out of sight
        // until the content is pulled up.
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated == null) {
            mHeaderUpdated.setVisibility(GONE);
        } else {
            mHeaderUpdated.setVisibility(VISIBLE);
            mHeaderUpdated.setText(lastUpdated);
        }
    }

    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-mHeaderHeight);
        showHeaderState(STATE_PULL);
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // Passing null hides the last-updated line.
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        // The footer is revealed through the header's margin too, so resetting that margin hides
        // it.
        setHeaderTopMargin(-mHeaderHeight);
        showFooterState(STATE_PULL);
    }

    /**
     * The scrolling content: the first child after the header.
     */
    private View content() {
        // The constructor inserts the header at index 0, so index 1 is the first inflated child.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int pullDirection(float dy) {
        if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
            return PULL_NONE;
        }
        View content = content();
        if (content == null || content == mFooterView) {
            return PULL_NONE;
        }
        // canScrollVertically(-1) returning false means the content shows its top. A direction is
        // chosen only when its listener is set, and the release handling in onTouchEvent calls
        // that listener.
        if (dy > 0 && mOnHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < 0 && mOnFooterRefreshListener != null && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    mPullDirection = pullDirection(dy);
                    if (mPullDirection != PULL_NONE) {
                        // Rebasing here means onTouchEvent measures the pull from the point of
                        // takeover, not from the first touch.
                        mDownY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following moves of this gesture coming here.
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving makes the column follow the finger at half speed.
                float dy = (event.getY() - mDownY) / 2;
                // If no child took the touch, events arrive here directly, so the direction is
                // chosen here against the halved distance.
                if (mPullDirection == PULL_NONE && Math.abs(dy) > mTouchSlop) {
                    mPullDirection = pullDirection(dy);
                    mDownY = event.getY();
                    dy = 0;
                }
                if (mPullDirection == PULL_DOWN) {
                    // Example with a 180px header: a halved dy of 200 gives a margin of 20. Moving
                    // back up cannot take the margin below -180.
                    int margin = (int) Math.max(-mHeaderHeight, -mHeaderHeight + dy);
                    setHeaderTopMargin(margin);
                    // The label reads release once the header is fully in view.
                    showHeaderState(margin >= 0 ? STATE_RELEASE : STATE_PULL);
                } else if (mPullDirection == PULL_UP) {
                    // Pulling up makes the margin more negative, which shifts the whole column up
                    // and reveals the footer. With a 180px header and a 150px footer, dy = -160
                    // gives -340, past the -330 release line.
                    int margin = (int) Math.min(-mHeaderHeight, -mHeaderHeight + dy);
                    setHeaderTopMargin(margin);
                    showFooterState(margin <= -mHeaderHeight - mFooterHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection == PULL_DOWN) {
                    if (mHeaderState == STATE_RELEASE) {
                        // A margin of 0 keeps the whole header in view while refreshing.
                        setHeaderTopMargin(0);
                        showHeaderState(STATE_REFRESHING);
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                } else if (mPullDirection == PULL_UP) {
                    if (mFooterState == STATE_RELEASE) {
                        // Keeps the footer fully shown while loading more.
                        setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
                        showFooterState(STATE_REFRESHING);
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                }
                // Reset so that the next gesture has to choose a direction again.
                mPullDirection = PULL_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    private void showHeaderState(int state) {
        mHeaderState = state;
        mHeaderText.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
    }

    private void showFooterState(int state) {
        mFooterState = state;
        mFooterText.setText(state == STATE_REFRESHING ? "正在加载..." : state == STATE_RELEASE ? "松开加载更多" : "上拉加载更多");
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
