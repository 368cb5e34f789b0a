/* Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener), which
 * no registry serves. Called when a pull down at the top of the content is let go past the refresh distance. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
