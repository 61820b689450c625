/*
 * Holds one news feed item and converts several source shapes into it. The primary constructor
 * takes the shared fields. Each secondary constructor adapts a `ThemeNewsInfo`, `VipNewsInfo`,
 * `VipTopNewsInfo` or single `ColumnInfo`, then fills extra fields declared in the body. Companion
 * factories build a grouping item, a retyped copy and an empty placeholder. Body fields are left
 * out of the data class's `equals`, `hashCode`, `toString` and `copy`.
 */
package com.sina.ggt.httpprovider.data

import com.lorneza.data.Stock

data class NewsInfo(
        val appImageUrlList: List<String>?,
        var dateType: Int,
        val ext: ExtraInfo?,
        val newsId: String,
        val newsTitle: String,
        val showTime: Long?,
        val sortTimestamp: Long,
        val source: String?,
        var hitCount: Long?,
        val author: RecommendAuthor?,
        val columnBeans: List<ColumnInfo>?,
        val specialColumns: List<NewsInfo>?,
        val subjectCode: String?) {

    /**
     * Only the `ThemeNewsInfo` constructor sets this and the display fields that follow; every
     * other path leaves their defaults.
     */
    var headImage: String? = null
    /**
     * Always an empty string, since no constructor or factory assigns it.
     */
    val subtitle: String = ""
    var periodName: String? = null
    var periodNo: String? = null
    var roomName: String? = null
    var roomNo: String? = null
    var isHot = false
    var hasRead = false
    var topStatus = 0
    var bgImageUrl: String? = null
    var videoDuration: String? = null

    /**
     * Only the two VIP constructors overwrite these tracking defaults.
     */
    var trackSource = ""
    var trackTitle = ""
    var code: String? = ""

    /**
     * Starts as an empty list and is separate from the computed `stocks`.
     */
    var stockList: List<Stock>? = ArrayList()

    // Stocks attached to the first column, or null when there is none
    val stocks: List<Stock>?
        get() = columnBeans?.firstOrNull()?.attributes?.stock?.map {
            // Builds a new list on every read: each item's `code` becomes `symbol`, and market,
            // name and exchange are copied across.
            val stock = Stock()
            stock.symbol = it.code
            stock.market = it.market
            stock.name = it.name
            stock.exchange = it.exchange
            stock
        }

    /**
     * Null `newsId` or `newsTitle` becomes "", and `subjectCode` is always null here.
     */
    constructor(info: ThemeNewsInfo) : this(info.getImages(),
            info.dataType,
            info.ext,
            info.newsId ?: "",
            info.newsTitle ?: "",
            info.showTime,
            info.sortTimestamp,
            info.source,
            info.hitCount,
            info.author,
            info.columnBeans,
            info.specialColumns,
            null) {
        headImage = info.headImage
        periodName = info.periodName
        periodNo = info.periodNo
        roomName = info.roomName
        roomNo = info.roomNo
        isHot = info.isHot
        hasRead = info.hasRead
        topStatus = info.topStatus
        bgImageUrl = info.bgImageUrl
        videoDuration = info.videoDuration
    }

    /**
     * Images, `ext` and `specialColumns` are null; only the tracking strings and `hasRead` are
     * copied into body fields.
     */
    constructor(info: VipNewsInfo) : this(null,
            info.dataType,
            null,
            info.newsId,
            info.title,
            info.showTime,
            info.sortTimestamp,
            info.source,
            info.hitCount,
            info.author,
            info.columnBeans,
            null,
            null) {
        trackSource = info.trackSource
        trackTitle = info.trackTitle
        hasRead = info.hasRead
    }

    /**
     * Unlike the `VipNewsInfo` path, this copies only `trackSource`, so `hasRead` stays false.
     */
    constructor(info: VipTopNewsInfo) : this(null,
            info.dataType,
            null,
            info.newsId,
            info.title,
            info.showTime,
            info.sortTimestamp,
            info.source,
            info.hitCount,
            info.author,
            info.columnBeans,
            null,
            null) {
        trackSource = info.trackSource
    }

    /**
     * Wraps the column as the sole entry of `columnBeans`, so `stocks` reads that column's stock
     * attributes; `sortTimestamp` is 0.
     */
    constructor(info: ColumnInfo, type: Int) : this(null,
            type,
            null,
            info.newsId,
            info.newsTitle,
            null,
            0L,
            null,
            null,
            null,
            listOf(info),
            null,
            null)

    companion object {


        // Makes a grouping item with an empty id. The title comes from `subject.name`, the child
        // items go into `specialColumns`, and `subjectCode` comes from `subject.code`.
        fun createColumnNewsInfo(type: Int,
                                 subject: NewsSubjectInfo,
                                 newsInfoList: List<NewsInfo>?): NewsInfo {
            return NewsInfo(null,
                    type,
                    null,
                    "",
                    subject.name,
                    0L,
                    0L,
                    "",
                    0L,
                    null,
                    null,
                    newsInfoList,
                    subject.code)
        }

        // Calls the constructor instead of `copy`, so `specialColumns` and `subjectCode` are
        // dropped and body fields reset. For example, an item with `hasRead = true` returns with
        // `hasRead = false` and `headImage = null`.
        fun convertNewType(newType: Int, old: NewsInfo): NewsInfo {
            return NewsInfo(old.appImageUrlList,
                    newType,
                    old.ext,
                    old.newsId,
                    old.newsTitle,
                    old.showTime,
                    old.sortTimestamp,
                    old.source,
                    old.hitCount,
                    old.author,
                    old.columnBeans,
                    null,
                    null)
        }

        // Builds a placeholder with type 3, empty id and title, and all lists null.
        fun createEmptyData(): NewsInfo {
            return NewsInfo(null,
                    3,
                    null,
                    "",
                    "",
                    0L,
                    0L,
                    "",
                    0L,
                    null,
                    null,
                    null,
                    null)
        }
    }
}
