package com.privaren.znl.tools;

import android.content.Context;

/**
 * Converts dp values to pixels of the device screen.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
