/*
 * Converts dp to pixels by the display density, for Float or Int input; at density 2, 16 dp gives
 * 32 px.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to px for the stock-cloud views.
 */
object DensityUtil {
    @JvmStatic
    fun dp2px(resources: Resources, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    @JvmStatic
    fun dp2px(resources: Resources, dp: Int): Float = dp2px(resources, dp.toFloat())
}
