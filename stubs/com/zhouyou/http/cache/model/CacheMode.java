/*
 * Replaces com.zhouyou.http.cache.model.CacheMode of EasyHttp (com.zhouyou:rxeasyhttp, not served here):
 * the cache policy of requests. The project only ever asks for NO_CACHE (every request goes to the net).
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
