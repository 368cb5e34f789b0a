/*
 * A staggered grid layout manager that always reports it cannot scroll vertically, so a
 * RecyclerView using it will not scroll its items vertically; both constructors pass straight to
 * the superclass.
 */
package com.privaren.znl.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MStageredGridLayoutManager extends StaggeredGridLayoutManager {
    public MStageredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MStageredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    //禁止纵向滑动
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
