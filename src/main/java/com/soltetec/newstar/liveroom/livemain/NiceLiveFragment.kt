/*
 * Hosts one live-room video player and picks a replay or live layout from the room passed in the
 * arguments. It sizes the player container for landscape or portrait streams, asks the presenter
 * for a play URL, and starts playback when startPlayback is called back. Player events keep the
 * playing flag current, install replay or live controls, set backgrounds on the tip views, reload
 * the URL after live errors and, for replays, show a review dialog when playback ends. While a
 * live stream plays, a LiveRoomPausedEvent may open a floating window, and a replay's position is
 * saved to LiveRoomCache when the view is destroyed and restored when its controls are set up.
 * onCreateView must run first because it reads newLiveRoom, and onViewCreated fills the layout
 * fields that onConfigurationChanged later reuses.
 */
package com.soltetec.newstar.liveroom.livemain

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.appframework.LazyFragment
import com.nortevio.logutil.Logger
import com.nortevio.support.core.utils.ScreenUtils
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.liveroom.LiveRoomReviewDialogFragment
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.event.LiveRoomPausedEvent
import com.soltetec.newstar.liveroom.support.widget.FloatVideoManager
import com.soltetec.newstar.liveroom.support.widget.LiveRoomNetChangeView
import com.soltetec.newstar.liveroom.support.widget.LiveRoomReplayView
import com.soltetec.newstar.liveroom.support.widget.LiveRoomVideoTipsView
import com.soltetec.newstar.liveroom.support.widget.LivingController
import com.soltetec.newstar.liveroom.support.widget.RecordedBroadcastCoverView
import com.soltetec.newstar.liveroom.util.LiveRoomCache
import com.soltetec.player.example.support.TCVisionControllerView
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.transition.PlayerContainer
import com.tencent.liteav.demo.play.transition.PlayerManager
import com.tencent.liteav.demo.play.transition.TransitionUtil
import com.tencent.liteav.demo.play.transition.ViewAttr
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.rtmp.TXLiveBase
import kotlinx.android.synthetic.main.fragment_nice_live.*
import kotlinx.android.synthetic.main.fragment_nice_recorded_broadcast.tv_period_name
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NiceLiveFragment : LazyFragment<VideoPlayPresenter>(), VideoPlayView {
    companion object {
        /**
         * The fragment needs to be built here, because onCreateView unwraps the "live_room"
         * argument with !! and throws without it.
         */
        fun newInstance(newLiveRoom: NewLiveRoom): NiceLiveFragment {
            val fragment = NiceLiveFragment()
            val args = Bundle().apply {
                putParcelable("live_room", newLiveRoom)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Pull URL handed to startPlayback; the floating window needs it to be non-empty before it can
     * open.
     */
    private var streamUrl: String? = null
    private lateinit var newLiveRoom: NewLiveRoom
    /**
     * The container's own params object, captured once in onViewCreated and then mutated and
     * reassigned on every orientation change.
     */
    private lateinit var layoutParams: ConstraintLayout.LayoutParams
    private var screenWidth: Int = 0
    private var playerHeight: Int = 0
    private var playerTopMargin: Int = 0
    /**
     * Set true on onPlayBegin and false on loading, net-change, completion and error, so it is
     * true only while frames are actually playing.
     */
    private var playing = false
    /**
     * Limits the floating window to one attempt per visible period and is cleared again in
     * onUserVisible.
     */
    private var floatVideoShown = false
    /**
     * Key under which the replay position is stored in LiveRoomCache.
     */
    private var videoUrl: String = ""
    /**
     * Read when playback starts (replay cover) and on later error or net-change tips, so it only
     * reaches the cover if it is set before startPlayback.
     */
    private var backgroundImageUrl: String? = null

    override fun createPresenter(): VideoPlayPresenter {
        return VideoPlayPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The room has to be known before inflation, since replay mode and live mode use different
        // layouts.
        newLiveRoom = arguments!!.getParcelable<NewLiveRoom>("live_room")!!
        return if (isReplayMode()) {
            inflater.inflate(R.layout.fragment_nice_recorded_broadcast, null, false)
        } else {
            inflater.inflate(R.layout.fragment_nice_live, null, false)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, and this can run again when the
        // view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val container = requireView().findViewById<PlayerContainer>(R.id.ytx_full_screen_player_container)
        layoutParams = container.layoutParams as ConstraintLayout.LayoutParams
        screenWidth = ScreenUtils.getScreenWidth(context)
        // 16:9 height for the screen width, e.g. width 1080 gives 1080.1 / 16 * 9 = 607.56, which
        // truncates to 607 px.
        playerHeight = ((screenWidth + 0.1f) / 16 * 9).toInt()
        playerTopMargin = DensityUtils.dp2px(context, 110f)
        TXLiveBase.setLogLevel(6)
        newLiveRoom.roomVideo?.let { video ->
            video.config?.run {
                spv_player.screenAngle = screenAngle
                val options = SuperPlayerGlobalConfig.getInstance()
                val topOverView = spv_player.topOverView as RelativeLayout
                // Landscape streams get a fixed 16:9 strip 110dp below the top, while portrait
                // streams fill the parent height.
                if (isLand) {
                    topOverView.visibility = View.GONE
                    container.layoutParams = layoutParams.apply {
                        height = playerHeight
                        topMargin = playerTopMargin
                    }
                    options.renderMode = 1
                } else {
                    topOverView.visibility = View.VISIBLE
                    topOverView.findViewById<FrameLayout>(R.id.fl_bottom_layout).visibility = View.INVISIBLE
                    options.renderMode = 0
                    container.layoutParams = layoutParams.apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        // pushType is copied for every portrait room, but only screen-recorded
                        // rooms switch the render mode and pass the device size on to the player.
                        newLiveRoom.attribute?.run {
                            spv_player.pushType = pushType
                            //如果是 屏幕录制，采用选择框填充方式
                            if (isScreenRecord()) {
                                options.renderMode = 1
                                spv_player.deviceHeight = deviceHeight.toFloat()
                                spv_player.deviceWidth = deviceWidth.toFloat()
                            }
                        }
                    }
                }
            }
            // The URL comes back through startPlayback, which leads to playVideo.
            presenter.loadPlayUrl(video)

            // Period rooms force the angle back to 0, overriding the value copied from the config
            // above.
            if (newLiveRoom.isPeriod) { //点播也不竖屏
                spv_player.screenAngle = 0
                tv_period_name?.text = newLiveRoom.periodBean?.title
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity?.let {
            // Decides by the activity's requested orientation rather than by newConfig; any value
            // other than landscape restores the 16:9 strip and margin from onViewCreated.
            if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏显示边距
                layoutParams.run {
                    topMargin = 0
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else {
                layoutParams.run {
                    height = playerHeight
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    topMargin = playerTopMargin
                }
            }
            val container = requireView().findViewById<PlayerContainer>(R.id.ytx_full_screen_player_container)
            // The params were changed in place, so reassigning them is what makes the container
            // lay out again.
            container.layoutParams = layoutParams
        }
    }

    private fun playVideo(url: String) {
        videoUrl = url
        val args = arguments
        var attr: ViewAttr? = null
        if (args != null) {
            // newInstance never puts this key, so the else branch runs unless another caller adds
            // a container attribute to the arguments.
            attr = args.getParcelable("args_play_container_attr")
        }

        // With a saved attribute and an existing player, the current player is moved into this
        // container instead of a new model being loaded.
        if (attr != null && PlayerManager.getCurrent() != null) {
            TransitionUtil.setTransitionPlayer(
                requireView().findViewById<PlayerContainer>(R.id.ytx_full_screen_player_container), attr
            )
        } else {
            val model = SuperPlayerModel()
            model.videoURL = url
            spv_player.setSuperPlayerModel(model)
            spv_player.playWithMode()
            if (isReplayMode()) {
                // Called now and again in onControlViewCreated, because setupPlayerControls does
                // nothing until the control view exists.
                setupPlayerControls(url)
                val recordedBroadcastCoverView = spv_player.coverView as RecordedBroadcastCoverView
                recordedBroadcastCoverView.setBackGroundImage(backgroundImageUrl)
            } else if (isVideoLiving()) {
                spv_player.coverView.setCanShowPlayBtn(false)

                setupLivingController()
            }
            spv_player.tipsView.run {
                // The cast inside run smart-casts this for the setLiving call.
                this as LiveRoomVideoTipsView
                setLiving(newLiveRoom.isLiving)
            }
            PlayerManager.setFirstFloor(spv_player)

        }
        // The listener is attached in both branches, so a transitioned player also reports into
        // this fragment.
        spv_player.setListener(object : PlayerEventAdapter() {
            override fun onControlViewCreated(superPlayerView: SuperPlayerView, controller: BaseController) {
                super.onControlViewCreated(superPlayerView, controller)
                Logger.log("onControlViewCreated--")
                if (isReplayMode()) {
                    setupPlayerControls(url)
                } else if (isVideoLiving()) {
                    setupLivingController()
                }
            }

            override fun onStartLoading() {
                playing = false
            }

            override fun onPlayBegin(superPlayerView: SuperPlayerView, autoPlay: Boolean) {
                super.onPlayBegin(superPlayerView, autoPlay)
                playing = true
            }

            override fun onShowNetChangeTipView(superPlayerView: SuperPlayerView) {
                super.onShowNetChangeTipView(superPlayerView)
                playing = false
                newLiveRoom.roomVideo?.run {
                    config?.run {
                        val netChangeView = spv_player.tipsView.netChangeView as LiveRoomNetChangeView
                        netChangeView.setPostionParams(isLand)
                        // This return leaves onShowNetChangeTipView itself, since run is inline,
                        // so no background is set when the URL is null or empty.
                        if (backgroundImageUrl.isNullOrEmpty()) return
                        netChangeView.setNetChangeBg(backgroundImageUrl!!)
                    }
                }
            }

            override fun onContinuePlay(superPlayerView: SuperPlayerView) {
                // The live controller listener is set again before the base class continues
                // playback.
                setupLivingController()
                super.onContinuePlay(superPlayerView)
            }

            override fun onCompletion(superPlayerView: SuperPlayerView, isFinished: Boolean) {
                super.onCompletion(superPlayerView, isFinished)
                playing = false
                if (isReplayMode()) {
                    // On a finished replay, fullscreen is left first so that the replay overlay
                    // and the dialog show in the window layout.
                    exitFullScreen()
                    setPeriodNameVisible(false)
                    val periodBean = newLiveRoom.periodBean
                    val replayView = spv_player.tipsView.replayView
                    replayView as LiveRoomReplayView
                    val controlView = spv_player.controlView as TCVisionControllerView
                    // The total length comes from the controller and is formatted for the replay
                    // overlay.
                    replayView.setProgressDuration(TCTimeUtils.formattedTime(controlView.duration))
                    val coverUrl = periodBean?.img ?: ""
                    // The !! throws if the room has no video config, which setupPlayerControls
                    // also requires.
                    replayView.loadCover(coverUrl, newLiveRoom.roomVideo?.config?.isLand!!)
                    val dialog = LiveRoomReviewDialogFragment.newInstance(periodBean?.periodNo)
                    // fragmentManager!! throws once the fragment is detached.
                    dialog.show(fragmentManager!!, "LiveRoomReviewDialogFragment")

                }
            }

            override fun onError(superPlayerView: SuperPlayerView, code: Int) {
                super.onError(superPlayerView, code)
                playing = false

                val tipsView = spv_player.tipsView
                if (tipsView is LiveRoomVideoTipsView) {
                    backgroundImageUrl?.run {
                        tipsView.setErrorViewBg(this)
                    }

                    newLiveRoom.roomVideo?.config?.run {
                        // Error tips are placed according to the stream's orientation.
                        tipsView.setTipErrorParams(isLand)
                    }
                }
                // 直播阶段，出错后，切换线路重试
                if (newLiveRoom.isLiving) {
                    Logger.log("播放失败切换线路")
                    // Each error during a live room asks the presenter again; the new URL arrives
                    // through startPlayback and restarts playVideo.
                    newLiveRoom.roomVideo?.run {
                        presenter.loadPlayUrl(this)
                    }
                }

            }

        })
    }

    private fun setupLivingController() {
        val controlView = spv_player.controlView
        // Only a LivingController accepts the orientation flag, so other or missing control views
        // are left alone.
        if (controlView == null || controlView !is LivingController) return
        newLiveRoom.roomVideo?.config?.run {
            controlView.setListener(isLand)
        }
    }

    fun setBackgroundImageUrl(url: String) {
        backgroundImageUrl = url
    }

    private fun setupPlayerControls(url: String) {
        if (spv_player.controlView == null) return
        // The replay layout's control view is assumed to be a TCVisionControllerView, and the cast
        // throws otherwise.
        var controlView = spv_player.controlView as TCVisionControllerView
        val isLand = newLiveRoom.roomVideo?.config?.isLand!!
        if (!isLand) {
            controlView.applyPortraitLayout()
            controlView.applyPortraitStyle()
        } else {
            controlView.applyLandLayout()
            controlView.applyLandStyle()
        }
        // Expanding the plate hides the period title, and collapsing it shows the title again.
        controlView.setOnPlateStateChnageListener(object : TCVisionControllerView.OnPlateStateChangeListener {
            override fun onPlateExpandChanged(isExpanded: Boolean) {
                setPeriodNameVisible(!isExpanded)
            }

            override fun onPlateCollapseChanged(isCollapsed: Boolean) {
                setPeriodNameVisible(isCollapsed)
            }
        })
        controlView.setPeriodName(newLiveRoom.periodBean?.title)
        // A cached value of 0 is treated as no saved position; e.g. 95000L seeks to 95000 through
        // toInt().
        LiveRoomCache.getCachedValue(url).takeIf { it != 0L }?.let {
            spv_player.seekTo(it.toInt())
        }
    }

    // true shows the period name, false hides it
    private fun setPeriodNameVisible(visible: Boolean) {
        // The safe call turns this into a no-op when the title view is not found.
        tv_period_name?.run {
            visibility = if (visible) {
                View.VISIBLE
            } else View.GONE
        }
    }


    override fun onUserVisible() {
        super.onUserVisible()
        // Returning to this page replaces any floating window with the inline player and allows a
        // new float on the next pause.
        FloatVideoManager.getInstance()?.close()
        spv_player.onResume()
        floatVideoShown = false
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Pausing here keeps the player from running while the page is hidden.
        spv_player.onPause()
    }

    /**
     * Fills the shared floatViewRect before FloatVideoManager starts, choosing among landscape,
     * screen-record and plain portrait sizes.
     */
    private fun adjustPlayerLayout(room: NewLiveRoom) {
        val options = SuperPlayerGlobalConfig.getInstance()
        if (room.roomVideo?.config?.isLand == true) {
            val standard = 206f
            // Integer arithmetic scaled to a 206dp width, e.g. 607 * 206 / 1080 = 115 (dp).
            val height = playerHeight * 206 / screenWidth
            val rightGap = 230f
            val bottomGap = 276f
            setFloatViewRect(options, standard, height.toFloat(), rightGap, bottomGap)
            return
        }
        if (room.attribute?.isScreenRecord() == true) {
            val standard = 116f
            // Keeps the recorded device's aspect ratio at a 116dp width, e.g. 1920 * 116 / 1080 ≈
            // 206.2dp.
            val height = spv_player.deviceHeight * standard / spv_player.deviceWidth
            val rightGap = 130f
            val bottomGap = 416f
            setFloatViewRect(options, standard, height, rightGap, bottomGap)
        } else {
            val standard = 116f
            // Otherwise the window copies the phone's own screen ratio at the same 116dp width.
            val height = ScreenUtils.getScreenHeight(context) * standard / ScreenUtils.getScreenWidth(context)
            val rightGap = 130f
            val bottomGap = 416f
            setFloatViewRect(options, standard, height, rightGap, bottomGap)
        }
    }

    //rightGap 与 bottomGap 分别表示 悬浮窗和右下角距离
    private fun setFloatViewRect(options: SuperPlayerGlobalConfig, standard: Float, height: Float, rightGap: Float, bottomGap: Float) {
        // Width and height arrive in dp and are converted to px here.
        options.floatViewRect.width = DensityUtils.dp2px(context, standard)
        options.floatViewRect.height = DensityUtils.dp2px(context, height)
        // x and y are the left and top edges: the screen size minus the gap; e.g. at density 3 a
        // 130dp gap gives 1080 - 390 = 690 px.
        options.floatViewRect.x = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, rightGap)
        options.floatViewRect.y = ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px(context, bottomGap)
    }

    override fun startPlayback(pullStreamingUrl: String) {
        playVideo(pullStreamingUrl)
        // streamUrl is assigned only after playVideo returns, so the player listeners see the
        // previous value until then.
        streamUrl = pullStreamingUrl
    }

    override fun showPlayError() {}

    override fun onDestroyView() {
        // Only replays store a position, keyed by the URL last passed to playVideo, which
        // setupPlayerControls reads back later.
        if (isReplayMode()) LiveRoomCache.putCache(videoUrl, spv_player.currentTime, spv_player.duration)
        super.onDestroyView()
    }

    private fun isReplayMode(): Boolean {
        // Either the room flag or videoPeriod() is enough to count as a replay.
        return newLiveRoom.isPeriod || newLiveRoom.videoPeriod()
    }

    private fun isVideoLiving(): Boolean {
        // Both flags are needed for the live controller.
        return newLiveRoom.isLiving && newLiveRoom.videoLiving()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Releases every player held by PlayerManager, including the one registered in playVideo.
        PlayerManager.releaseAll()
        super.onDestroy()
    }

    fun exitFullScreen() {
        val controlView = spv_player.controlView
        controlView?.run {
            // Identity comparison is enough for the enum constant; nothing happens when there is
            // no control view.
            if (playMode === PlayMode.FULLSCREEN) {
                playInWindow()
            }
        }
    }

    fun isFullScreen(): Boolean {
        val controlView = spv_player.controlView
        controlView?.run {
            if (playMode === PlayMode.FULLSCREEN) {
                return true
            }
        }
        return false
    }

    /**
     * Opens the floating live window when the room is paused, and only once per visible period.
     */
    @Subscribe
    fun onShowFloatVideoEvent(event: LiveRoomPausedEvent) {
        // A stream that is still loading or has failed never floats.
        if (floatVideoShown || !playing) return
        if (newLiveRoom.isLiving && !StringUtils.isEmpty(streamUrl) && canDrawOverlays()) {
            adjustPlayerLayout(newLiveRoom)
            FloatVideoManager.getInstance()?.run {
                start(context!!, streamUrl, backgroundImageUrl, newLiveRoom)
            }
        }
        // Set even when the conditions above fail, so a later pause does not retry until
        // onUserVisible clears it.
        floatVideoShown = true
    }

    fun isPlaying(): Boolean {
        return playing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the result for request 1000 returns and the overlay permission now holds,
        // FloatVideoManager is told the permission was granted.
        if (requestCode == 1000 && canDrawOverlays()) {
            FloatVideoManager.getInstance()?.onOverlayPermissionGranted()
        }
    }

    private fun canDrawOverlays(): Boolean {
        // Before Android M this is always false, so the floating window never opens on those
        // versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)
    }


}
