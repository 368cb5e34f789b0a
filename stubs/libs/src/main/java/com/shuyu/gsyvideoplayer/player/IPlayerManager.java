/* Plain stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer.player), which no registry
 * serves: a video renderer can't be had here, so a player manager is only a type to name. */
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
