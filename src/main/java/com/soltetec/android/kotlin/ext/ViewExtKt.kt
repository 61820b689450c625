/*
 * View helpers for throttled click handling built on RxBinding clicks, and for switching
 * visibility between VISIBLE, GONE and INVISIBLE.
 */
package com.soltetec.android.kotlin.ext

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 自定义点击时间间隔
 */
fun View.click(time: Long, block: ((View) -> Unit)?) {
    this.clicks()
        .throttleFirst(time, TimeUnit.MILLISECONDS)
        .subscribe {
            block?.invoke(this)
        }
}

/**
 * 点击事件拓展,默认间隔 1500毫秒
 */
fun View.click(block: ((View) -> Unit)?) {
    this.clicks().throttleFirst(1500, TimeUnit.MILLISECONDS)
        .subscribe {
            block?.invoke(this)
        }
}

/**
 * 不可见
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * 可见
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 占位符占位
 */
fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * 是否可见
 * @param visible true 可见 false 不可见
 */
fun View.setVisible(visible: Boolean) {
    // false maps to GONE, not INVISIBLE.
    if (visible) visible() else gone()
}
