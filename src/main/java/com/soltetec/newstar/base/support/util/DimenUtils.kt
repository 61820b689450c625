/*
 * Forwards to DensityUtils.dp2px, so a null context uses the system density.
 */
package com.soltetec.newstar.base.support.util

import android.content.Context

object DimenUtils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)
}
