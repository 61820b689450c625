/*
 * Converts dp to whole pixels at the system screen density, rounding half up before truncating.
 */
package com.soltetec.newstar.base.support.util

import android.content.res.Resources

/**
 * dp 转 px，按系统屏幕密度计算
 */
object DensityUtil {

    @JvmStatic
    fun dp2px(dp: Number): Int = (dp.toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Number): Int = dp2px(dp)
}
