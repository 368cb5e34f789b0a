package com.privaren.znl.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that never scrolls vertically on its own, so a grid inside a ScrollView lays out every
 * cell and the page scrolls as one.
 */
public class MGridLayoutManager extends GridLayoutManager {
    public MGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    //禁止纵向滑动
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
