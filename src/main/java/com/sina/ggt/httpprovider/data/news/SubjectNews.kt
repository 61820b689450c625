/*
 * Models a news item shown in a multi-type list: the nullable fields arrive from the server, and
 * computed properties turn them into display values. getItemType picks the row's view type from
 * dataType. stockList chooses a stock source from columnType and attributes. videoShowTime and
 * readCount format showTime and hitCount into label text.
 */
package com.sina.ggt.httpprovider.data.news

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.sina.ggt.httpprovider.utils.FormatterUtils

//资讯详情
data class SubjectNews(
    val appImageUrlList: List<String>? = null,
    val baseHitCount: Long? = null,
    val basePraisesCount: Long? = null,
    val columnCodes: List<String>? = null,
    val content: String? = null,
    val dataType: Int? = null,
    var hitCount: Long? = null,
    var introduction: String? = null,
    var isSupport: Int? = null, //1 已赞
    var labels: List<TopNewsLabel>? = null,
    var newsId: String? = null,
    val reviewCount: Long? = null,
    var praisesCount: Long? = null,
    val showTime: Long? = null,
    val analyseStockList: List<AnalyseStock>? = null,
    val sortTimestamp: Long? = null,
    val subName: String? = null,
    val source: String? = null,
    val description: String? = null,
    var title: String? = null,
    var topStatus: Int? = null,
    val attributes: VideoAttributes? = null,
    var isRead: Boolean = false,
    var columnCode: String? = "",
    var columnBeans: List<SubjectNewsColumn>? = null,
    var isLoadedVideoUrl: Boolean = false//是否获取了点播地址
) : MultiItemEntity {

    /**
     * Declared outside the primary constructor, so it must be set after construction, and the data
     * class's equals, hashCode and copy ignore it.
     */
    var columnType: Int? = null //1= 普通智能解析

    val stockList: List<AnalyseStock> get() {
        // A columnType of 2 with flash-news attributes uses the attributes' list, 1 uses
        // analyseStockList, and any other value, null included, gives an empty list.
        if (columnType == 2 && attributes?.isFlashNews() == true) {
            return attributes.getAnalyseStockList()
        }
        return if (columnType == 1) getAiAnalyseStockList() else ArrayList()
    }

    private fun getAiAnalyseStockList(): List<AnalyseStock> {
        if (analyseStockList == null) {
            return ArrayList()
        }
        // map changes each element in place by copying exchange into stockExchange, so the result
        // holds the same objects as analyseStockList.
        return analyseStockList.map {
            it.stockExchange = it.exchange
            it
        }.toList()
    }

    val supportStatus: Boolean get() {
        // Only a value of exactly 1 counts as liked.
        return isSupport.intOrZero() == 1
    }

    companion object {
        const val ITEM_TYPE_NO_DATA = 0x0100//没有数据
        const val ITEM_TYPE_ARTICLE = 0x0101//图文
        const val ITEM_TYPE_VIDEO = 0x0102//视频
    }

    override fun getItemType(): Int {
        // A dataType of 3 gives the article type, 4 the video type, and anything else, null
        // included, the no-data type.
        return when (dataType) {
            3 -> ITEM_TYPE_ARTICLE
            4 -> ITEM_TYPE_VIDEO
            else -> ITEM_TYPE_NO_DATA
        }
    }

    val videoShowTime: String get() {
        return FormatterUtils.formatterShowTime(showTime.longOrZero())
    }

    val readCount: String get() {
        val builder = StringBuffer("")
        val count: Long = hitCount.longOrZero()
        // Time and count are joined by " | " when both are positive; a positive time with a zero
        // count gives the time alone; when both are zero or less, the label is empty.
        if (showTime.longOrZero() > 0 && count > 0) {
            builder.append("${FormatterUtils.formatterShowTime(showTime.longOrZero())} | ${FormatterUtils.formatterReadCount(count)}阅")
        } else if (showTime.longOrZero() > 0) {
            builder.append("${FormatterUtils.formatterShowTime(showTime.longOrZero())}")
        } else if (count > 0) {
            builder.append("${FormatterUtils.formatterReadCount(count)}阅")
        }
        return builder.toString()
    }
}
