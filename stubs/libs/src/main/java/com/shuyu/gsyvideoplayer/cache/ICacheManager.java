/* Plain stand-in for GSYVideoPlayer's ICacheManager (com.shuyu.gsyvideoplayer.cache), which no registry
 * serves: a video renderer can't be had here, so a cache manager is only a type to name. */
package com.shuyu.gsyvideoplayer.cache;

public interface ICacheManager {
}
