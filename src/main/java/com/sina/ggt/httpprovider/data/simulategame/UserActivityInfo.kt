/*
 * Holds one user's ranking and profit figures and formats them for display. Each formatter turns a
 * missing value into a "--" placeholder instead of failing.
 */
package com.sina.ggt.httpprovider.data.simulategame

import java.text.DecimalFormat

data class UserActivityInfo(
        val dayProfitRatio: Double?,
        val defeatRatio: Double?,
        val nickName: String,
        val topProfitRatio: Double?,
        val topRank: Long?,
        val totalBonus: Double?,
        val totalProfit: Double?,
        val headImage: String,
        val userName: String,
        val todayRank: Long?
) {

    /**
     * Ranks above 999 are capped: topRank 1500 gives "第999+名", 12 gives "第12名", and null gives
     * "--".
     */
    val rankText: String get() =
            topRank?.let { if (topRank > 999) "第999+名" else "第${topRank}名" } ?: "--"

    fun formatTotalProfit(): String {
        // Groups thousands with two fixed decimals, so 1234567.891 becomes "1,234,567.89" and 0.5
        // becomes "0.50".
        val decimalFormat = DecimalFormat("###,##0.00")
        return totalProfit?.let { decimalFormat.format(it) } ?: "--"
    }

    fun getDoubleString(double: Double?): String {
        val decimalFormat = DecimalFormat("0.00")
        double?.let {
            return decimalFormat.format(double)
        }
        return "--"
    }


    val defeat: String get() {
        val decimalFormat = DecimalFormat("0.0")
        // One decimal plus a percent sign, so 87.25 gives "87.2%" under the default half-even
        // rounding. A null ratio still keeps the sign as "--%".
        return defeatRatio?.let { decimalFormat.format(defeatRatio) + "%" } ?: "--%"
    }
}
