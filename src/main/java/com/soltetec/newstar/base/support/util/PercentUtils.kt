package com.soltetec.newstar.base.support.util

object PercentUtils {
    /**
     * 将数字转换成百分比样式,自带正负号
     */
    @JvmStatic
    fun formatPercent(s: Double): String {
        return if (s > 0) {
            // Only positives get a forced sign: 1.5 gives +1.50%, 0 gives 0.00%.
            String.format("%+.2f%%", s)
        } else if (s < 0) {
            String.format("%.2f%%", s)
        } else {
            String.format("%.2f%%", s)
        }
    }
}
