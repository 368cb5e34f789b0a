/*
 * ScrollView meant to hold a dragging grid, which stops taking touch events while a drag runs.
 * startDrag and endDrag match DragCallback's methods but the class does not declare that
 * interface, and both ignore the index.
 */
package com.privaren.znl.view.dynamic.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内含可拖动网格的 ScrollView：拖动进行时不拦截触摸事件，手势留给网格
 */
public class DragForScrollView extends ScrollView {
    private boolean isDragging;

    public DragForScrollView(Context context) {
        super(context);
    }

    public DragForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startDrag(int index) {
        isDragging = true;
    }

    public void endDrag(int index) {
        isDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, returning false keeps every move event going to the child grid instead
        // of turning it into a scroll.
        return !isDragging && super.onInterceptTouchEvent(ev);
    }
}
