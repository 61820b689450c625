/*
 * Overlay that offers a continue-playing action. It inflates its layout into itself, sends taps on
 * the continue control to the listener held by BaseNetChangeView, and shows whatever message
 * setMessage receives. Callers can load a blurred, tinted cover as the background and set the
 * continue control's bottom margin by orientation, using a 120dp landscape margin converted once.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import jp.wasabeef.glide.transformations.ColorFilterTransformation

class LiveRoomNetChangeView : BaseNetChangeView {
    constructor(context: Context) : super(context)

    /**
     * Declared after the constructor but initialised before init runs, because initializers and
     * init blocks execute in source order.
     */
    private val bottomMarginLazy: Lazy<Int> = lazy { DensityUtils.dp2px(context, 120f) }
    private var messageView: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, inflate returns this view, so the apply block searches
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.live_room_widget_netchange_view, this, true).apply {
            findViewById<View>(R.id.continue_play).setOnClickListener { onNetChangeClickListener?.onContinuePlay() }
            messageView = findViewById(R.id.msg)
        }
        // A clickable overlay consumes touches, so they do not pass through to the player below.
        isClickable = true
    }

    override fun setMessage(message: CharSequence?) {
        messageView?.text = message
    }

    fun setPostionParams(isPortrait: Boolean) {
        // The cast needs the continue control's parent to be a ConstraintLayout. The params are
        // set back afterwards so that a new layout is requested.
        val layoutParams = findViewById<TextView>(R.id.continue_play).layoutParams as ConstraintLayout.LayoutParams
        if (isPortrait) {
            layoutParams.bottomMargin = 0
        } else {
            layoutParams.bottomMargin = getMbottomMargin()
        }
        findViewById<TextView>(R.id.continue_play).layoutParams = layoutParams
    }

    /**
     * 定制网络切换覆盖层模糊背景
     */
    fun setNetChangeBg(coverUrl: String) {
        // Same Glide pipeline as the error overlay's background, but with a different tint color.
        Glide.with(findViewById<ImageView>(R.id.iv_net_change_bg))
                .load(coverUrl)
                .placeholder(R.mipmap.ic_live_room_bg_loading)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(BlurTransformation(1F, 50, 12),
                        ColorFilterTransformation(0x88000000.toInt()))
                .into(findViewById<ImageView>(R.id.iv_net_change_bg))
    }
    private fun getMbottomMargin(): Int {
        return bottomMarginLazy.value
    }
}
