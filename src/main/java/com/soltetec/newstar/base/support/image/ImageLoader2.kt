/*
 * Single global entry point for image loading that forwards every call unchanged to one
 * ImageEngine.
 */
package com.soltetec.newstar.base.support.image

import androidx.appcompat.widget.AppCompatImageView

object ImageLoader2 {
    /**
     * Starts as the Glide engine; nothing in this object reassigns it, so all loads here go
     * through GlideImageLoader.
     */
    private var engine: ImageEngine = GlideImageLoader()

    fun load(url: String?, imageView: AppCompatImageView) {
        engine.load(url, imageView)
    }

    fun loadRounded(
        url: String?,
        imageView: AppCompatImageView,
        radiusDp: Int
    ) {
        engine.loadRounded(url, imageView, radiusDp)
    }

    fun loadWithOptions(
        url: String?,
        imageView: AppCompatImageView,
        radiusDp: Int,
        placeholderResId: Int,
        errorResId: Int
    ) {
        engine.loadWithOptions(url, imageView, radiusDp, placeholderResId, errorResId)
    }
}
