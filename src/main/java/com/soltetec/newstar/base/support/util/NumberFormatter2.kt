/*
 * Formats numbers with a fixed count of decimals, rounding half up through BigDecimal and keeping
 * trailing zeros, and adds 万 or 亿 to large values. Null counts as 0, and NaN or infinite values
 * give "--". Every formatting path ends in fixed.
 */
package com.soltetec.newstar.base.support.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额、价格等固定小数位的格式化
 */
object NumberFormatter2 {

    private const val TEN_THOUSAND = 10_000.0
    private const val HUNDRED_MILLION = 100_000_000.0

    /**
     * The NaN and infinity check must come first because BigDecimal.valueOf throws on them.
     * valueOf works from the double's shortest text, so 2.675 rounds to "2.68".
     */
    private fun fixed(value: Double, scale: Int): String =
        if (value.isNaN() || value.isInfinite()) "--"
        else BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /**
     * Fixed decimals, e.g. format(12.345, 2) gives "12.35" and format(7, 0) gives "7".
     */
    @JvmStatic
    fun format(number: Number?, scale: Int): String = fixed(number?.toDouble() ?: 0.0, scale)

    @JvmStatic
    fun format(number: Number?): String = format(number, 2)

    /**
     * A numeric string with two decimals; text that is not a number gives "--".
     */
    @JvmStatic
    fun format(number: String?): String = number?.toDoubleOrNull()?.let { format(it, 2) } ?: "--"

    @JvmStatic
    fun formatPrice(number: Number?): String = format(number, 2)

    @JvmStatic
    fun formatAmount(number: Number?): String = format(number, 2)

    @JvmStatic
    fun formatProfit(number: Number?): String = format(number, 2)

    @JvmStatic
    fun formatDecimal(number: Number?, scale: Int): String = format(number, scale)

    /**
     * Whole counts, e.g. 12345 gives "1.23万".
     */
    @JvmStatic
    fun formatCount(number: Number?): String {
        val value = number?.toDouble() ?: 0.0
        // Below ten thousand there are no decimals, e.g. 980.6 gives "981"; from ten thousand up
        // there are two decimals and a unit.
        return if (Math.abs(value) < TEN_THOUSAND) format(value, 0) else formatNumber(value, 2)
    }

    /**
     * Large values with a unit: 123456789 gives "1.23亿", 12345 gives "1.23万", 123 gives "123.00".
     */
    @JvmStatic
    @JvmOverloads
    fun formatNumber(number: Number?, scale: Int = 2): String {
        val value = number?.toDouble() ?: 0.0
        val abs = Math.abs(value)
        return when {
            // Units are tested from the largest down on the absolute value, so negatives keep
            // their sign, e.g. -25000 gives "-2.50万".
            abs >= HUNDRED_MILLION -> fixed(value / HUNDRED_MILLION, scale) + "亿"
            abs >= TEN_THOUSAND -> fixed(value / TEN_THOUSAND, scale) + "万"
            else -> fixed(value, scale)
        }
    }

    @JvmStatic
    fun formatLarge(number: Number?): String = formatNumber(number, 2)
}
