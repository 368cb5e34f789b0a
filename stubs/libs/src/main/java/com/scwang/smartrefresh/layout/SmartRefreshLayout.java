/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves: only the
 * members this app calls. A vertical layout around its one content child, with the header above and the
 * footer below it. Dragging down while the content is at its top, or up while it is at its end, by more
 * than twice the refresh height (60dp) and letting go calls onRefresh or onLoadmore; finishRefresh() and
 * finishLoadmore() end them. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library extends ViewGroup, supports nested scrolling, animates its header and footer, and
 * adds a default header and footer when none is set; this stub is a LinearLayout whose two boxes
 * change height at once, and a header or footer never set leaves its box empty.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    /** The header and footer follow the finger at half its speed. */
    private static final float FRICTION = 2f;
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final FrameLayout mHeaderBox;
    private final FrameLayout mFooterBox;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadmoreListener mOnLoadmoreListener;
    private float mInitialX;
    private float mInitialY;
    private int mPull = PULL_NONE;
    private float mPercent;
    private boolean mRefreshing;
    private boolean mLoading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeaderBox = new FrameLayout(context);
        mFooterBox = new FrameLayout(context);
        addView(mHeaderBox, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mFooterBox, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The content child from the layout file goes between the header and the footer, filling the rest. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            removeView(content);
            addView(content, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        mRefreshHeader = header;
        mHeaderBox.removeAllViews();
        mHeaderBox.addView(header.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        mFooterBox.removeAllViews();
        mFooterBox.addView(footer.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mOnLoadmoreListener = listener;
        return this;
    }

    /**
     * The header box drops to zero height at once, while the library first shows the finished
     * state and then animates the header away.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        setBoxHeight(mHeaderBox, 0);
        if (mRefreshHeader != null) {
            mRefreshHeader.onFinish();
        }
        return this;
    }

    /**
     * As with finishRefresh, the footer hides at once, with no finish state or animation as in the
     * library.
     */
    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        setBoxHeight(mFooterBox, 0);
        if (mRefreshFooter != null) {
            mRefreshFooter.onFinish();
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mPull = PULL_NONE;
                mPercent = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfNeeded(ev);
                break;
            default:
                break;
        }
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mPull = PULL_NONE;
                mPercent = 0f;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    startPullIfNeeded(ev);
                }
                if (mPull != PULL_NONE) {
                    showPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != PULL_NONE) {
                    int pull = mPull;
                    mPull = PULL_NONE;
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && mPercent >= 1f;
                    if (pull == PULL_DOWN) {
                        if (start) {
                            startRefresh();
                        } else {
                            finishRefresh();
                        }
                    } else {
                        if (start) {
                            startLoadmore();
                        } else {
                            finishLoadmore();
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void startPullIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mInitialX;
        float dy = ev.getY() - mInitialY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        View content = getContent();
        if (dy > 0 && !canScroll(content, -1)) {
            mPull = PULL_DOWN;
        } else if (dy < 0 && !canScroll(content, 1)) {
            mPull = PULL_UP;
        }
    }

    private void showPull(float y) {
        float dy = mPull == PULL_DOWN ? y - mInitialY : mInitialY - y;
        int offset = (int) (Math.max(0f, dy) / FRICTION);
        mPercent = offset / (float) mRefreshHeight;
        if (mPull == PULL_DOWN) {
            setBoxHeight(mHeaderBox, offset);
            if (mRefreshHeader != null) {
                mRefreshHeader.onPulling(mPercent);
            }
        } else {
            setBoxHeight(mFooterBox, offset);
            if (mRefreshFooter != null) {
                mRefreshFooter.onPulling(mPercent);
            }
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setBoxHeight(mHeaderBox, mRefreshHeight);
        if (mRefreshHeader != null) {
            mRefreshHeader.onRefreshing();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        setBoxHeight(mFooterBox, mRefreshHeight);
        if (mRefreshFooter != null) {
            mRefreshFooter.onRefreshing();
        }
        if (mOnLoadmoreListener != null) {
            mOnLoadmoreListener.onLoadmore(this);
        }
    }

    /** The one child that is neither the header nor the footer box. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderBox && child != mFooterBox) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View content, int direction) {
        if (content == null) {
            return false;
        }
        if (content instanceof AbsListView) {
            return ((AbsListView) content).canScrollList(direction);
        }
        return content.canScrollVertically(direction);
    }

    private static void setBoxHeight(View box, int height) {
        LayoutParams lp = (LayoutParams) box.getLayoutParams();
        lp.height = Math.max(0, height);
        box.setLayoutParams(lp);
    }
}
