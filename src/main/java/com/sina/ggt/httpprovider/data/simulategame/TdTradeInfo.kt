package com.sina.ggt.httpprovider.data.simulategame

//择时达人细节信息
data class TdTradeInfo(val dayProfit: Int,//日收益
                       val dayRank: Long,//日收益排名
                       val marketProfit: Double?,//市值收益额
                       val totalAsset: Double?,//总资产
                       val totalRank: Long//总收益排名
)
