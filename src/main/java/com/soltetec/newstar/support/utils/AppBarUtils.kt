package com.soltetec.newstar.support.utils

import android.graphics.drawable.ColorDrawable
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar's background fades in while the content scrolls under it.
 */
object AppBarUtils {

    /**
     * Sets the colour at full strength.
     */
    @JvmStatic
    fun setAppBarColor(appBarLayout: AppBarLayout?, color: Int) {
        appBarLayout?.background = ColorDrawable(color)
    }

    /**
     * Sets the colour the bar fades to, starting fully transparent.
     */
    @JvmStatic
    fun setBackgroundColor(appBarLayout: AppBarLayout?, color: Int) {
        appBarLayout?.background = ColorDrawable(color).apply { alpha = 0 }
    }

    /**
     * Background alpha follows the scroll: 0 at the top, full once scrollY reaches height.
     */
    @JvmStatic
    fun updateAlpha(appBarLayout: AppBarLayout?, scrollY: Int, height: Float) {
        val background = appBarLayout?.background ?: return
        val fraction = if (height <= 0f) 1f else Math.min(1f, Math.max(0f, scrollY / height))
        background.mutate().alpha = (fraction * 255).toInt()
    }

    @JvmStatic
    fun updateOnScroll(appBarLayout: AppBarLayout?, scrollY: Int, height: Float) =
        updateAlpha(appBarLayout, scrollY, height)
}
