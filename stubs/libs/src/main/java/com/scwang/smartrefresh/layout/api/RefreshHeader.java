/* Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh.layout.api), which no
 * registry serves: only what the stand-in layout needs to show a header above its content. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view shown above the content; the layout sets its height while pulling and refreshing. */
    View getView();

    /** While the user pulls: the pulled distance over the distance that starts a refresh. */
    void onPulling(float percent);

    void onRefreshing();

    void onFinish();
}
