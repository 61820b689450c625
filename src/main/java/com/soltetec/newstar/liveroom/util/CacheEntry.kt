package com.soltetec.newstar.liveroom.util

/**
 * @see 缓存对象
 */
class CacheEntry(
    private val url: String,
    val position: Long,
    val duration: Long,
    val timestamp: Long
)
