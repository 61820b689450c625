/*
 * Callbacks that VideoPlayPresenter uses: a non-empty URL to play, or a signal that no usable URL
 * was obtained.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.view.BaseView

interface VideoPlayView : BaseView {

    /**
     * 播放地址异常
     */
    fun showPlayError()

    /**
     * 播放视频
     */
    fun startPlayback(playingUrl: String)
}
