package com.sina.ggt.httpprovider.data.simulategame

//牛股王细节信息
data class StockTradeInfo(val totalAsset: Double = 0.00,//总资产
                          val marketProfit: Double?,//市值收益额
                          val marketAsset: Double = 0.00,//市值额
                          val totalProfitRatio: Double?,//总收益率
                          val dayProfitRatio: Double?,//日收益率
                          val dayProfit: Double?,//日收益
                          val totalRank: Long?,//总收益排名
                          val dayRank: Long?//日收益排名
)
