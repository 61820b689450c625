/*
 * Converts dp values to whole pixels using the system display density, which is read again on
 * every call.
 */
package com.soltetec.newstar.base.support.util

import android.content.res.Resources

/**
 * 屏幕密度相关帮助类
 */
object DensityUtils2 {
    @JvmStatic
    val density: Float
        get() {
            val system = Resources.getSystem()
            return system.displayMetrics.density
        }

    @JvmStatic
    fun dp2px(dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (dp * density + 0.5f).toInt()
    }
}
