/* Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview), which no registry serves.
 * Fills the menu of each new row with its items. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
