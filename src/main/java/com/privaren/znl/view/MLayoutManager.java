package com.privaren.znl.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear list that never scrolls vertically on its own, so a list inside a ScrollView lays out
 * every row and the page scrolls as one.
 */
public class MLayoutManager extends LinearLayoutManager {
    public MLayoutManager(Context context) {
        super(context);
    }

    public MLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    //禁止纵向滑动
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
