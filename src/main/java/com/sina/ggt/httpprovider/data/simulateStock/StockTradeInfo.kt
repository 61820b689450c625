/*
 * Trade summary; getDayRankText maps the nullable day rank to display text.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class StockTradeInfo(
    val allPosition: List<Any>? = emptyList(),
    val availAssert: Double? = 0.0,
    val dayRank: Int? = 0,
    val dayProfit: Int? = 0,
    val frozenAssert: Int? = 0,
    val initAssert: Double? = 0.0,
    val todayProfitPart: Int? = 0,
    val totalRank: String? = ""
) {
    fun getDayRankText(): String {
        return when {
            dayRank == null || dayRank == 0 -> "暂未上榜"
            // null or 0 gives the unranked text; 250 gives 250; 1200 gives 1200+, keeping the real
            // number.
            dayRank in 1..999 -> "$dayRank"
            else -> "$dayRank+"
        }
    }
}
