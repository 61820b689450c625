/*
 * Wraps a list of NewsItem with code, msg and currentTime values.
 */
package com.sina.ggt.httpprovider.data

data class NewsData(
    val code: Int,
    val currentTime: Long,
    val `data`: List<NewsItem>,
    val msg: String
)
