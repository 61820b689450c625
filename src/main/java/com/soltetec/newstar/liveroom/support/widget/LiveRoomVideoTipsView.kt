/*
 * Supplies live-room versions of the player's tip views by overriding VideoTipsView's factory
 * methods. It also lets callers set the error view's background and layout, and choose the replay
 * view through a living flag.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import com.tencent.liteav.demo.play.tips.VideoTipsView
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.tencent.liteav.demo.play.tips.replay.EmptyVodReplayView

/**
 * Description: 直播状态加载View
 *
 */
class LiveRoomVideoTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : VideoTipsView(context, attrs, defStyleAttr) {

    private var living = false

    override fun createErrorView(): BaseErrorView {
        return LiveRoomErrorView(context)
    }

    fun setErrorViewBg(url: String) {
        // The cast holds only while errorView is the LiveRoomErrorView built by createErrorView; a
        // null errorView makes the call do nothing.
        errorView?.let {
            (it as LiveRoomErrorView).setErrorBg(url)
        }
    }

    fun setTipErrorParams(showUnClick: Boolean) {
        errorView?.let {
            (it as LiveRoomErrorView).setPostionParams(showUnClick)
        }
    }

    override fun createNetChangeView(): BaseNetChangeView {
        return LiveRoomNetChangeView(context)
    }

    override fun createNetLoadingView(): BaseNetLoading {
        return LiveRoomNetLoading(context)
    }

    fun setLiving(living: Boolean) {
        this.living = living
    }

    override fun createReplayTipView(): BaseReplayView {
        // The flag is read only when the replay view is created, so setLiving affects only replay
        // views built after it; while living, an empty replay view is used.
        return if (living) {
            EmptyVodReplayView(context)
        } else {
            LiveRoomReplayView(context)
        }
    }
}
