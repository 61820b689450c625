/*
 * Wraps a count and a nullable list of TopNews items.
 */
package com.sina.ggt.httpprovider.data.news

data class TopNewsListEntity(
    val count: Int?,
    val newsList: List<TopNews>?
)
