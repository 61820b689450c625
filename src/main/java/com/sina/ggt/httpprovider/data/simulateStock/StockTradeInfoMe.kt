/*
 * Non-null variant of the trade summary whose rank text caps at 999+.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class StockTradeInfoMe(
    val dayProfit: Double = 0.0,
    val dayRank: Int = 0,
    val marketAsset: Double = 0.0,
    val marketProfit: Double = 0.0,
    val totalAsset: Double = 0.0,
    val totalRank: Int = 0
) {
    fun getDayRankText(): String {
        return when {
            dayRank == 0 -> "暂未上榜"
            // 1500 shows 999+, unlike StockTradeInfo, which prints 1500+.
            dayRank in 1..999 -> "$dayRank"
            else -> "999+"
        }
    }
}
