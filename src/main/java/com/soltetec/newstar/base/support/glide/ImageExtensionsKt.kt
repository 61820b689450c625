package com.soltetec.newstar.base.support.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.soltetec.newstar.base.R

/**
 * Cancels any pending Glide load for this view and frees its resources.
 */
fun ImageView.clear() {
    Glide.with(this).clear(this)
}

fun ImageView.bindSrcUrl(url: String, skipMemory: Boolean = false, placeholderId: Int = 0) {
    val requestBuilder = Glide.with(this).load(url)
    // Placeholder is applied only when placeholderId is positive.
    if (skipMemory) requestBuilder.l()
    if (placeholderId > 0) requestBuilder.a(placeholderId)
    requestBuilder.into(this)
}

fun ImageView.headViewSrcUrl(url: String) {
    Glide.with(this).load(url).a(R.mipmap.ic_login_avatar_default).c(R.mipmap.ic_login_avatar_default)
        .into(this)
}
