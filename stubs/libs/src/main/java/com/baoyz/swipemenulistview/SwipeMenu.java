/* Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview), which no registry serves: only
 * the members this app calls. The items of one row's menu, in the order they show from left to right. */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
