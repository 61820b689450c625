/*
 * Holds one news item as deserialized fields plus client-side state such as a read flag and
 * tracking strings. The stocks getter builds Stock objects from the attribute's JSON string with
 * Gson on every read.
 */
package com.sina.ggt.httpprovider.data

import com.lorneza.data.Stock
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class VipNewsInfo(
    val attribute: Attr,
    val author: RecommendAuthor,
    val authorId: String,
    val baseHitCount: Int,
    val basePraisesCount: Int,
    val columnBeans: List<ColumnInfo>?,
    val columnCodes: List<String>,
    val content: String,
    val dataType: Int,
    val ext: Any,
    var hitCount: Long?,
    val introduction: String?,
    val isShowColumn: Int,
    var isSupport: Int? = 0,
    val labels: List<Any>,
    val lockStatus: Int,
    val newsId: String,
    val paidContent: String,
    var praisesCount: Long? = 0,
    val publishTime: Long,
    val reviewCount: Long = 0,
    val showTime: Long,
    val sortTimestamp: Long,
    val source: String,
    val title: String,
    val topStatus: Int? = 0
) {
    var hasRead = false
    /**
     * Only a topStatus of exactly 1 counts; null or any other value gives false.
     */
    fun isTop(): Boolean = topStatus == 1
    /**
     * Same rule as isTop: only an isSupport of 1 is true.
     */
    val support: Boolean
        get() = isSupport == 1

    val appImageUrlList: List<String> = emptyList()

    /**
     * Separate mutable list, not filled from stocks by this class.
     */
    var stockList: List<Stock>? = arrayListOf()

    // Stocks parsed from the attribute's JSON, skipping entries without a name
    val stocks: List<Stock>?
        get() {
            // Parsed anew on each access; if the JSON is null, the getter returns null.
            val list: List<SpecialTopicStock>? =
                Gson().fromJson<List<SpecialTopicStock>>(
                    attribute.stockList,
                    object :
                        TypeToken<List<SpecialTopicStock?>?>() {}.type
                )
            // Entries with a null or blank name are dropped; other fields are copied as given.
            return list?.filterNot { it.stockName.isNullOrBlank() }?.map {
                val stock = Stock()
                stock.symbol = it.stockCode
                stock.market = it.stockMarket
                stock.name = it.stockName
                stock.exchange = it.stockExchange
                stock
            }
        }

    var trackSource = ""

    var trackTitle = ""
}
