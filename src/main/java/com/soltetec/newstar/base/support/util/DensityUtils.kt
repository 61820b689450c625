/*
 * Converts between dp and pixels and reads screen sizes, taking density and sizes from the given
 * context's resources or, when the context is null, from the system resources through metrics.
 * Most methods forward to dp2px or getScreenSize, so a change to rounding belongs in the two dp2px
 * bodies.
 */
package com.soltetec.newstar.base.support.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * 屏幕尺寸与 dp/px 换算
 */
object DensityUtils {

    /**
     * A null context falls back to system resources, so callers without a context still get a
     * density.
     */
    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.625 gives 26.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Number): Int = (dp.toFloat() * metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(resources: Resources, dp: Number): Int = (dp.toFloat() * resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dp: Number): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Number): Int = dp2px(context, dp)

    @JvmStatic
    fun dp2pxInt(context: Context?, dp: Number): Int = dp2px(context, dp)

    /**
     * No rounding here: 26 px at density 2.625 gives about 9.9 dp.
     */
    @JvmStatic
    fun pxToDp(context: Context?, px: Number): Float = px.toFloat() / metrics(context).density

    /**
     * 屏幕宽高，[0] 为宽，[1] 为高
     */
    @JvmStatic
    fun getScreenSize(context: Context?): IntArray {
        val dm = metrics(context)
        return intArrayOf(dm.widthPixels, dm.heightPixels)
    }

    @JvmStatic
    fun screenSize(context: Context?): IntArray = getScreenSize(context)

    @JvmStatic
    fun getScreenWidth(context: Context?): IntArray = getScreenSize(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun getScreenWidthDp(context: Context?): Int {
        val dm = metrics(context)
        // Truncates rather than rounds: 1080 px at density 2.75 is 392.7, giving 392.
        return (dm.widthPixels / dm.density).toInt()
    }

    /**
     * 包含状态栏与导航栏在内的物理屏幕宽高
     */
    @JvmStatic
    fun getRealScreenSize(activity: Activity): IntArray {
        val point = Point()
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize counts the whole display, including the system bars, unlike the
        // displayMetrics that getScreenSize reads.
        windowManager.defaultDisplay.getRealSize(point)
        return intArrayOf(point.x, point.y)
    }
}
