/*
 * The nullable form, named invisibleOrNull for Java callers, does nothing for a null view.
 */
package com.soltetec.android.kotlin.ext

import android.view.View

/**
 * 隐藏但保留占位
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

@JvmName("invisibleOrNull")
fun invisible(view: View?) {
    view?.visibility = View.INVISIBLE
}
