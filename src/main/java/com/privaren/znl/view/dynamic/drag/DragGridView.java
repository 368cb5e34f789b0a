/*
 * GridView that lets an entry be reordered by dragging a snapshot of its cell. The host calls
 * startDrag, typically from a long press; dispatchTouchEvent records the latest touch point it
 * needs. onTouchEvent then moves the snapshot on each move, asks MyAdapter.moveItem to shift the
 * entry under the finger, and on up or cancel removes the snapshot and reports the final position.
 * The snapshot lives in the view overlay while the real cell at mDragPosition is kept invisible,
 * reapplied after every layout.
 */
package com.privaren.znl.view.dynamic.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.privaren.znl.view.dynamic.adapter.MyAdapter;

/**
 * 可拖动排序的网格：startDrag 后格子的影像跟随手指，经过别的格子时把栏目移到那里，
 * 开始和结束时通知 DragCallback。网格高度展开到全部行（放在 ScrollView 中使用）。
 */
public class DragGridView extends GridView {
    private DragCallback mDragCallback;
    /** 正在拖动的栏目当前所在位置，-1 表示没有拖动 */
    private int mDragPosition = -1;
    private BitmapDrawable mDragImage;
    /**
     * Latest touch point in grid coordinates, updated for every event before it is handled.
     */
    private float mLastX, mLastY;
    /** 手指相对被拖格子左上角的偏移 */
    private int mOffsetX, mOffsetY;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragCallback(DragCallback callback) {
        mDragCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a very large size that still fits a MeasureSpec; with AT_MOST
        // the grid measures all its rows instead of scrolling by itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 开始拖动 position 处的格子（在长按回调中调用）
     */
    public void startDrag(int position) {
        // getChildAt takes an index among visible children, so the adapter position is offset by
        // the first visible one; a position off screen gives null and the drag does not start.
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the cell into a bitmap captures it as it looks now, badge included.
        cell.draw(new Canvas(bitmap));
        mDragImage = new BitmapDrawable(getResources(), bitmap);
        mDragImage.setAlpha(200);
        // The offset keeps the finger on the same point of the snapshot: a touch at (130,70) on a
        // cell whose top left is (100,40) gives an offset of (30,30). mLastX and mLastY must be
        // from the current touch.
        mOffsetX = (int) mLastX - cell.getLeft();
        mOffsetY = (int) mLastY - cell.getTop();
        moveDragImage();
        // The snapshot is drawn in the overlay above the children, so it is not clipped by or laid
        // out with them.
        getOverlay().add(mDragImage);
        mDragPosition = position;
        updateCellVisibility();
        // Stops the parent from taking over the rest of this gesture, for example to scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mDragCallback != null) {
            mDragCallback.startDrag(position);
        }
    }

    private void moveDragImage() {
        int left = (int) mLastX - mOffsetX;
        int top = (int) mLastY - mOffsetY;
        mDragImage.setBounds(left, top, left + mDragImage.getBitmap().getWidth(), top + mDragImage.getBitmap().getHeight());
    }

    /** 拖动中被拖的格子留空，只显示跟随手指的影像 */
    private void updateCellVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mDragPosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // moveItem refreshes the adapter and triggers a new layout that may reuse views
        // differently, so hiding is redone to keep the blank cell on the dragged entry.
        updateCellVisibility();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch so the values are current both in onTouchEvent and in a
        // long-press handler that calls startDrag.
        mLastX = ev.getX();
        mLastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress the grid handles touches normally, including clicks and long
        // presses.
        if (mDragPosition < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragImage();
                invalidate();
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // pointToPosition gives INVALID_POSITION between cells, and only a MyAdapter can
                // reorder; with another adapter the snapshot still follows the finger but nothing
                // moves.
                if (target != INVALID_POSITION && target != mDragPosition && getAdapter() instanceof MyAdapter) {
                    ((MyAdapter) getAdapter()).moveItem(mDragPosition, target);
                    // The entry now sits at target, so later moves start from there: dragging from
                    // 0 across 1 to 2 calls moveItem(0,1) and then moveItem(1,2).
                    mDragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 让列表复位按下状态，但不把这次抬起当作点击（编辑状态下点击会删除栏目）
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // Saved before the reset below because the callback needs the final position.
                int endPosition = mDragPosition;
                getOverlay().remove(mDragImage);
                mDragImage = null;
                mDragPosition = -1;
                updateCellVisibility();
                if (mDragCallback != null) {
                    mDragCallback.endDrag(endPosition);
                }
                break;
        }
        // Every event of a drag is consumed, so it never reaches the normal grid click handling.
        return true;
    }
}
