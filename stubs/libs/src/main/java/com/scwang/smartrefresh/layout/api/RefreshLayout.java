/* Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which no
 * registry serves: only what this app and the stand-in layout use. The layout handed to the refresh and
 * load-more listeners. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh: the header hides. */
    RefreshLayout finishRefresh();

    /** Ends a load-more: the footer hides. */
    RefreshLayout finishLoadmore();
}
