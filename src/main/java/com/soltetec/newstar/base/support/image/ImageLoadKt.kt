/*
 * Extension shortcuts on AppCompatImageView that forward every call to ImageLoader2, so views load
 * through its current engine.
 */
package com.soltetec.newstar.base.support.image

import androidx.appcompat.widget.AppCompatImageView

fun AppCompatImageView.load(url: String?) {
    ImageLoader2.load(url, this)
}

fun AppCompatImageView.loadRounded(url: String?, radiusDp: Int) {
    ImageLoader2.loadRounded(url, this, radiusDp)
}

/**
 * Plain, rounded, or full-option loading.
 */
fun AppCompatImageView.loadWithOptions(
    url: String?,
    corner: Int,
    placeholder: Int,
    error: Int
) {
    // corner is passed on as the radius in dp.
    ImageLoader2.loadWithOptions(url, this, corner, placeholder, error)
}
