/*
 * Reads the height of the window's navigation bar background view, found from the given view, and
 * returns 0 after logging if the lookup or read throws.
 */
package com.soltetec.newstar.base.support.util

import android.view.View
import com.nortevio.logutil.Logger

/**
 * 状态栏/导航栏工具类
 */
object BarUtils {

    /**
     * 获取底部导航栏高度
     */
    @JvmStatic
    fun getNavigationBarHeight(view: View): Int {
        try {
            val navigationBar = view.findViewById<View>(android.R.id.navigationBarBackground)
            return navigationBar.height
        } catch (e: Exception) {
            Logger.error("BarUtils", e)
            return 0
        }
    }
}
