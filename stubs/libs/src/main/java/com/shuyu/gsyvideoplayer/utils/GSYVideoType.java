/* Plain stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils), which no registry
 * serves: only the members this app calls. It keeps the chosen display type; with no renderer here,
 * nothing is scaled by it. */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int sShowType;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        sShowType = type;
    }
}
