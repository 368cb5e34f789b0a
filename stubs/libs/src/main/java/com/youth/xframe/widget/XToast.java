/* Stand-in for XFrame's XToast (com.youth.xframe.widget), which no registry serves: only the members this app calls. */
package com.youth.xframe.widget;

import android.widget.Toast;

import com.youth.xframe.XFrame;

/**
 * Makes short toasts from the context given to XFrame.init; the caller shows them.
 */
public class XToast {

    private XToast() {
    }

    public static Toast error(String message) {
        return make(message);
    }

    /**
     * duration is Toast.LENGTH_SHORT / LENGTH_LONG or a time in milliseconds, which is shown as
     * the nearer of the two (2 s and 3.5 s).
     */
    public static Toast error(String message, int duration) {
        if (duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG) {
            duration = duration > 2750 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        return make(message, duration);
    }

    public static Toast success(String message) {
        return make(message);
    }

    private static Toast make(String message) {
        return make(message, Toast.LENGTH_SHORT);
    }

    private static Toast make(String message, int duration) {
        return Toast.makeText(XFrame.getContext(), message, duration);
    }
}
