/*
 * Holds a news item's media and attachment fields as nullable strings, with two helpers: one flags
 * flash news by clsType, and the other turns the JSON text in stockList into AnalyseStock objects
 * through Gson, dropping incomplete entries.
 */
package com.sina.ggt.httpprovider.data.news

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class VideoAttributes(
        val appImageUrlList: String?,
        val articleAudio: String?,
        var articleVideo: String?,//视频的url
        val audioDuration: String?,
        val audioImg: String?,
        val audioSource: String?,
        val bgImageUrl: String?,//view的背景图
        val circleNewsId: String?,
        val dataType: String?,//数据类型
        val imageUrl: String?,
        val instrumentList: String?,
        val listImageUrl: String?,
        val newsAESId: String?,
        val clsType: String?,
        val pdfName: String?,
        val pdfUrl: String?,
        val stockList: String?,
        val url: String?,//指向URL的
        val videoDuration: String?,
        val videoImg: String?,
        val videoSource: String?,
        val wenzhangpeitu: String?) {
    fun isFlashNews(): Boolean {
        // Calling equals on the literal keeps a null clsType from throwing; null simply gives
        // false.
        return "-1".equals(clsType)
    }

    // Parses the JSON stock list and keeps only entries with code, name, exchange and market set
    fun getAnalyseStockList(): MutableList<AnalyseStock> {

        // Null and empty strings both return a new empty list, so Gson never sees them.
        if (TextUtils.isEmpty(stockList)) {
            return mutableListOf()
        } else {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AnalyseStock objects rather than maps.
            val set = object : TypeToken<ArrayList<AnalyseStock>>() {}.type
            val gson = Gson()

            val list = gson.fromJson<ArrayList<AnalyseStock>>(stockList, set)
            // The safe calls cover a null parse result, and three parsed stocks with one blank
            // stockName come back as two.
            return list?.filter { !TextUtils.isEmpty(it.stockCode) && !TextUtils.isEmpty(it.stockName) && !TextUtils.isEmpty(it.stockExchange) && !TextUtils.isEmpty(it.stockMarket) }?.toMutableList()
                    ?: mutableListOf()
        }
    }
}
