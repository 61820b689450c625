/*
 * Holds a player's simulated-trading account snapshot and turns its nullable figures into display
 * text. Missing trade info or values show "--", and missing ranks show "暂无排行". Bonus and daily
 * profit are rounded half-up to two decimals, while profit, total assets and market value use
 * grouped two-decimal formatting.
 */
package com.sina.ggt.httpprovider.data.simulategame

import java.math.BigDecimal
import java.text.DecimalFormat

data class ActiveInfo(val image: String,//图片
                      val nickName: String?,//昵称
                      val peepCard: Int,//偷瞄卡数量
                      val phone: String?,//手机号
                      val resetCard: Int,//重置卡数量
                      val stockTradeInfo: StockTradeInfo?,//牛股王信息
                      val tdTradeInfo: TdTradeInfo?,//择时达人信息
                      val totalBonus: Double?//总奖励金额
) {
    /**
     *type 0 日盈利排名
     *type 1 总盈利排名
     *其他 暂无排行
     */
    fun getStockRank(type: Int): String {
        val rank = when (type) {
            0 -> stockTradeInfo?.dayRank ?: return "暂无排行"
            1 -> stockTradeInfo?.totalRank ?: return "暂无排行"
            else -> return "暂无排行"
        }
        // Ranks are capped for display: 999 gives "999", while 1500 gives "999+".
        return if (rank <= 999) rank.toString() else "999+"
    }

    val reward: String get() {
        return totalBonus?.let {
            // Building the BigDecimal from the Double's text keeps its decimal form, so 1.005
            // rounds to "1.01" rather than "1.00".
            BigDecimal(it.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } ?: "--"

    }


    fun getTodayProfit(): String {
        return stockTradeInfo?.dayProfit?.let {
            BigDecimal(it.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } ?: "--"
    }


    val profit: String get() {
        val df = DecimalFormat("###,##0.00")
        return stockTradeInfo?.marketProfit?.let {
            // Only positive values get a "+". Zero prints "0.00", and negatives keep their own
            // minus sign.
            if (it > 0) "+" + df.format(it) else df.format(it)
        } ?: "--"
    }

    val totalAsset: String get() {
        return stockTradeInfo?.run {
            DecimalFormat("###,##0.00").format(totalAsset)
        } ?: "--"
    }

    val totalMarketValue: String get() {
        return stockTradeInfo?.run {
            DecimalFormat("###,##0.00").format(marketAsset)
        } ?: "--"
    }

}
