/*
 * Groups profile strings, card counts, a bonus total and two nested trade summaries; every field
 * has a default, so it can be built with no arguments.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class UserGameInfoMe(
    val image: String = "",
    val nickName: String = "",
    val peepCard: Int = 0,//透视卡
    val phone: Any = Any(),
    val resetCard: Int = 0,//重置卡
    val stockTradeInfo: StockTradeInfoMe = StockTradeInfoMe(),
    val tdTradeInfo: TdTradeInfoMe = TdTradeInfoMe(),
    val totalBonus: Double = 0.0,
    val userName: String = ""
)
