/*
 * A player controller overlay built on TCVodControllerBase that shows a play-state button over the
 * video. The button follows the controller's show and hide callbacks, and a click on it is handed
 * to the base class's changePlayState. When playback starts, auto-hiding is turned on and the
 * button is removed. When playback stops, the play icon is shown and auto-hiding is turned off.
 */
package com.soltetec.player.example.support

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.soltetec.newstar.liveroom.R
import com.soltetec.player.example.hide
import com.soltetec.player.example.show
import com.tencent.liteav.demo.play.controller.TCVodControllerBase

class FloatTCVisionControllerView(context: Context, attrs: AttributeSet) : TCVodControllerBase(context, attrs), View.OnClickListener {

    private var stateImage: ImageView? = null
    private var context: Context? = null

    init {
        initView(context)
    }

    override fun onShow() {
        super.onShow()
        showStateImage()
    }

    override fun onHide() {
        super.onHide()
        hideStateImage()
    }

    /**
     * Consumes touches only while auto-hiding is off, which the play-state callback sets while
     * playback is stopped.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return !isAutoHidden()
    }

    /**
     * Inflates the overlay into this view. The layout must contain an ImageView with id
     * player_state, as the cast requires.
     */
    private fun initView(context: Context?) {
        this.context = context
        mLayoutInflater.inflate(R.layout.float_vod_vision_controller_view, this)
        stateImage = findViewById<View>(R.id.player_state) as ImageView
        stateImage?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.player_state) {
           changePlayState()
        }
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {
        super.onPlayStateChanged(isPlaying)
        if (isPlaying) {
            setAutoHidden(true)
            stateImage?.visibility = View.GONE
        } else {
            stateImage?.setImageResource(R.mipmap.ic_live_room_living_play)
            setAutoHidden(false)
            stateImage?.visibility = View.VISIBLE
        }
    }

    fun hideStateImage() {
        stateImage?.hide()
    }

    private fun showStateImage() {
        stateImage?.show()
    }
}
