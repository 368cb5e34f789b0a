/* Stand-in for XFrame's XHandler (com.youth.xframe.utils.handler), which no registry serves: only the members this app calls. */
package com.youth.xframe.utils.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper, so posted work runs on the UI thread.
 */
public class XHandler extends Handler {

    public XHandler() {
        super(Looper.getMainLooper());
    }
}
