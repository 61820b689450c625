/*
 * Pairs an author id with a millisecond timestamp; AudioBannerStore stores lists of these as Gson
 * JSON.
 */
package com.soltetec.newstar.module.headline.publisher.util

class AudioBanner(private val authorId: String, private var timestamp: Long) {
    fun getAuthorId() = authorId
    fun getTimestamp() = timestamp
}
