/* Stand-in for XFrame's XFrame (com.youth.xframe), which no registry serves: only the members this app calls. */
package com.youth.xframe;

import android.content.Context;

/**
 * Keeps the application context that the other XFrame stand-ins (XToast) work with.
 */
public class XFrame {

    private static Context context;

    private XFrame() {
    }

    /**
     * Call once, from the Application. Only the application context is kept, so no activity leaks.
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("XFrame.init(Context) was not called");
        }
        return context;
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }
}
