/*
 * Cover for the replay player. It inflates a layout with one background image that
 * setBackGroundImage fills, blurred and darkened, through Glide. The base class setBackground hook
 * has an empty body, so cover URLs passed through it are ignored. Its play-button flag, visibility
 * callback and drawing-cache copy follow the same pattern as the live cover.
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
 * 回播的播放器封面
 *
 */
class RecordedBroadcastCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : BaseCoverView(context, attrs, defStyleAttr) {

    /**
     * Each assignment calls showPlayBtn or hidePlayBtn for the new value; onVisibilityChanged
     * calls showPlayBtn again whenever the view becomes visible while the flag is true.
     */
    private var mCanShowPlayBtn: Boolean by Delegates.observable(true) { _, _, newValue ->
        if (newValue) showPlayBtn() else hidePlayBtn()
    }
    private val coverImage: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_recorded_video_cover, this)

        coverImage = findViewById(R.id.iv_background)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE && mCanShowPlayBtn) {
            showPlayBtn()
        }
    }

    override fun setCanShowPlayBtn(canShow: Boolean) {
        mCanShowPlayBtn = canShow
    }

    fun setBackGroundImage(background: String?) {
        // Uses a denser black tint (alpha E0, against the live cover's 88) and passes the string
        // to Glide without a null check.
        Glide.with(coverImage)
                .load(background)
                .placeholder(ContextCompat.getDrawable(context, R.mipmap.ic_live_room_bg_loading))
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(BlurTransformation(1F, 50, 12), ColorFilterTransformation(0xE0000000.toInt()))
                .into(coverImage)
    }

    override fun setBackground(coverUrl: String?) {

    }

    override fun showPlayBtn() {
    }

    override fun hidePlayBtn() {
    }

    override fun getCoverDrawable(): Drawable {
        return coverImage?.run {
            try {
                // Falls back to the base drawable when the cache is null or the copy throws.
                drawingCache?.let { BitmapDrawable(it.copy(Bitmap.Config.ARGB_4444, true)) } ?: super.getCoverDrawable()
            } catch (e: Exception) {
                super.getCoverDrawable()
            }
        } ?: super.getCoverDrawable()
    }
}
