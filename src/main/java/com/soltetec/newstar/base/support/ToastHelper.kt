/*
 * Maps a refresh result code to one of three fixed messages and shows it through a single
 * MovingToast. The banner is placed below the status bar by a fixed base offset.
 */
package com.soltetec.newstar.base.support

import android.app.Activity
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.base.support.util.StatusBarUtils

class ToastHelper(private val toast: MovingToast) {

    companion object Factory {
        @JvmStatic
        fun from(activity: Activity): ToastHelper {
            return ToastHelper(MovingToast(activity))
        }
    }

    // 默认偏移84
    private var baseOffset = dp2px(84)

    /**
     * 在Activity中显示Toast提示
     */
    fun showInActivity(activity: Activity, status: Int, count: Int = 0) {
        // If dp2px(84) returns 252 and the status bar is 72 px, the offset is 324 px.
        showMessage(status, count, (baseOffset + StatusBarUtils.getStatusBarHeight(activity)).toFloat())
    }

    /**
     * 展示Toast提示
     */
    fun showMessage(status: Int, count: Int, offset: Float) {
        showByStatus(status, count, offset)
    }

    private fun showByStatus(status: Int, count: Int, offset: Float) {
        // Status 2 is the only case that uses count; any status other than 1, 2 or 3 shows
        // nothing.
        when (status) {
            1 -> {
                toast.show("已为您获取最新内容", offset)
            }
            2 -> {
                toast.show("已为您获取" + count + "条新内容", offset)
            }
            3 -> {
                toast.show("刷新失败，请稍候再试", offset)
            }
        }
    }
}
