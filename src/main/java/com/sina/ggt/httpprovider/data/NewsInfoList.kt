/*
 * Holds one page of news items plus an item count and optional video and VIP subject groupings.
 */
package com.sina.ggt.httpprovider.data

data class NewsInfoList(
        val count: Int,
        val newsList: List<NewsInfo>,
        val videoSubject: NewsSubjectInfo?,
        val vipsSubject: NewsSubjectInfo?) {

    var clsSubject: NewsSubjectInfo? = null
        private set
}
