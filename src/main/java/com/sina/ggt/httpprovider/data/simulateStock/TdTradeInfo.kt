/*
 * Holds trade figures in nullable fields; each default is zero or an empty string.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class TdTradeInfo(
    val dayProfit: Int? = 0,
    val dayRank: String? = "",
    val marketProfit: Int? = 0,
    val totalAsset: Double? = 0.0,
    val totalRank: String? = ""
)
