/*
 * Gson position record keyed by id and varieties; helpers classify it.
 */
package com.sina.ggt.httpprovider.data.simulateStock

import com.google.gson.annotations.SerializedName

data class TDHold(
    @SerializedName("id")
    var tradeId: String,
    @SerializedName("varieties")
    var contractName: String,
    var tradeNum: Int = 0,
    var tradeWay: Int, //0买多，1空
    var openPrice: Float,//持仓均价
    var openTime: Float,
    var profit: Float?,
    var profitRate: String?
) {
    /**
     * Values other than 0 or 1 make both direction checks false.
     */
    fun isBuyUp() = tradeWay == 0

    fun isSellDown() = tradeWay == 1

    /**
     * Case-insensitive substring checks, so AG anywhere in the name counts.
     */
    fun isAg() = contractName.contains("Ag", true)

    fun isAu() = contractName.contains("Au", true)
}
