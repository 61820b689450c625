package com.soltetec.lib.common.util.number

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Exact decimal arithmetic on typed-in numbers. Text that is not a number counts as 0.
 */
object BigDecimalUtil {

    private const val LOT = 100

    private fun toDecimal(value: Any?): BigDecimal = when (value) {
        null -> BigDecimal.ZERO
        is BigDecimal -> value
        is Number -> BigDecimal(value.toString())
        else -> value.toString().trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    @JvmStatic
    fun isNumber(value: Any?): Boolean = value?.toString()?.trim()?.toBigDecimalOrNull() != null

    /**
     * -1, 0 or 1 as first is less than, equal to or greater than second.
     */
    @JvmStatic
    fun compare(first: Any?, second: Any?): Int = toDecimal(first).compareTo(toDecimal(second))

    @JvmStatic
    fun add(first: Any?, second: Any?, scale: Int): String =
        toDecimal(first).add(toDecimal(second)).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    @JvmStatic
    fun add(first: Any?, second: Any?): String = toDecimal(first).add(toDecimal(second)).toPlainString()

    @JvmStatic
    fun subtract(first: Any?, second: Any?, scale: Int): String =
        toDecimal(first).subtract(toDecimal(second)).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /**
     * first minus second, never below 0.
     */
    @JvmStatic
    fun decrease(first: Any?, second: Any?): String =
        toDecimal(first).subtract(toDecimal(second)).max(BigDecimal.ZERO).toPlainString()

    /**
     * Rounds a share count down to whole lots of 100, e.g. 1234.5 gives 1200.
     */
    @JvmStatic
    fun format(count: BigDecimal): BigDecimal =
        count.divide(BigDecimal(LOT), 0, RoundingMode.DOWN).multiply(BigDecimal(LOT))

    /**
     * The share of count for a divisor of parts times 100, in whole lots: count / divisor rounded
     * down, times 100. For example 1000 shares with 200 (a half) give 500.
     */
    @JvmStatic
    fun multiply(count: BigDecimal, divisor: Int): BigDecimal =
        count.divide(BigDecimal(divisor), 0, RoundingMode.DOWN).multiply(BigDecimal(LOT))
}
