/*
 * Turns stock quote values into display strings, colors, drawables and resource ids for quote
 * rows. Most market predicates uppercase the exchange code and match it against a fixed set. Their
 * results choose decimal places, market labels and short market names. Text getters read a Stock's
 * dynaQuotation and stockDetail, fall back from a non-positive live figure to the detail string,
 * and mostly return a zero placeholder when data is missing, non-finite or unparsable. The object
 * holds no state, so its methods can be called in any order.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.format

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.nortevio.stock.chart.model.CategoryInfo
import com.lorneza.FdStockUtils
import com.lorneza.QuoteUtils
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode
import java.util.Locale

/**
 * 行情格式化工具类
 */
object StockFormatter {

    /**
     * 格式化数字，保留指定位数小数
     */
    fun formatNumber(value: Double, decimals: Int = 2, unit: String = "", addPlusSign: Boolean = false): String {
        // The format string is built from decimals and unit, so unit is read as format text;
        // formatRate passes "%%" to get one literal percent sign. Example: value 1.234, decimals 2
        // and unit "%%" give "1.23%".
        val formatted = String.format("%.${decimals}f$unit", value)
        // Only strictly positive values get "+". Negatives already carry "-" from the format, and
        // zero stays unsigned.
        return if (addPlusSign && value > 0) "+$formatted" else formatted
    }

    /**
     * 格式化涨跌额
     * 美股、港股保留3位小数，期货取整，其他市场保留2位
     */
    fun formatChange(exchange: String, change: Double): String {
        return when {
            // US and HK codes share 3 decimals. Example: ("hkex", 0.1234) gives "0.123".
            isUsMarket(exchange) or isHkMarket(exchange) -> formatNumber(change, 3)
            // Futures show whole numbers, so 12.6 renders as "13".
            isFutures(exchange) -> formatNumber(change, 0)
            else -> formatNumber(change, 2)
        }
    }

    /**
     * 格式化涨跌幅
     */
    fun formatRate(rate: Double): String = formatNumber(rate, 2, "%%", true)

    /**
     * 格式化涨跌额（带+号）
     */
    fun formatChangeWithSign(exchange: String, change: Double): String {
        return when {
            // Uses the same decimal rules as formatChange, plus a leading + on positive values.
            // Example: ("US", 1.5) gives "+1.500".
            isUsMarket(exchange) or isHkMarket(exchange) -> formatNumber(change, 3, addPlusSign = true)
            isFutures(exchange) -> formatNumber(change, 0, addPlusSign = true)
            else -> formatNumber(change, 2, addPlusSign = true)
        }
    }

    /**
     * 获取涨跌色
     */
    fun getChangeColor(context: Context, change: Double): Int {
        return when {
            // A rise is red and a fall is green. Exactly 0.0 is gray, and so is NaN, because it
            // fails both comparisons.
            change > 0.0 -> context.resources.getColor(R.color.ggt_stock_red_color)
            change < 0.0 -> context.resources.getColor(R.color.ggt_stock_green_color)
            else -> context.resources.getColor(R.color.ggt_stock_gray_color)
        }
    }

    /**
     * 获取涨跌幅背景
     */
    fun getChangeDrawable(context: Context, change: Double): Drawable {
        return when {
            // Uses the same sign split as getChangeColor, so the color and the background agree
            // for one change value.
            change > 0.0 -> context.resources.getDrawable(R.drawable.bg_today_focus_rate_red)
            change < 0.0 -> context.resources.getDrawable(R.drawable.bg_today_focus_rate_green)
            else -> context.resources.getDrawable(R.drawable.bg_today_focus_rate_gray)
        }
    }

    /**
     * 获取市场标签资源
     */
    fun getMarketLabelRes(exchange: String): Int {
        return when {
            // Unknown or empty exchanges fall back to the Shanghai label instead of getting no
            // label.
            isFutures(exchange) -> R.mipmap.ggt_item_label_fu
            isUsMarket(exchange) -> R.mipmap.ggt_item_label_us
            isHkMarket(exchange) -> R.mipmap.ggt_item_label_hk
            isShMarket(exchange) -> R.mipmap.ggt_item_label_sh
            isSzMarket(exchange) -> R.mipmap.ggt_item_label_sz
            else -> R.mipmap.ggt_item_label_sh
        }
    }

