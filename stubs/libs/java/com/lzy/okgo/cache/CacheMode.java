/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the cache modes the app names.
 * DEFAULT keeps nothing locally. REQUEST_FAILED_READ_CACHE keeps the last successful body of each
 * request in memory and, when that request later fails, hands it to AbsCallback.onCacheSuccess
 * before onError.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    REQUEST_FAILED_READ_CACHE
}
