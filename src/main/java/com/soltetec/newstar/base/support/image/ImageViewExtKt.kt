package com.soltetec.newstar.base.support.image

import android.widget.ImageView
import com.soltetec.newstar.base.support.glide.bindSrcUrl as glideBindSrcUrl
import com.soltetec.newstar.base.support.glide.clear as glideClear
import com.soltetec.newstar.base.support.glide.headViewSrcUrl

/**
 * Loads an avatar, showing the default avatar while loading and on failure.
 */
fun ImageView.bindHeadSrcUrl(url: String?) = headViewSrcUrl(url ?: "")

fun ImageView.bindSrcUrl(url: String?) = glideBindSrcUrl(url ?: "")

/**
 * Cancels any pending load for this view.
 */
fun ImageView.clear() = glideClear()
