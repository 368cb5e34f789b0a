/* Plain stand-in for GSYVideoPlayer's CacheFactory (com.shuyu.gsyvideoplayer.cache), which no registry
 * serves: only the members this app calls. It keeps the chosen cache manager class; with no renderer
 * here, nothing is cached through it. */
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    private static Class<? extends ICacheManager> sCacheManager;

    private CacheFactory() {
    }

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }
}
