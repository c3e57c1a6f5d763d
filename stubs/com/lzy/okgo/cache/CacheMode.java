/*
 * Stand-in for OkGo's com.lzy.okgo.cache.CacheMode: the one mode the code sets (no cache, so no
 * cached answer is ever given).
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