    /**
     * 解析市场名称，期货返回原值
     */
    fun resolveMarket(exchange: String?, symbol: String?): String {
        // A non-null exchange wins even if it is empty. Symbol is used only when exchange is null.
        // If both are null the result is "", which matches no set.
        val type = exchange ?: symbol ?: ""
        return when {
            // Futures codes are returned as passed, not uppercased: "comex" returns "comex", while
            // "nasdaq" returns "US".
            isFutures(type) -> type
            isUsMarket(type) -> "US"
            isHkMarket(type) -> "HK"
            isShMarket(type) -> "SH"
            isSzMarket(type) -> "SZ"
            else -> ""
        }
    }

    /**
     * 判断是不是期货市场
     */
    fun isFutures(market: String?): Boolean {
        // A null market becomes a null search key, which matches no element, so null is never a
        // futures market.
        return arrayOf("COMEX", "FU", "FHSI").contains(market?.uppercase(Locale.getDefault()))
    }

    /**
     * 判断是不是美股市场
     */
    fun isUsMarket(market: String?): Boolean {
        // Uppercasing uses the default locale, so matching follows that locale's case rules.
        return arrayOf("US", "NASDAQ", "NYSE", "AMEX", "USINDEX", "USIDX").contains(market?.uppercase(Locale.getDefault()))
    }

    /**
     * 判断是不是港股市场
     */
    fun isHkMarket(market: String?): Boolean {
        return arrayOf("HK", "HKEX", "HKSE", "HKINDEX", "HKIDX").contains(market?.uppercase(Locale.getDefault()))
    }

    /**
     * 判断是不是上海A股市场
     */
    fun isShMarket(market: String?): Boolean {
        return arrayOf("SH", "SHA").contains(market?.uppercase(Locale.getDefault()))
    }

    /**
     * 判断是不是深圳A股市场
     */
    fun isSzMarket(market: String?): Boolean {
        return arrayOf("SZ", "SZA").contains(market?.uppercase(Locale.getDefault()))
    }

    /**
     * 判断是不是其他市场
     */
    fun isOtherMarket(market: String?): Boolean {
        // Anything that is not US or HK counts here, including null, futures and unknown codes.
        return !isUsMarket(market) && !isHkMarket(market)
    }

    /**
     * 判断是不是上海黄金市场
     */
    fun isSsge(market: String?): Boolean {
        // Unlike the other predicates, this one compares case-sensitively, so "ssge" returns
        // false.
        return arrayOf("SSGE").contains(market)
    }

    /**
     * 判断是不是黄金市场，同上海黄金市场
     */
    fun isGoldMarket(market: String?): Boolean = isSsge(market)

    /**
     * 判断是不是沪深市场
     */
    fun isHuShenMarket(market: String?): Boolean = isShMarket(market) || isSzMarket(market)

    /**
     * 判断是不是股指期货市场
     */
    fun isIndexFuturesMarket(market: String?): Boolean {
        // FHSI is in both this set and the futures set, while CFFEX is only here.
        return arrayOf("FHSI", "CFFEX").contains(market?.uppercase(Locale.getDefault()))
    }

    /**
     * 判断是不是股指期货（中金所合约）
     */
    fun isIndexFutures(stock: Stock): Boolean = "CFFEX".equals(stock.exchange, ignoreCase = true)

    /**
     * 判断是不是etf
     */
    fun isEtf(stock: Stock): Boolean {
        // isEtf must equal exactly 1. Any other value, or a null stockDetail, means not an ETF.
        return stock.stockDetail != null && stock.stockDetail.isEtf == 1
    }

