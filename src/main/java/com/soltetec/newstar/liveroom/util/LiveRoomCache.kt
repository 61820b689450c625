/*
 * Remembers a playback position per stream in an in-memory map keyed by the URL's last path
 * segment. putCache stores position, duration and an elapsed-realtime timestamp. getCachedValue
 * returns that position only if it is under ten minutes old and strictly between zero and the
 * duration, otherwise 0.
 */
package com.soltetec.newstar.liveroom.util

import android.net.Uri
import android.os.SystemClock

/**
 * @see 直播缓存
 */
object LiveRoomCache {
    private val caches = LinkedHashMap<String, CacheEntry>()

    fun getCachedValue(key: String): Long {
        val cacheKey = parseKey(key)
        if (caches[cacheKey] == null) {
            return 0
        }
        val entry: CacheEntry = caches[cacheKey]!!
        if ((getNow() - entry.timestamp) > 10 * 60 * 1000) {
            return 0
        }
        val duration: Long = entry.duration
        val position: Long = entry.position
        return if (0L < position && position < duration) {
            position
        } else {
            0
        }
    }

    fun putCache(key: String, position: Long, duration: Long) {
        val cacheKey = parseKey(key)
        caches[cacheKey] = CacheEntry(cacheKey, position, duration, getNow())
    }

    fun getNow(): Long {
        return SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun clearCache() {
        caches.clear()
    }

    private fun parseKey(url: String): String {
        val uri = Uri.parse(url)
        // URLs without a path segment all share the empty key, so they overwrite each other's
        // entry.
        return uri.lastPathSegment ?: ""
    }

}
