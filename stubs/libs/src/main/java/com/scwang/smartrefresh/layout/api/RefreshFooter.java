/* Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh.layout.api), which no
 * registry serves: only what the stand-in layout needs to show a footer below its content. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The view shown below the content; the layout sets its height while pulling and loading. */
    View getView();

    /** While the user pulls up: the pulled distance over the distance that starts a load-more. */
    void onPulling(float percent);

    void onRefreshing();

    void onFinish();
}
