/*
 * These are visibility shortcuts. hide uses GONE by default, or INVISIBLE to keep the view's
 * layout space.
 */
package com.soltetec.player.example

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}
fun View.hide(isGone: Boolean = true) {
    visibility = if (isGone) View.GONE else View.INVISIBLE
}
