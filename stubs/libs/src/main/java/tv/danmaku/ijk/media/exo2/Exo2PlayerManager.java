/* Plain stand-in for GSYVideoPlayer-exo2's Exo2PlayerManager (tv.danmaku.ijk.media.exo2), which no registry
 * serves: ExoPlayer can't be had here, so this is only the class the app names to PlayerFactory. */
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
