/*
 * Controls an Activity's status bar: its height, text colour, background colour and whether
 * content lays out beneath it. Most methods forward to one of two base operations. setTransparent
 * clears the translucent flag, lets the window draw the bar background, adds the layout flags and
 * makes the bar transparent. setStatusBarTextDark toggles the light-status-bar flag. A null
 * activity leaves the window alone.
 */
package com.soltetec.newstar.base.support.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 状态栏颜色、文字深浅与沉浸式设置
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        // Reads the platform's own dimension; if it is missing the height is 0, so margins added
        // from it stay unchanged.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Dark status bar text (icons) on API 23 and above; older versions keep light text.
     */
    @JvmStatic
    fun setStatusBarTextDark(isDark: Boolean, activity: Activity?) {
        val window = activity?.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Starts from the current flags so other system UI flags survive; only the
            // light-status-bar bit is set or cleared.
            var flags = decorView.systemUiVisibility
            flags = if (isDark) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // inv() gives a mask with every bit set except this one.
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = flags
        }
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    @JvmStatic
    fun setTransparent(activity: Activity?) {
        val window = activity?.window ?: return
        // While FLAG_TRANSLUCENT_STATUS is set the window ignores statusBarColor, so it is cleared
        // before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the insets
        // steady when bars show or hide. Existing flags, such as the light-bar bit, are kept by
        // or-ing.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * isDarkText picks the text colour; isTransparent also lays the content under a transparent bar.
     */
    @JvmStatic
    fun setStatusBarMode(isDarkText: Boolean, isTransparent: Boolean, activity: Activity?) {
        // Each step only adds or clears its own bits, so neither undoes the other.
        if (isTransparent) {
            setTransparent(activity)
        }
        setStatusBarTextDark(isDarkText, activity)
    }

    @JvmStatic
    fun setStatusBarMode(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    @JvmStatic
    fun setStatusBar(isDarkText: Boolean, isTransparent: Boolean, activity: Activity?) =
        setStatusBarMode(isDarkText, isTransparent, activity)

    @JvmStatic
    fun setStatusBar(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    @JvmStatic
    fun setStatusBarStyle(isDarkText: Boolean, isTransparent: Boolean, activity: Activity?) =
        setStatusBarMode(isDarkText, isTransparent, activity)

    /**
     * Transparent bar; a given view is pushed down by the bar's height.
     */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity?, offsetView: View?) {
        setTransparent(activity)
        // Needed because setTransparent lets content slide under the bar; the margin moves
        // offsetView back below it.
        addTopMargin(activity, offsetView)
    }

    @JvmStatic
    fun setMode(isDarkText: Boolean, isTransparent: Boolean, activity: Activity?) =
        setStatusBarMode(isDarkText, isTransparent, activity)

    @JvmStatic
    fun setDarkMode(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    @JvmStatic
    fun setStatusBarDarkMode(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    @JvmStatic
    fun setDarkText(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    @JvmStatic
    fun setLightMode(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    @JvmStatic
    fun setStatusBarLightMode(isDarkText: Boolean, activity: Activity?) = setStatusBarTextDark(isDarkText, activity)

    /**
     * A light status bar has dark text.
     */
    @JvmStatic
    fun setLightStatusBar(isLight: Boolean, activity: Activity?) = setStatusBarTextDark(isLight, activity)

    /**
     * The no-argument form asks for dark text.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity?) = setStatusBarTextDark(true, activity)

    @JvmStatic
    fun setDarkStatusBar(activity: Activity?) = setStatusBarTextDark(true, activity)

    @JvmStatic
    fun setTranslucent(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun setTranslucentStatusBar(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun translucent(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun applyTransparent(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun setStatusBarTransparent(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun initStatusBar(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun applyImmersive(activity: Activity?) = setTransparent(activity)

    /**
     * false does nothing; it does not undo an earlier setTransparent.
     */
    @JvmStatic
    fun setTranslucentStatus(isTransparent: Boolean, activity: Activity?) {
        if (isTransparent) {
            setTransparent(activity)
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, @ColorRes colorRes: Int) {
        val window = activity?.window ?: return
        // Without this flag, the colour set on the next line would not be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    /**
     * Transparent layout under a black bar of the given alpha (0-255); offsetView is pushed down by
     * the bar's height.
     */
    @JvmStatic
    fun setStatusBarAlpha(activity: Activity?, alpha: Int, offsetView: View?) {
        setTransparent(activity)
        // Overrides the transparent colour that setTransparent just set, so these two lines must
        // stay in this order; alpha 128 gives a half-opaque black bar.
        activity?.window?.statusBarColor = Color.argb(alpha, 0, 0, 0)
        addTopMargin(activity, offsetView)
    }

    @JvmStatic
    fun hideStatusBar(activity: Activity?) {
        // FLAG_FULLSCREEN hides the bar; showStatusBar clears the same flag to bring it back.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun showStatusBar(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun addTopMargin(context: Context?, view: View?) {
        // Only views with margin layout params are moved; others are left as they are.
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Adds to the current margin, so each call pushes the view down by another bar height.
        params.topMargin += getStatusBarHeight(context)
        // Reassigning the params makes the view lay out again with the new margin.
        view.layoutParams = params
    }
}
