/* Plain stand-in for GSYVideoPlayer-exo2's ExoPlayerCacheManager (tv.danmaku.ijk.media.exo2), which no
 * registry serves: ExoPlayer can't be had here, so this is only the class the app names to CacheFactory. */
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

public class ExoPlayerCacheManager implements ICacheManager {
}
