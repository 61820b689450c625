/*
 * Gives an empty body to each SuperPlayerViewListener callback declared here. A subclass overrides
 * only the events it cares about, and every callback it leaves alone does nothing.
 */
package com.soltetec.newstar.liveroom.livemain

import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController

/**
 * Because the class is abstract, it cannot be attached directly. A named or anonymous subclass is
 * required.
 */
abstract class PlayerEventAdapter : SuperPlayerView.SuperPlayerViewListener {

    override fun onStartLoading() {
    }

    override fun onShowNetChangeTipView(player: SuperPlayerView) {}

    override fun onError(player: SuperPlayerView, errorCode: Int) {}

    override fun onFirstFrameRender(player: SuperPlayerView, isFirst: Boolean) {}

    override fun onPlayBegin(player: SuperPlayerView, isFirst: Boolean) {}

    override fun onReplay(player: SuperPlayerView, isReplay: Boolean) {}

    override fun onCompletion(player: SuperPlayerView, isCompletion: Boolean) {}

    /**
     * isComplete and isScroll come in as the player passes them, and the default ignores both.
     */
    override fun onPause(player: SuperPlayerView, isComplete: Boolean, isScroll: Boolean) {}

    override fun onContinuePlay(player: SuperPlayerView) {}

    override fun onResume(player: SuperPlayerView, isForceResume: Boolean, isContinue: Boolean) {}

    override fun onControlViewCreated(player: SuperPlayerView,
                                      controller: BaseController) {}

    /**
     * position and duration come in as the player's own Int values and are ignored by default.
     */
    override fun onProgressChanged(player: SuperPlayerView, position: Int, duration: Int) {}

    override fun onPlay(player: SuperPlayerView) {}

    /**
     * The before-release and after-release hooks both default to doing nothing.
     */
    override fun onBeforeRelease(player: SuperPlayerView) {}

    override fun onAfterRelease(player: SuperPlayerView) {}
}