    /**
     * 创建上证指数分类信息
     */
    fun createShCategoryInfo(): CategoryInfo {
        val categoryInfo = CategoryInfo()
        categoryInfo.setMarketCode(MarketIndexCode.SH.market, MarketIndexCode.SH.code)
        categoryInfo.exchange = MarketIndexCode.SH.exchange
        categoryInfo.type = 0
        return categoryInfo
    }

    /**
     * 创建上证指数股票
     */
    fun createShStock(): Stock {
        val stock = Stock()
        // The market is lowercased here, while createShCategoryInfo passes it as stored.
        stock.market = MarketIndexCode.SH.market.lowercase(Locale.getDefault())
        stock.symbol = MarketIndexCode.SH.code
        stock.name = MarketIndexCode.SH.displayName
        return stock
    }

    /**
     * 获取成交量文本
     */
    fun getVolumeText(stock: Stock): String {
        // Missing quotation data gives "0.00", but a zero volume goes through formatLargeNumber
        // and gives "0".
        return if (stock.dynaQuotation != null) {
            "${formatLargeNumber(stock.dynaQuotation.volume.toDouble())}"
        } else {
            "0.00"
        }
    }

    /**
     * 获取股本文本
     */
    fun getSharesOutText(stock: Stock): String {
        // Because of this early return, a stock without dynaQuotation shows "0.00" even when its
        // stockDetail holds a share count.
        if (stock.dynaQuotation == null) return "0.00"
        return try {
            var vSharesOut = if (stock.dynaQuotation != null) stock.dynaQuotation.sharesOut else 0.0
            // The detail string is used only when the live figure is zero or negative and the
            // string is non-empty. A non-numeric string throws, and the catch turns that into
            // "0.00".
            if (vSharesOut <= 0.0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                vSharesOut = stock.stockDetail.sharesOut.toDouble()
            }
            if (vSharesOut <= 0) "0.00"
            else "${formatLargeNumber(vSharesOut)}"
        } catch (ex: Throwable) {
            "0.00"
        }
    }

    /**
     * 获取起始交易量文本
     */
    fun getTradingUnitText(stock: Stock): String {
        val tradingUnit = stock.tradingUnit
        // Zero or negative lot sizes print "0".
        return if (tradingUnit <= 0) "0" else tradingUnit.toString()
    }

    /**
     * 获取每股股利文本
     */
    fun getTtmDivText(stock: Stock): String {
        return if (QuoteUtils.isNaN(stock.ttmdivshr) || QuoteUtils.isInfinite(stock.ttmdivshr)) "0.000" else QuoteUtils.formatDecimalString(stock.ttmdivshr, 3)
    }

    /**
     * 获取股息收益率文本
     */
    fun getTtmDivRateText(stock: Stock): String {
        // A zero lastPrice makes the rate infinite, or NaN when the dividend is also zero, and the
        // next check maps both to "0.00%". Example: dividend 0.5 over price 20 gives 2.5.
        val rate = stock.ttmdivshr / stock.lastPrice * 100
        return if (QuoteUtils.isNaN(rate) || QuoteUtils.isInfinite(rate)) "0.00%" else QuoteUtils.formatDecimalString(rate, 2) + "%"
    }

    /**
     * 获取每股收益文本
     */
    fun getTtmEpsText(stock: Stock): String {
        val ttmepsxclx = stock.ttmepsxclx
        return if (QuoteUtils.isNaN(ttmepsxclx) || QuoteUtils.isInfinite(ttmepsxclx)) "0.000" else QuoteUtils.formatDecimalString(ttmepsxclx, 3)
    }

