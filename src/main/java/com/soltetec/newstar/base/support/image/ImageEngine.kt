/*
 * Contract for loading a possibly null URL into an image view: plain, with rounded corners given
 * in dp, or with placeholder and error resources.
 */
package com.soltetec.newstar.base.support.image

import androidx.appcompat.widget.AppCompatImageView

interface ImageEngine {
    fun load(url: String?, imageView: AppCompatImageView)
    fun loadRounded(url: String?, imageView: AppCompatImageView, radiusDp: Int)
    fun loadWithOptions(url: String?, imageView: AppCompatImageView, radiusDp: Int, placeholderResId: Int, errorResId: Int)
}
