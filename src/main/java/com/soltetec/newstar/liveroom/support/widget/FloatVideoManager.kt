/*
 * Keeps at most one system overlay window that plays a live stream after the live room page is
 * left. show() checks the url, the room and the overlay permission. It then closes any earlier
 * window, inflates the player layout with the application context, adds the window at
 * SuperPlayerGlobalConfig.floatViewRect and starts playback. close() releases the player and
 * removes the window. showFloatWindow() and onOverlayPermissionGranted() form a two-step
 * permission flow that parks the leaving page in pendingActivity. A tap on the window reopens the
 * stored room, and a drag moves the window.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.support.widget.float_.FloatLiveRoomErrorView
import com.soltetec.newstar.liveroom.support.widget.float_.FloatLiveRoomNetChangeView
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.tips.VideoTipsView
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView

/**
 * 直播间悬浮窗：离开直播间后，用系统悬浮窗继续播放直播流，点击回到直播间。
 * 窗口的大小和位置取自 SuperPlayerGlobalConfig.floatViewRect。
 */
class FloatVideoManager private constructor() {

    /**
     * Kept from show() so that close() and the drag listener act on the same manager the view was
     * added to.
     */
    private var windowManager: WindowManager? = null
    private var floatView: View? = null
    private var player: LivePlayerView? = null
    private var liveRoom: NewLiveRoom? = null

    /**
     * 等待悬浮窗权限时要关闭的页面
     */
    private var pendingActivity: Activity? = null

    fun isShowing(): Boolean {
        return floatView != null
    }

    /**
     * 播放主播的直播流，背景用于出错和网络切换提示
     */
    fun start(context: Context, url: String?, backgroundImageUrl: String?, liveRoom: NewLiveRoom) {
        show(context, url, backgroundImageUrl, liveRoom)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show(context: Context, url: String?, backgroundImageUrl: String?, liveRoom: NewLiveRoom?) {
        // Below Android M canDrawOverlays is false, so nothing is shown there. An empty url or a
        // null room returns before close(), leaving any current window as it is.
        if (url.isNullOrEmpty() || liveRoom == null || !canDrawOverlays(context)) {
            return
        }
        // Releases the earlier player and window first, so only one floating window exists at a
        // time.
        close()
        // The application context lets the window outlive the page that opened it.
        val appContext = context.applicationContext
        this.liveRoom = liveRoom
        val view = LayoutInflater.from(appContext).inflate(R.layout.live_room_float_video_view, null)
        val playerView = view.findViewById<LivePlayerView>(R.id.float_player)
        (playerView.tipsView as? FloatVideoTipsView)?.setBackgroundImage(backgroundImageUrl)
        view.findViewById<View>(R.id.iv_float_close).setOnClickListener { close() }

        val rect = SuperPlayerGlobalConfig.getInstance().floatViewRect
        val params = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable, so key input and touches outside the window stay with the app below.
            // No-limits lets the window be dragged partly off screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            format = PixelFormat.TRANSLUCENT
            // With START|TOP, x and y are offsets from the top-left corner, and DragListener
            // changes them directly.
            gravity = Gravity.START or Gravity.TOP
            width = rect.width
            height = rect.height
            x = rect.x
            y = rect.y
        }
        view.setOnTouchListener(DragListener(params))
        val manager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        manager.addView(view, params)
        windowManager = manager
        floatView = view
        player = playerView

        val model = SuperPlayerModel()
        model.videoURL = url
        playerView.setSuperPlayerModel(model)
        playerView.playWithMode()
    }

    /**
     * 关闭悬浮窗并停止播放
     */
    fun close() {
        player?.release()
        player = null
        floatView?.let {
            try {
                windowManager?.removeView(it)
            } catch (e: IllegalArgumentException) {
                // The window was already removed.
            }
        }
        floatView = null
        liveRoom = null
    }

    fun dismiss() {
        close()
    }

    /**
     * 离开直播间前调用。正在播放却没有悬浮窗权限时去申请权限，返回 false 留在页面上；
     * 否则返回 true，页面可以关闭（暂停时再转为悬浮窗播放）。
     */
    fun showFloatWindow(context: Context, isPlaying: Boolean): Boolean {
        // Nothing needs asking when no stream plays or the permission is already granted, so the
        // page may close.
        if (!isPlaying || canDrawOverlays(context)) {
            return true
        }
        // Below M, or without an Activity to start the settings screen from, the page is simply
        // allowed to close.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context is Activity) {
            // Held until onOverlayPermissionGranted finishes it. REQUEST_OVERLAY_PERMISSION is the
            // request code of this settings screen.
            pendingActivity = context
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            context.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION)
            return false
        }
        return true
    }

    /**
     * 权限申请回来后，关闭等待离开的页面
     */
    fun onOverlayPermissionGranted() {
        val activity = pendingActivity
        pendingActivity = null
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    private fun openLiveRoom(context: Context) {
        // Read before close(), because close() sets liveRoom to null.
        val room = liveRoom ?: return
        val intent = PopularLiveRoomActivity.newIntent(context, "float_window", room.roomId, room.periodNo)
        // The context is the view's, which was inflated with the application context. Starting an
        // activity from outside an activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        close()
        context.startActivity(intent)
    }

    private fun canDrawOverlays(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)
    }

    /**
     * 拖动悬浮窗，轻点回到直播间
     */
    private inner class DragListener(private val params: WindowManager.LayoutParams) : View.OnTouchListener {
        /**
         * Raw screen coordinates and the window position at ACTION_DOWN. Moves are applied as
         * offsets from these, not step by step.
         */
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // TOUCH_SLOP is 10 raw pixels on either axis. With a down at (100, 200) and
                    // the window at (50, 60), a move to (130, 205) gives dx 30 and places the
                    // window at (80, 65), while a move to (105, 204) changes nothing.
                    if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                        moved = true
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        windowManager?.updateViewLayout(v, params)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only a gesture that never passed the slop counts as a tap and reopens the
                    // live room.
                    if (!moved) {
                        openLiveRoom(v.context)
                    }
                }
            }
            // Consuming ACTION_DOWN is what lets this listener receive the MOVE and UP events that
            // follow.
            return true
        }
    }

    /**
     * 悬浮窗里的出错、网络切换提示
     */
    class FloatVideoTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        VideoTipsView(context, attrs, defStyleAttr) {

        /**
         * Read only when an error or network-change view is created. Views already made keep the
         * background they got.
         */
        private var backgroundImageUrl: String? = null

        fun setBackgroundImage(url: String?) {
            backgroundImageUrl = url
        }

        override fun createErrorView(): BaseErrorView {
            return FloatLiveRoomErrorView(context).apply { setErrorBg(backgroundImageUrl) }
        }

        override fun createNetChangeView(): BaseNetChangeView {
            return FloatLiveRoomNetChangeView(context).apply { setNetChangeBg(backgroundImageUrl) }
        }
    }

    companion object {
        const val REQUEST_OVERLAY_PERMISSION = 1000
        private const val TOUCH_SLOP = 10

        /**
         * Created on first use. getInstance never returns null despite its nullable type.
         */
        private val sharedInstance: FloatVideoManager by lazy { FloatVideoManager() }

        fun getInstance(): FloatVideoManager? {
            return sharedInstance
        }
    }
}
