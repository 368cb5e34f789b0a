/* Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), which no registry serves:
 * only the members this app calls. One button of a row's menu: its background, width in pixels and icon. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable mBackground;
    private int mWidth;
    private int mIcon;

    /** The item's views are built later, with the list's context. */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /** A drawable resource id. */
    public void setIcon(int resId) {
        mIcon = resId;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    int getIcon() {
        return mIcon;
    }
}
