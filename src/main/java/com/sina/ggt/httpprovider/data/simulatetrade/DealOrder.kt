/*
 * Immutable deal record with quantity, price, time, stock and amounts; market, totalMoney and
 * tradeWay are non-null.
 */
package com.sina.ggt.httpprovider.data.simulatetrade

data class DealOrder(
        val dealNum: Int?,
        val dealPrice: Double?,
        val dealTime: Long?,
        val market: String,
        val stockCode: String?,
        val stockName: String?,
        val totalMoney: Double,
        val tradeWay: Int
)
