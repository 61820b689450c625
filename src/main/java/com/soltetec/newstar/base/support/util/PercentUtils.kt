/*
 * Formats a number already in percent units with two decimals and a percent sign.
 */
package com.soltetec.newstar.base.support.util

object PercentUtils {
    /**
     * 将数字转换成百分比样式,自带正负号
     */
    @JvmStatic
    fun formatPercent(value: Double): String {
        return if (value > 0) {
            // Only positive values get an explicit plus: 1.234 gives "+1.23%", -0.5 gives "-0.50%"
            // and zero gives "0.00%".
            String.format("%+.2f%%", value)
        } else if (value < 0) {
            String.format("%.2f%%", value)
        } else {
            String.format("%.2f%%", value)
        }
    }
}
