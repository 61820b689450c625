/*
 * End-of-playback overlay. It inflates a layout with a replay button, a cover image, a progress
 * bar and two time labels, and sends replay taps to the listener held by BaseReplayView. Callers
 * load a cover scaled by orientation and pass one duration string that fills both labels.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.tencent.liteav.demo.play.view.CustomSeekBar

class LiveRoomReplayView : BaseReplayView {
    constructor(context: Context) : super(context)

    /**
     * All lateinit fields are assigned in initView, which runs from init, so they are set before
     * any public method is called.
     */
    private lateinit var mReplayBtn: View
    private lateinit var coverImage: ImageView
    private lateinit var tvCurrent: TextView
    private lateinit var seekBar: CustomSeekBar
    private lateinit var tvDuration: TextView
    var onPlayCompleteListener: PlayCompleteListener? = null

    init {
        // 初始化
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.live_room_vod_replay, this).apply {
                    mReplayBtn = findViewById(R.id.replay)
                    coverImage = findViewById(R.id.iv_cover_image)
                    tvCurrent = findViewById(R.id.tv_current)
                    seekBar = findViewById(R.id.seekbar_progress)
                    tvDuration = findViewById(R.id.tv_duration)
                }

        // Progress is set to 100 once, at inflation, and nothing here changes it later.
        seekBar.setProgress(100)
        // The listener is read at tap time, so one assigned after construction still works; with
        // none set, the tap does nothing.
        mReplayBtn.setOnClickListener { mOnReplayClickListener?.onReplay() }
    }

    /**
     * @param url String
     * @param isVertical Boolean 是否竖屏
     */
    fun loadCover(url: String, isVertical: Boolean) {
        // Portrait covers fill the view and are cropped. Landscape covers are scaled down to fit
        // whole and are never scaled up.
        if (isVertical) {
            coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        Glide.with(context!!).load(url).into(coverImage)
    }

    fun setProgressDuration(duration: String) {
        // Both labels get the same text, so the current time reads as the full duration.
        tvCurrent.text = duration
        tvDuration.text = duration
    }

    /**
     * Has the same effect as assigning onPlayCompleteListener directly.
     */
    fun setPlayCompleteListener(listener: PlayCompleteListener) {
        onPlayCompleteListener = listener
    }

    /**
     * Declares no methods, so a listener can only be stored, not notified through it.
     */
    interface PlayCompleteListener
}
