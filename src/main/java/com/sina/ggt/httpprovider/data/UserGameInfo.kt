package com.sina.ggt.httpprovider.data

import com.sina.ggt.httpprovider.data.simulategame.StockTradeInfo

/**
 * 游戏中状态用户信息
 */
data class UserGameInfo (
        val image: String,
        val nickName: String,
        val peepCard: Int,//透视卡数量
        val phone: Any,
        val resetCard: Int,//重置卡数量
        val stockTradeInfo: StockTradeInfo,
        val tdTradeInfo: TdTradeInfo?,
        val totalBonus: Double,
        val userName: String
)
