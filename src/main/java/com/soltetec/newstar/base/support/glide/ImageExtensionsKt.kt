/*
 * Glide helpers for ImageView: clear a view's load, load a URL with optional memory-cache skipping
 * and placeholder, or load an avatar.
 */
package com.soltetec.newstar.base.support.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.soltetec.newstar.base.R

fun ImageView.clear() {
    Glide.with(this).clear(this)
}

fun ImageView.bindSrcUrl(url: String, skipMemory: Boolean = false, placeholderId: Int = 0) {
    val requestBuilder = Glide.with(this).load(url)
    if (skipMemory) requestBuilder.skipMemoryCache(true)
    // A placeholderId of zero or below sets no placeholder.
    if (placeholderId > 0) requestBuilder.placeholder(placeholderId)
    requestBuilder.into(this)
}

fun ImageView.headViewSrcUrl(url: String) {
    // The default avatar is both the placeholder and the error image, so a failed load still shows
    // it.
    Glide.with(this).load(url).placeholder(R.mipmap.ic_login_avatar_default).error(R.mipmap.ic_login_avatar_default)
        .into(this)
}
