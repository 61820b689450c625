/*
 * Player data after joining a game; every field has a default: empty strings, zeros, or new
 * StockTradeInfo and TdTradeInfo instances.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class JoinGameSuccess(
        val image: String? = "",
        val nickName: String? = "",
        val peepCard: Int? = 0,
        val phone: String? = "",
        val resetCard: Int? = 0,
        val stockTradeInfo: StockTradeInfo? = StockTradeInfo(),
        val tdTradeInfo: TdTradeInfo? = TdTradeInfo(),
        val totalBonus: Int? = 0,
        val userName: String? = ""
)
