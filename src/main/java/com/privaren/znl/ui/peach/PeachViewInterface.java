/*
 * Common contract for peach views: set up the list, reload data, start adding.
 */
package com.privaren.znl.ui.peach;

import android.app.Activity;

public interface PeachViewInterface {
    public void initRecycle();
    public void notificAdapter();
    public void bottomLineIntent(Activity activity);

}
