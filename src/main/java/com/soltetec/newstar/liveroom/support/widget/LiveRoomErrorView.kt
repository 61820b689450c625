/*
 * Error overlay for the player. It inflates its own layout into itself and forwards taps on the
 * retry control to the listener held by BaseErrorView. updateTips chooses the message it shows.
 * Callers can load a blurred, tinted cover as the background and change the retry control's bottom
 * margin by orientation; the landscape margin comes from 120dp, converted once on first use.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import jp.wasabeef.glide.transformations.ColorFilterTransformation

class LiveRoomErrorView : BaseErrorView {
    /**
     * Lazy, so the dp-to-pixel conversion runs only on the first landscape call to
     * setPostionParams and is reused after that.
     */
    private val bottomMarginLazy = lazy { DensityUtils.dp2px(context, 120f) }
    private var messageView: TextView? = null
    private var retryView: View? = null

    constructor(context: Context) : super(context)

    /**
     * Runs after the base constructor, so the base view is set up before the layout is inflated
     * into it.
     */
    init {
        initView()
    }

    private fun initView() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // With this view as root, inflate attaches the layout here and returns this view, so the
        // apply block's lookups search the inflated children.
        layoutInflater.inflate(R.layout.live_room_video_error_view, this).apply {
            messageView = findViewById<View>(R.id.msg) as TextView
            retryView = findViewById(R.id.retry)
            retryView!!.setOnClickListener {
                // The listener is read at click time, so one set after construction still works;
                // with none set, the tap does nothing.
                onRetryClickListener?.onRetryClick()
            }
        }
        // A clickable overlay consumes touches, so they do not reach the views beneath it.
        isClickable = true
    }

    fun setPostionParams(isPortrait: Boolean) {
        // The cast needs the retry view's parent to be a ConstraintLayout, or it throws.
        val layoutParams = findViewById<RelativeLayout>(R.id.retry).layoutParams as ConstraintLayout.LayoutParams
        if (isPortrait) {
            layoutParams.bottomMargin = 0
        } else {
            layoutParams.bottomMargin = getMbottomMargin()
        }
        // Setting the params back makes the view request a new layout, which applies the margin
        // change.
        findViewById<RelativeLayout>(R.id.retry).layoutParams = layoutParams
    }

    /**
     * 定制错误覆盖层模糊背景
     */
    fun setErrorBg(coverUrl: String) {
        // RGB_565 is only preferred, and it uses two bytes per pixel against four for ARGB_8888.
        // The placeholder shows until the blurred, tinted cover is ready.
        Glide.with(findViewById<ImageView>(R.id.iv_bg))
                .load(coverUrl)
                .placeholder(R.mipmap.ic_live_room_bg_loading)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(BlurTransformation(1F, 50, 12),
                        ColorFilterTransformation(0xD1000000.toInt()))
                .into(findViewById<ImageView>(R.id.iv_bg))
    }

    override fun updateTips(i: Int, s: String?) {
        // When i equals -2301, a fixed message replaces s. Any other value shows s, or a fallback
        // text if s is null.
        if (i == -2301) {
            messageView?.text = "播放遇到点小问题，请稍后重试..."
        } else {
            messageView?.text = s ?: "网络不给力"
        }
    }

    private fun getMbottomMargin(): Int {
        return bottomMarginLazy.value
    }
}
