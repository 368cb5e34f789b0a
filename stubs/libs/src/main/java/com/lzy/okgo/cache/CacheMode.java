/* Stand-in for OkGo's CacheMode (com.lzy.okgo.cache), which no registry serves: only the members this app calls. */
package com.lzy.okgo.cache;

/**
 * Cache policy of the requests. The app only ever asks for none.
 */
public enum CacheMode {
    NO_CACHE
}
