/*
 * Reports whether a click came less than 500 ms after the previous call, using one timestamp
 * shared by all callers.
 */
package com.soltetec.newstar.base.support.util

/**
 * 快速点击拦截器
 * 过滤500ms内的快速点击事件
 */
object RapidClickGuard {

    private var lastResult = false

    private var lastClickTime = 0L

    @JvmStatic
    fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        lastResult = now - lastClickTime < 500
        // The timestamp is updated even when a click is rapid, so a steady run of clicks under 500
        // ms apart keeps returning true.
        lastClickTime = now
        return lastResult
    }
}
