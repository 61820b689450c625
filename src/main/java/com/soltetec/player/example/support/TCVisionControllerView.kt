/*
 * Replay controls for a live room, built on the auto-hiding controller base. The player pushes
 * play state and progress in through the overridden hooks, which redraw the icon, the times and
 * the seek bar. Taps on the play icon go back out through changePlayState. The plate button keeps
 * its own expanded flag and reports each flip to one listener. The apply methods set padding and
 * text size for each orientation and show the plate button only in portrait.
 */
package com.soltetec.player.example.support

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.soltetec.newstar.liveroom.R
import com.soltetec.player.example.hide
import com.soltetec.player.example.show
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import java.util.Locale

/**
 * Replay controller of a live room: play/pause, progress, the period's name and a button that
 * expands or collapses the stock plate. Portrait and landscape rooms get their own sizes.
 */
class TCVisionControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TCVodControllerBase(context, attrs), View.OnClickListener {

    interface OnPlateStateChangeListener {
        fun onPlateExpandChanged(isExpanded: Boolean)

        fun onPlateCollapseChanged(isCollapsed: Boolean)
    }

    private val playView: ImageView
    private val periodNameView: TextView
    private val currentTimeView: TextView
    private val durationView: TextView
    private val seekBar: SeekBar
    private val plateView: TextView
    private var plateListener: OnPlateStateChangeListener? = null
    private var plateExpanded = false

    /**
     * The layout inflates into this view itself, so the ids below are found among its own
     * children.
     */
    init {
        mLayoutInflater.inflate(R.layout.vod_vision_controller_view, this)
        playView = findViewById(R.id.iv_vision_play)
        periodNameView = findViewById(R.id.tv_vision_period_name)
        currentTimeView = findViewById(R.id.tv_vision_current_time)
        durationView = findViewById(R.id.tv_vision_duration)
        seekBar = findViewById(R.id.sb_vision_progress)
        plateView = findViewById(R.id.tv_vision_plate)
        playView.setOnClickListener(this)
        plateView.setOnClickListener(this)
    }

    /**
     * Passing null stops the plate callbacks, but the flag keeps flipping.
     */
    fun setOnPlateStateChnageListener(listener: OnPlateStateChangeListener?) {
        plateListener = listener
    }

    fun setPeriodName(name: String?) {
        periodNameView.text = name ?: ""
    }

    fun applyPortraitLayout() {
        // This is 12 dp turned to pixels and truncated: at density 2.75 it gives 33 px. Top
        // padding stays 0.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, padding)
    }

    fun applyLandLayout() {
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, padding / 2)
    }

    fun applyPortraitStyle() {
        periodNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        plateView.show()
    }

    fun applyLandStyle() {
        periodNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        plateView.hide()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_vision_play -> changePlayState()
            R.id.tv_vision_plate -> {
                // The flag starts collapsed, so the first tap sends expanded true and collapsed
                // false. The two callbacks always get opposite values.
                plateExpanded = !plateExpanded
                plateListener?.onPlateExpandChanged(plateExpanded)
                plateListener?.onPlateCollapseChanged(!plateExpanded)
            }
        }
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {
        // The super call stores the state that changePlayState reads to choose between pause and
        // resume.
        super.onPlayStateChanged(isPlaying)
        playView.setImageResource(if (isPlaying) R.mipmap.ic_vision_pause_base else R.mipmap.ic_vision_play_base)
    }

    override fun onProgressUpdated(currentTime: Long, duration: Long) {
        super.onProgressUpdated(currentTime, duration)
        currentTimeView.text = formatTime(currentTime)
        durationView.text = formatTime(duration)
        // Max is set before progress so the new position isn't clamped to the old max. Both values
        // are seconds narrowed to Int.
        seekBar.max = duration.toInt()
        seekBar.progress = currentTime.toInt()
    }

    /**
     * Minutes aren't capped at 60: 125 s gives 02:05 and 3725 s gives 62:05.
     */
    private fun formatTime(seconds: Long): String =
        String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
}
