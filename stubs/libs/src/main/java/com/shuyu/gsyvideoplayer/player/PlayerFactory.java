/* Plain stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player), which no registry
 * serves: only the members this app calls. It keeps the chosen player manager class; with no renderer
 * here, nothing plays through it. */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }
}