    /**
     * 获取换手率文本，沪深市场按流通股本计算，其他市场按股本计算
     */
    fun getFloatRatioText(stock: Stock): String {
        // Without quotation data the result is a formatted 0 with 3 decimals.
        if (stock.dynaQuotation == null) return FdStockUtils.formatPercent(0.0, true, 3, false)
        try {
            // When isHsExchange is true, the divisor is the total float shares; otherwise it is
            // total shares. Each branch tries the live value first and then the detail string.
            if (stock.isHsExchange) {
                var vSharesOutTotalFloat = stock.dynaQuotation.sharesOutTotalFloat
                if (vSharesOutTotalFloat <= 0.0 && stock.stockDetail != null &&
                    !TextUtils.isEmpty(stock.stockDetail.sharesOutTotalFloat)
                ) {
                    vSharesOutTotalFloat = stock.stockDetail.sharesOutTotalFloat.toDouble()
                }
                if (vSharesOutTotalFloat > 0.0) {
                    return floatRatioText(stock.dynaQuotation.volume, vSharesOutTotalFloat)
                }
            } else {
                var vSharesOut = stock.dynaQuotation.sharesOut
                if (vSharesOut <= 0.0 && stock.stockDetail != null &&
                    !TextUtils.isEmpty(stock.stockDetail.sharesOut)
                ) {
                    vSharesOut = stock.stockDetail.sharesOut.toDouble()
                }
                if (vSharesOut > 0.0) {
                    return floatRatioText(stock.dynaQuotation.volume, vSharesOut)
                }
            }
        } catch (_: Throwable) { }
        // Reached when no positive share count was found or when parsing threw.
        return FdStockUtils.formatPercent(0.0, true, 3, false)
    }

    private fun floatRatioText(volume: Long, shares: Double): String {
        // Volume times 100 over shares gives the percentage figure. Example: volume 5,000 on
        // 1,000,000 shares gives 0.5, shown with 2 decimals. Ratios of 100 or more get 0 decimals.
        val value = (volume * 100L).toDouble()
        val ratio = value / shares
        return if (ratio >= 100) {
            FdStockUtils.formatPercent((volume * 100L).toDouble() / shares, true, 0, false)
        } else {
            FdStockUtils.formatPercent((volume * 100L).toDouble() / shares, true, 2, false)
        }
    }

    /**
     * 获取每手金额文本
     */
    fun getLotValueText(stock: Stock): String {
        // The value is price times lot size. Example: 12.5 * 100 = 1250.0, shown as "1250.00".
        // Only an infinite product maps to "--".
        val lastPrice = stock.lastPrice
        val tradingUnit = stock.tradingUnit.toDouble()
        val value = lastPrice * tradingUnit
        return if (QuoteUtils.isInfinite(value)) "--" else String.format("%.2f", value)
    }

    /**
     * 格式化大数字
     */
    fun formatLargeNumber(value: Double): String {
        return when {
            // Only exact zero returns "0". Values below 10,000, negatives included, are formatted
            // unscaled with 2 decimals.
            value == 0.0 -> "0"
            value < 10000.0 -> when {
                (value / 1000.0).toInt() != 0 -> FdStockUtils.formatNum(value, true, 2)
                (value / 100.0).toInt() != 0 -> FdStockUtils.formatNum(value, true, 2)
                else -> FdStockUtils.formatNum(value, true, 2)
            }
            // From 10,000 up to 100,000,000 the value is scaled to 万, so 2,345,600 becomes 234.56
            // before the suffix. At 100,000,000 and above it is scaled to 亿, so 350,000,000
            // becomes 3.5.
            value < 100000000.0 -> when {
                (value / 10000000.0).toInt() != 0 -> "${FdStockUtils.formatNum(value / 10000.0, true, 2)}万"
                (value / 1000000.0).toInt() != 0 -> "${FdStockUtils.formatNum(value / 10000.0, true, 2)}万"
                else -> "${FdStockUtils.formatNum(value / 10000.0, true, 2)}万"
            }
            else -> "${FdStockUtils.formatNum(value / 100000000.0, true, 2)}亿"
        }
    }

    /**
     * 获取波浪背景资源
     */
    fun getWaveBackgroundRes(change: Double): Int {
        // Uses the same positive, negative and zero split as getChangeDrawable, but returns a
        // resource id instead of a loaded drawable.
        return when {
            change > 0.0 -> R.drawable.bg_wave_red
            change < 0.0 -> R.drawable.bg_wave_green
            else -> R.drawable.bg_wave_gray
        }
    }
}
