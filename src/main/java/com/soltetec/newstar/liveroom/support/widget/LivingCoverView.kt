/*
 * Cover shown over the live player. It inflates a layout holding one background image and loads
 * the cover URL into it, blurred and darkened, through Glide. It returns a copy of that image's
 * drawing cache as the cover drawable. The play-button hooks have empty bodies here, so the
 * observable flag and the visibility callback that call them draw nothing.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.cover.BaseCoverView
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlin.properties.Delegates

/**
 * Description:
 * 1、没有播放按钮
 */
class LivingCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : BaseCoverView(context, attrs, defStyleAttr) {

    private val coverImage: ImageView

    /**
     * Each assignment immediately calls showPlayBtn or hidePlayBtn for the new value; the flag
     * starts as true.
     */
    private var mCanShowPlayBtn: Boolean by Delegates.observable(true) { _, _, newValue ->
        if (newValue) showPlayBtn() else hidePlayBtn()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_living_video_cover, this)
        coverImage = findViewById(R.id.iv_background)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE && mCanShowPlayBtn) {
            showPlayBtn()
        }
    }

    override fun setBackground(coverUrl: String?) {
        // A null URL leaves the current image untouched. Otherwise the placeholder shows until
        // loading finishes, and ColorFilterTransformation lays a translucent black tint over the
        // blurred picture.
        coverUrl?.let {
            Glide.with(coverImage)
                    .load(it)
                    .placeholder(ContextCompat.getDrawable(context, R.mipmap.ic_live_room_bg_loading))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(BlurTransformation(1F, 50, 12), ColorFilterTransformation(0x88000000.toInt()))
                    .into(coverImage)
        }
    }

    override fun showPlayBtn() {
    }

    override fun hidePlayBtn() {
    }

    override fun setCanShowPlayBtn(canShow: Boolean) {
        this.mCanShowPlayBtn = canShow
    }

    override fun getCoverDrawable(): Drawable {
        return coverImage?.run {
            try {
                // Copies the drawing cache into a mutable ARGB_4444 bitmap; a null cache or any
                // exception falls back to the base class drawable.
                drawingCache?.let { BitmapDrawable(it.copy(Bitmap.Config.ARGB_4444, true)) } ?: super.getCoverDrawable()
            } catch (e: Exception) {
                super.getCoverDrawable()
            }
        } ?: super.getCoverDrawable()
    }
}
