/*
 * Playback control layer inflated into itself at construction. setListener shows the full-screen
 * button with its toggle listener for a landscape stream and hides it otherwise.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.controller.BaseController

/**
 * 直播中的播放控制层：只有横屏直播流才有的全屏切换按钮。
 */
class LivingController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseController(context, attrs, defStyleAttr) {

    private val fullScreenView: ImageView

    init {
        // The layout must provide iv_full_screen, since the field it fills is non-null.
        mLayoutInflater.inflate(R.layout.live_room_living_controller, this)
        fullScreenView = findViewById(R.id.iv_full_screen)
    }

    /**
     * @param isLand 直播流是否横屏；竖屏流铺满屏幕，不显示全屏按钮
     */
    fun setListener(isLand: Boolean) {
        if (isLand) {
            fullScreenView.visibility = View.VISIBLE
            fullScreenView.setImageResource(R.mipmap.ic_live_room_play_mode)
            fullScreenView.setOnClickListener(FullScreenToggleListener(fullScreenView, this, isLand))
        } else {
            fullScreenView.visibility = View.GONE
            // Clearing the listener matters when a controller set up for a landscape stream is
            // later switched to portrait.
            fullScreenView.setOnClickListener(null)
        }
    }
}
