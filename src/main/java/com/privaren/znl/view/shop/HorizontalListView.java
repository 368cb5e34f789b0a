/*
 * Shows adapter items in a horizontally scrolling strip. It builds only the items that overlap the
 * visible width and measures each item the first time it is reached. Drags and flings change
 * mScrollX through scrollToX, and each change requests a layout. onLayout scraps all children,
 * rebuilds the visible ones from the adapter and records item widths; once it has passed the last
 * item, it fixes the maximum scroll. mChildPositions stays index-aligned with the children so a
 * tap maps back to an adapter position.
 */
package com.privaren.znl.view.shop;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 横向滚动的列表（推荐商品条），支持拖动、惯性滑动和点击条目
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /** 当前横向滚动距离 */
    private int mScrollX;
    /** 已量过的条目宽度，未量过的为 -1 */
    private int[] mItemWidths = new int[0];
    /** 全部条目量过后的最大滚动距离，未知时为 Integer.MAX_VALUE */
    private int mMaxScrollX = Integer.MAX_VALUE;
    /**
     * Detached item views offered back to the adapter as convertView. The list is cleared on a
     * data reset so views from the old data are not reused.
     */
    private final List<View> mScrapViews = new ArrayList<>();
    /**
     * Adapter position of each child, at the same index as getChildAt.
     */
    private final List<Integer> mChildPositions = new ArrayList<>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems(false);
        }

        @Override
        public void onInvalidated() {
            resetItems(true);
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a 30px leftward drag scrolls
                // 30px further. The parent is told not to intercept so it cannot take over the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated so a leftward swipe raises the offset. While the limit is
                // still Integer.MAX_VALUE, scrollToX clamps each step once layout has found the
                // real limit.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        int position = mChildPositions.get(i);
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        resetItems(true);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Sums the known widths before position and stops at the first unmeasured item. Example:
        // widths {100, 120, -1} and position 3 give 220.
        int x = 0;
        for (int i = 0; i < position && i < mItemWidths.length && mItemWidths[i] >= 0; i++) {
            x += mItemWidths[i];
        }
        scrollToX(x);
    }

    private void resetItems(boolean toStart) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        mItemWidths = new int[count];
        Arrays.fill(mItemWidths, -1);
        mMaxScrollX = Integer.MAX_VALUE;
        mScrapViews.clear();
        if (toStart) {
            mScrollX = 0;
        }
        removeAllViewsInLayout();
        mChildPositions.clear();
        requestLayout();
        invalidate();
    }

    private void scrollToX(int x) {
        // With a limit of 140, x = -20 gives 0 and x = 200 gives 140. Layout is requested only
        // when the offset really changes.
        int target = Math.max(0, Math.min(x, mMaxScrollX));
        if (target != mScrollX) {
            mScrollX = target;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see each event first, then the detector sees it too, so drags and taps work
        // over clickable items.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            mScrapViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mChildPositions.clear();
        if (mAdapter == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        // The width table can be shorter than the adapter's count between a data change and the
        // observer callback.
        int count = Math.min(mAdapter.getCount(), mItemWidths.length);
        int x = -mScrollX;
        int position = 0;
        for (; position < count && x < width; position++) {
            int itemWidth = mItemWidths[position];
            // Items known to end at or left of 0 are skipped without being built. Example:
            // mScrollX = 250 and widths {100, 120, -1} skip items 0 and 1 and place item 2 from
            // -30.
            if (itemWidth >= 0 && x + itemWidth <= 0) {
                x += itemWidth;
                continue;
            }
            View scrap = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
            View child = mAdapter.getView(position, scrap, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // A positive width in the params is used exactly. WRAP_CONTENT, MATCH_PARENT or 0
            // measure up to the strip width.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            itemWidth = child.getMeasuredWidth();
            mItemWidths[position] = itemWidth;
            // A newly measured item may still end left of the view. Its width is kept, but the
            // view goes back to scrap.
            if (x + itemWidth > 0) {
                addViewInLayout(child, -1, params, true);
                mChildPositions.add(position);
                child.layout(x, 0, x + itemWidth, child.getMeasuredHeight());
            } else {
                mScrapViews.add(child);
            }
            x += itemWidth;
        }
        // Passing the last item means all widths are known. Example: 500px of content in a 360px
        // strip gives a limit of 140; an offset beyond it is clamped and a further layout is
        // posted.
        if (position >= count) {
            // 所有条目都已量过：最大滚动距离已知
            int total = x + mScrollX;
            mMaxScrollX = Math.max(0, total - width);
            if (mScrollX > mMaxScrollX) {
                mScrollX = mMaxScrollX;
                post(this::requestLayout);
            }
        }
    }
}
