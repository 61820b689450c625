/*
 * Reads screen heights and decides whether a navigation bar is showing. It tries a global setting
 * first, then the gap between the real and usable height for an Activity, then the platform's
 * navigation_bar_height dimension.
 */
package com.soltetec.newstar.base.support.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.provider.Settings
import android.view.WindowManager

/**
 * 屏幕与导航栏信息
 */
object DeviceUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Usable height, without the navigation bar.
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getRealScreenHeight(activity: Activity): Int {
        val point = Point()
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealSize(point)
        return point.y
    }

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // A missing resource gives id 0, so the method then returns 0 instead of throwing.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * True when the device shows no navigation bar or the user has hidden it (full-screen gestures).
     */
    @JvmStatic
    fun isNavigationBarHidden(context: Context): Boolean {
        // Checked first: a nonzero value of this global setting counts as hidden, whatever the
        // screen sizes are.
        if (Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0) {
            return true
        }
        if (context is Activity) {
            // An Activity can compare real and usable heights; a zero or negative gap means no bar
            // takes space.
            return getRealScreenHeight(context) - getScreenHeight(context) <= 0
        }
        // Without an Activity, only the dimension resource is left to judge by.
        return getNavigationBarHeight(context) == 0
    }
}
