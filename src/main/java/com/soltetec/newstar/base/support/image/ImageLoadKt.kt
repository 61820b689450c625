package com.soltetec.newstar.base.support.image

import androidx.appcompat.widget.AppCompatImageView

fun AppCompatImageView.load(url: String?) {
    ImageLoader2.load(url, this)
}

fun AppCompatImageView.load(url: String?, radiusDp: Int) {
    ImageLoader2.loadRounded(url, this, radiusDp)
}

/**
 * The overloads choose plain, rounded, or full-option loading by how many arguments are passed.
 */
fun AppCompatImageView.load(
    url: String?,
    radiusDp: Int,
    placeholderResId: Int,
    errorResId: Int
) {
    ImageLoader2.loadWithOptions(url, this, radiusDp, placeholderResId, errorResId)
}
