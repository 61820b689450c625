/*
 * Holds stock identity fields, all nullable; exchange and name are mutable.
 */
package com.sina.ggt.httpprovider.data.news

data class AnalyseStock(
        val exchange: String?,
        var stockExchange: String?,
        val stockCode: String?,
        val stockMarket: String?,
        var stockName: String?
)
