/*
 * Cover view over a video: it inflates a layout holding a play button and a background image, and
 * loads a cover URL into the background with Glide using centre-crop. The play button is shown
 * again each time the view becomes visible, unless setCanShowPlayBtn turned that off.
 * getCoverDrawable returns a copy of the background's drawing cache, or falls back to the base
 * class drawable.
 */
package com.tencent.liteav.demo.play.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.liteav.demo.play.R

import kotlin.properties.Delegates

class VodCoverView
/**
 * This generates the one-, two- and three-argument constructors for Java callers, including the
 * (Context, AttributeSet) form that XML inflation uses.
 */
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCoverView(context, attrs, defStyleAttr) {

    // The layout must be inflated before the views below are looked up
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_video_cover, this)
    }

    // Kotlin runs property initializers and init blocks in textual order, so these lookups run
    // after the inflate above. Moving them above it would search an empty view.
    private val playBtn: View = findViewById<View>(R.id.iv_play)
    private val background: ImageView = findViewById<ImageView>(R.id.iv_background)

    // The default is true, so the play button reappears on every visible transition until a caller
    // disables it.
    private var mCanShowPlayBtn: Boolean by Delegates.observable(true) { _, _, _ ->
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only a change to VISIBLE acts here. Becoming hidden leaves the button as it is. Android
        // also calls this when an ancestor's visibility changes, with changedView set to that
        // ancestor.
        if (visibility == View.VISIBLE) {
            if (mCanShowPlayBtn) {
                showPlayBtn()
            }
        }
    }

    override fun setBackground(url: String?) {
        // A null URL keeps whatever image is already shown.
        if (url != null) {
            val options = RequestOptions.centerCropTransform()
            // Glide ties the request to the view's lifecycle, and loading into the same ImageView
            // replaces any earlier pending request for it.
            Glide.with(background)
                    .load(url)
                    .apply(options)
                    .into(background)
        }
    }

    override fun hidePlayBtn() {
        // GONE also removes the button from layout, not just from sight.
        playBtn.visibility = View.GONE
    }

    override fun showPlayBtn() {
        playBtn.visibility = View.VISIBLE
    }

    override fun getCoverDrawable(): Drawable {
        return background?.let {
            try {
                // The drawing cache may be null, in which case the base drawable is returned.
                val cache = it.drawingCache
                cache?.let {
                    // The copy makes a separate mutable bitmap, so the drawable does not share the
                    // view's cache. ARGB_4444 uses 2 bytes per pixel instead of 4.
                    BitmapDrawable(it.copy(Bitmap.Config.ARGB_4444, true))
                } ?: super.getCoverDrawable()
            } catch (e: Exception) {
                // Any exception while reading or copying the cache falls back to the base
                // drawable.
                super.getCoverDrawable()
            }
        } ?: super.getCoverDrawable()
    }

    override fun setCanShowPlayBtn(canShowPlayBtn: Boolean) {
        // The flag is only stored. It takes effect at the next change to VISIBLE, and it does not
        // show or hide the button now.
        mCanShowPlayBtn = canShowPlayBtn
    }
}
