/*
 * Holds a news post; support() is true only when isSupport equals 1.
 */
package com.sina.ggt.httpprovider.data

data class NewsBean(
    val content: String,
    val isSupport: Int,
    val medias: List<Any>,
    val stockList: String,
    val supports: List<Any>,
    val title: String
) {
    fun support(): Boolean = isSupport == 1
}
