/*
 * Bundles a subject's code, name and image with a NewsInfo list; only the list can be reassigned.
 */
package com.sina.ggt.httpprovider.data

data class NewsSubjectInfo(
    val code: String,
    val imageUrl: String,
    val name: String,
    var themeDetailList: List<NewsInfo>
)
