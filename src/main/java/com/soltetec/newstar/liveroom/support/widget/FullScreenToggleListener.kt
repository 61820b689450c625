/*
 * Click handler that switches the player between full screen and windowed mode based on the
 * controller's current playMode. It hides the mode button while in full screen, and shows it again
 * with the windowed icon on return.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.view.View
import android.widget.ImageView
import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.PlayMode

internal class FullScreenToggleListener(private val imageView: ImageView,
                                        private val controller: LivingController, private val isLand: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (controller.playMode == PlayMode.FULLSCREEN) {
            // 全屏情况下，点击全屏按钮变为不全屏播放
            imageView.visibility = View.VISIBLE
            controller.playInWindow()
            imageView.setImageResource(R.mipmap.ic_live_room_play_mode)
        } else {
            // 不全屏情况下，点击全屏按钮变为全屏播放
            controller.playInFullScreen()
            imageView.visibility = View.GONE
        }
    }
}
