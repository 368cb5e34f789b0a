/*
 * Turns a long press on a grid cell into a drag. The GestureDetector only sees touches while no
 * drag is running, and its long press calls startDrag. startDrag draws the cell into a translucent
 * bitmap on the root view's overlay, hides the cell and sets mDragPosition. While mDragPosition is
 * 0 or more, onTouchEvent moves the image on every move. On up or cancel it resets the grid,
 * restores the cell, clears the drag fields and reports the drop.
 */
package com.privaren.znl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 图片网格：长按一张图片后可拖动它，开始拖动时回调 onMoveListener，松手时回调
 * onUninstallListener(手指的 y, 图片位置)，y 以界面内容区（android.R.id.content）为坐标系，
 * 由界面判断是否拖到了删除区。网格高度展开到全部行。
 */
public class MoveGridView extends GridView {
    private UninstallListener mUninstallListener;
    private final GestureDetector mGestureDetector;
    /** 正在拖动的位置，-1 表示没有拖动 */
    private int mDragPosition = -1;
    private View mDragCell;
    private BitmapDrawable mDragImage;
    /**
     * The view whose overlay holds the drag image, kept so that release removes the image from the
     * same overlay it was added to.
     */
    private View mOverlayHost;
    /**
     * The finger's position inside the cell at the long press. The image keeps that point under
     * the finger instead of jumping so its top-left corner sits there.
     */
    private int mOffsetX, mOffsetY;
    /**
     * A reused buffer for getLocationInWindow, so move events do not allocate a new array.
     */
    private final int[] mLocation = new int[2];

    public MoveGridView(Context context) {
        this(context, null);
    }

    public MoveGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public MoveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }
        });
    }

    public void setOnUninstallListener(UninstallListener listener) {
        mUninstallListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. Passing
        // it with AT_MOST lets the grid take the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void startDrag(MotionEvent e) {
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        if (position == INVALID_POSITION) {
            return;
        }
        // pointToPosition returns an adapter position, while getChildAt expects a child index, so
        // the first visible position is subtracted. For example, position 7 with first visible 4
        // is child 3.
        View cell = getChildAt(position - getFirstVisiblePosition());
        // A missing or zero-sized cell ends the drag before it starts, because Bitmap.createBitmap
        // rejects a zero width or height.
        if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        mDragImage = new BitmapDrawable(getResources(), bitmap);
        // Alpha 200 out of 255 leaves the image partly see-through.
        mDragImage.setAlpha(200);
        mOffsetX = (int) e.getX() - cell.getLeft();
        mOffsetY = (int) e.getY() - cell.getTop();
        // 影像画在整个窗口的浮层上，才能拖出网格
        mOverlayHost = getRootView();
        mOverlayHost.getOverlay().add(mDragImage);
        // A new drawable has empty bounds and would draw nothing, so the bounds are set at once
        // under the finger.
        moveDragImage(e);
        mDragCell = cell;
        mDragCell.setVisibility(View.INVISIBLE);
        mDragPosition = position;
        // Stops an enclosing scroll container from taking the following moves, so ACTION_MOVE
        // events keep arriving here.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mUninstallListener != null) {
            // At the start of a drag, both arguments are the starting position.
            mUninstallListener.onMoveListener(position, position);
        }
    }

    private void moveDragImage(MotionEvent e) {
        getLocationInWindow(mLocation);
        // Converts grid coordinates to window coordinates for the root overlay. For example, a
        // grid at window y 300, a finger at y 120 in the grid and mOffsetY 40 put the image top at
        // 380.
        int left = mLocation[0] + (int) e.getX() - mOffsetX;
        int top = mLocation[1] + (int) e.getY() - mOffsetY;
        mDragImage.setBounds(left, top, left + mDragImage.getBitmap().getWidth(), top + mDragImage.getBitmap().getHeight());
        mOverlayHost.invalidate();
    }

    /** 手指在内容区坐标系中的 y */
    private int contentY(MotionEvent e) {
        // For example, a grid at window y 300, a finger at y 50 in the grid and a content view at
        // window y 80 give 270.
        getLocationInWindow(mLocation);
        int y = mLocation[1] + (int) e.getY();
        View content = getRootView().findViewById(android.R.id.content);
        if (content != null) {
            content.getLocationInWindow(mLocation);
            y -= mLocation[1];
        }
        return y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before a drag starts, each event goes both to the detector, to spot a long press, and to
        // GridView, so taps and scrolling still work.
        if (mDragPosition < 0) {
            mGestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragImage(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 让列表和手势复位，但不把这次抬起当作点击
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                mGestureDetector.onTouchEvent(cancel);
                cancel.recycle();
                // The position is copied here because mDragPosition is reset before the listener
                // runs.
                int position = mDragPosition;
                mOverlayHost.getOverlay().remove(mDragImage);
                mOverlayHost.invalidate();
                mDragImage = null;
                mDragCell.setVisibility(View.VISIBLE);
                mDragCell = null;
                mDragPosition = -1;
                if (mUninstallListener != null) {
                    // The drop is reported only after the overlay image, the hidden cell and the
                    // drag position have all been cleared.
                    mUninstallListener.onUninstallListener(contentY(ev), position);
                }
                break;
        }
        // During a drag every event is consumed, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }
}
