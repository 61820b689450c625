/*
 * Runs the overlay of a live-room screen. It reads a `NewLiveRoom` from the arguments, hosts the
 * player in a `NiceLiveFragment` and, for rooms still live, adds chat, likes, gift effects,
 * clock-in, red envelopes, a treasure chest and clear-screen gestures. `LiveRoomPresenter` loads
 * data and calls back through the `LiveMainView` methods here. EventBus events for login, share,
 * follow changes and landscape input trigger reloads. Likes are paced: taps and remote thumbs-up
 * go into two queues, which a one-second timer drains one entry each per tick. Rotation rebuilds
 * the keyboard, resizes the chat and moves the floating widgets.
 */
package com.soltetec.newstar.liveroom.livemain

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.logutil.Logger
import com.nortevio.ngt.quotation.utils.QuotationUtils
import com.soltetec.newstar.base.support.util.DensityUtils
import com.nortevio.ytxemotionkeyboard.CommentInputListener
import com.nortevio.ytxemotionkeyboard.EmotionKeyboard
import com.nortevio.ytxemotionkeyboard.EmotionTextInputLiveRoomFragment
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.isLandscape
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.dialog.ClockInDialog
import com.soltetec.newstar.base.redenvelope.RedEnvelopeDialog
import com.soltetec.newstar.base.provider.event.EmptyMarker
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.event.LiveCommentWrapper
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.base.support.util.DimenUtils
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.StatusBarHelper
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.clearscreenhelper.ClearScreenHelper
import com.soltetec.newstar.base.theme.Theme
import com.soltetec.newstar.liveroom.BaseLiveRoomFragment
import com.soltetec.newstar.liveroom.LiveRoomTheme
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.support.widget.FloatVideoManager
import com.soltetec.newstar.liveroom.support.widget.GiftDialog
import com.soltetec.newstar.liveroom.support.widget.LivePlayerView
import com.soltetec.newstar.liveroom.support.widget.TreasureChestView
import com.soltetec.newstar.liveroom.util.LiveRoomARouterUtil
import com.soltetec.newstar.liveroom.util.ScreenshotHelper
import com.soltetec.newstar.liveroom.util.startShakeLoop
import com.soltetec.newstar.liveroom.util.stopShake
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BoxInfo
import com.sina.ggt.httpprovider.data.GiftInfo
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.PushInfo
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RedEnvelope
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.gift.Gift
import com.sina.ggt.httpprovider.data.live.RedEnvelopeState
import com.sina.ggt.sensorsdata.GainBoxEvent
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.gainBoxEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_live_room_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import android.content.Context
import com.soltetec.newstar.base.support.widget.clearscreenhelper.ClearScreenListener
import com.soltetec.newstar.liveroom.util.AdStorage
import com.soltetec.newstar.liveroom.util.LiveRoomRouter

/**
 * 直播间主界面，用于展示直播间内必要性元素
 *
 * */
class LiveRoomMainFragment : BaseLiveRoomFragment<LiveRoomPresenter>(),
    View.OnClickListener, CommentInputListener, LiveRoomMainGiftPackageFragment.SendGiftListener,
    TeacherInfoListener, LiveMainView, TeacherInfoDelegate.AuthorInfoCallback, TreasureChestView.ChestListener,
    GiftDialog.OnGiftSendListener {

    private val logTag: String = "LiveRoomMainFragment"

    /**
     * 点赞计时器
     */
    private var timerSubscription: Subscription? = null

    /**
     *  双击点赞记录
     * */
    private var likeCount: Int = 0

    /**
     * 今天是否已打卡
     * */
    private var hasClockedIn: Boolean = false

    /**
     * Created on first use with `activity!!`, so the first access must happen while attached;
     * `onViewCreated` touches it first.
     */
    private val teacherInfoDelegate by lazy { TeacherInfoDelegate(activity!!, this, this) }

    private val chatListDelegate by lazy { ChatListDelegate(activity!!) }

    /**
     * `lazy` invokes each initializer object once and caches the pixel width, giving 250dp in
     * portrait and 320dp in landscape.
     */
    private val portraitChatWidth: Int by lazy(PortraitChatWidthInitializer)
    private val landscapeChatWidth: Int by lazy(LandscapeChatWidthInitializer)

    /**
     * The portrait chat takes 30% of the screen height; for example, a 2000px screen gives 600px.
     * The landscape chat takes half the height minus 60dp.
     */
    private val portraitChatHeight by lazy { (DensityUtils.getScreenHeight(context) * 0.3).toInt() }
    private val landscapeChatHeight by lazy { DensityUtils.getScreenHeight(context) / 2 - 60.dp2px() }

    /**
     * 是否是横屏
     * */
    private var isLandscape: Boolean = false

    /**
     * 礼物动画距离顶部的间距
     * */
    private var giftTopMargin: Int = 0

    /**
     * Chest id from the last `showBoxInfo`; it stays empty until then and is sent with every box
     * request and tracking event.
     */
    private var boxCode: String = ""

    /**
     * 打卡成功弹窗
     * */
    private val clockInDialog by lazy { ClockInDialog(context!!, R.style.BottomUpDialog) }

    /**
     * 红包弹窗
     * */
    private val redEnvelopeDialog by lazy { RedEnvelopeDialog(context!!) { onRedEnvelopeDialogClick() } }

    /** 直播间红包 */
    private var redEnvelope: RedEnvelope? = null

    override fun createPresenter(): LiveRoomPresenter = LiveRoomPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_room_main, container, false)
    }

    private var source: String? = null
    private var liveRoom: NewLiveRoom? = null
    private var author: RecommendAuthor? = null

    /**
     * A new keyboard is built for each orientation switch; both kinds attach to the same
     * `cl_key_board` container, and the latest build replaces the shown fragment.
     */
    private var portraitKeyboard: EmotionKeyboard? = null
    private var landscapeKeyboard: EmotionKeyboard? = null

    /**
     * Only set when a room was passed and `NiceLiveFragment.newInstance` returned a fragment, so
     * every use goes through `?.`.
     */
    private var niceLiveFragment: NiceLiveFragment? = null

    private var isBannerShowing = false

    private var clearScreenHelper: ClearScreenHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `onDestroy` unregisters, but the view can be recreated while the fragment lives, so
        // registration is checked first to avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The portrait gift effect sits a quarter of the screen height from the top; for example,
        // 2000px gives a margin of 500px.
        giftTopMargin = (DensityUtils.getScreenHeight(context)) / 4
        chatListDelegate.attach(this, fl_chat_list)
        teacherInfoDelegate.attach(this, fl_teacher_info)
        setupChatListHeight()
        setupGiftEffectPosition()
        // Sets `liveRoom`, which everything from `trackEnterRoom` onward reads.
        parseArguments()
        trackEnterRoom()
        startLikeTimer()
        liveRoom?.let {
            presenter.loadAuthorInfo(it.roomId)
            // Only a room that is live and has live video gets the message connection, the gift
            // loop and clear-screen. `gift_track` is handed the presenter's own `receivedGifts`
            // list, so both read the same queue.
            if (it.isLiving && it.videoLiving()) {
                presenter.connectLiveMessage(it)
                gift_track.linkedListMessage = presenter.receivedGifts
                presenter.startGiftMessageLoop()
                val clearScreenHelper = ClearScreenHelper(context, cl_root)
                // Clearing the screen hides exactly these views; the player and controls outside
                // this list stay visible.
                clearScreenHelper.addClearViews(
                    fl_teacher_info, fl_chat_list,
                    iv_ad,
                    fly_layout, avatar_fly_layout,
                    ll_key_board, fl_guide,
                    switcher_view, img_hot_envelope, tv_message_count,
                    svg_gift, chest_view, gift_track
                )
                clearScreenHelper.setOnClearScreenListener(GuideHideListener(clearScreenHelper, this))
                this.clearScreenHelper = clearScreenHelper
            } else {
                // Other rooms, including replays, cannot be cleared; `setClearScreenEnabled`
                // leaves them disabled.
                cl_root.setEnableClear(false)
            }
        }
        initView()
        // The portrait keyboard is always built here, even for replays and even when the screen
        // starts in landscape.
        initPortraitKeyboard()
    }

    /**
     * 统计页面进入
     */
    private fun trackEnterRoom() {
        // `startTime` is later subtracted in `onDestroy` to report the stay time.
        startTime = System.currentTimeMillis()
        liveRoom?.let {
            // The event's type is "zhibo" for a live room and "huikan" otherwise.
            SensorsBaseEvent.onEvent(
                "view_broadcast_video", "source", source, "room_id", it.roomId, "code", it.periodNo,
                "type", if (it.isLiving) "zhibo" else "huikan"
            )
        }
    }

    /**
     * 设置聊天消息区域的高度
     * */
    private fun setupChatListHeight() {
        liveRoom?.let {
            if (it.isLiving) {
                fl_chat_list.apply {
                    // The cast requires the chat container's parent to be a `RelativeLayout`; the
                    // height is only changed for live rooms.
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        height = if (activity?.isLandscape() == true) landscapeChatHeight else portraitChatHeight
                    }
                }


            }
        }
    }

    /**
     * 设置礼物特效显示位置
     * */
    private fun setupGiftEffectPosition() {
        liveRoom?.let {
            if (it.isLiving) {
                svg_gift.apply {
                    val param = layoutParams as RelativeLayout.LayoutParams
                    // Rules stay on the params between rotations, so each branch removes the other
                    // branch's rules. Landscape centres the effect in the parent; portrait pins it
                    // to the top, centred horizontally, `giftTopMargin` down.
                    if (activity?.isLandscape() == true) {
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        param.topMargin = 0
                    } else {
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                        param.removeRule(RelativeLayout.CENTER_IN_PARENT)
                        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                        param.topMargin = giftTopMargin
                    }
                    layoutParams = param
                }
            }
        }
    }

    /**
     * 接收上一个页面传递的相关参数
     * */
    private fun parseArguments() {
        // A missing "source" becomes an empty string. A missing room leaves `liveRoom` null, which
        // skips every room-dependent step.
        arguments?.let {
            source = it.getString("source", "")
            liveRoom = it.getParcelable("live_room")
        }
    }

    override fun onUserInvisible() {
        // Pauses the chest countdown and the teacher timer while the page is not visible.
        chest_view.stopCountdown()
        teacherInfoDelegate.cancelTimer()
    }

    /**
     * 初始化view
     * */
    private fun initView() {
        img_hot_envelope?.setOnClickListener(this)
        iv_close.setOnClickListener {
            // In a live room, closing first asks `FloatVideoManager` to show a floating window and
            // closes the status bar only if that call returns true; replays close directly.
            if (liveRoom?.isLiving == true) {
                //直播间
                val floatVideoManager = FloatVideoManager.getInstance()
                floatVideoManager?.apply {
                    if (this.showFloatWindow(context!!, niceLiveFragment?.isPlaying() == true)) {
                        StatusBarHelper.getInstance().close()
                    }
                }
            } else {
                StatusBarHelper.getInstance().close()
            }
        }
        iv_back.setOnClickListener { exitFullScreen() }
        liveRoom?.let {
            // `replace` into `fl_live_container` keeps a single player fragment.
            // `commitAllowingStateLoss` avoids an exception when the state was already saved.
            niceLiveFragment = NiceLiveFragment.newInstance(it)?.also { liveFragment ->
                childFragmentManager.beginTransaction().replace(R.id.fl_live_container, liveFragment)
                    .commitAllowingStateLoss()
            }
            // A room counts as a replay when either flag is set. Replays hide the input bar and
            // chat list and skip the like, share, gift and clock-in setup below.
            val isPeriod = it.isPeriod || it.videoPeriod() //是否是回放
            if (!isPeriod) {
                //初始化飞出控件
                val headImage = LiveRoomARouterUtil.getUser().headImage
                if (!StringUtils.isEmpty(headImage)) {
                    // The user's avatar is loaded at 30dp square for the flying-avatar effect;
                    // without a URL, a bundled default avatar is used.
                    Glide.with(this).asBitmap().load(headImage).override(
                        30.dp2px(),
                        30.dp2px()
                    ).into(object :
                        SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Glide can deliver after the view is gone, so the layout is checked
                            // for null.
                            avatar_fly_layout?.setAvatar(resource)
                        }
                    })
                } else {
                    avatar_fly_layout.setAvatar(R.mipmap.ic_home_bar_avatar_dark)
                }
                tv_message_count.setOnClickListener {
                    // Tapping the unread badge resets the count, hides the badge and jumps to the
                    // newest message.
                    unreadCount = 0
                    tv_message_count.visibility = View.GONE
                    chatListDelegate.scrollToBottom()
                }
                updateButtonBackgrounds()


                fly_layout.init()
                iv_live_room_share.setOnClickListener {
                    // Sharing saves a screenshot, so it needs the storage write permission;
                    // without it, the permission is requested and nothing is shared.
                    if (ContextCompat.checkSelfPermission(
                            context!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // While the game is active, a user who is not logged in is sent to log in
                        // instead of sharing.
                        if (LiveRoomARouterUtil.isGameActive(activity!!) && !AppSession.isLogin()) {
                            goLogin()
                        } else {
                            SensorsBaseEvent.onEvent("click_share", "type", "broadcast")
                            LiveRoomARouterUtil.showShareDialog(
                                childFragmentManager,
                                ScreenshotHelper.saveScreenshot(context!!, R.mipmap.ic_live_room_share_living_default)
                                    ?: "", liveRoom?.periodBean?.shareImg ?: "", isLandscape
                            )
                        }
                    } else {
                        LiveRoomARouterUtil.requestStoragePermission(context as Activity)

                    }


                }
                living_share.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        onLikeTap()
                    }
                    false
                }
                iv_live_room_zan.setOnClickListener {
                    onLikeTap()
                }
                initClockInAndGift()
                ll_key_board.visibility = View.VISIBLE
                fl_chat_list.visibility = View.VISIBLE
                loadClockInAnimation()
            } else {
                ll_key_board.visibility = View.GONE
                fl_chat_list.visibility = View.GONE
            }
        }
        setupGiftEffectCallback()
    }

    private fun loadClockInAnimation() {
        // The clock-in animation is parsed asynchronously. If the status already says clocked in,
        // the static icon is shown instead. `stepToFrame(0, true)` starts playback from the first
        // frame.
        SVGAParser(context).parse(
            "icon_live_black_clock_in.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view can be destroyed before parsing finishes, so the callback returns
                    // early.
                    if (iv_clock_in == null) {
                        return
                    }
                    if (hasClockedIn) {
                        showClockedIn()
                    } else {
                        iv_clock_in.setVideoItem(videoItem)
                        iv_clock_in.stepToFrame(0, true)
                    }
                }

                override fun onError() {
                    Log.e(logTag, "onError")
                }
            })
    }

    /**
     * 设置礼物特效播放完毕监听
     * */
    private fun setupGiftEffectCallback() {


        liveRoom?.let {
            if (it.isLiving) {
                // Live rooms chain gift effects: each finished effect calls `playNextGift`, which
                // polls the presenter's queue.
                svg_gift.callback = object : SVGACallback {
                    override fun onFinished() {
                        Logger.debug("svgGift-end")
                        playNextGift()
                    }

                    override fun onPause() {

                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }

                    override fun onRepeat() {

                    }

                }
            }
        }
    }

    private fun initClockInAndGift() {
        ll_clock_container.setOnClickListener {
            val isLogin = AppSession.isLogin()
            if (isLogin) {
                // `roomId!!` requires a room, which initView guarantees because it only wires this
                // button inside `liveRoom?.let`. The click is tracked whether or not the user is
                // logged in.
                presenter.clockIn(liveRoom?.roomId!!, "0")
            } else {
                goLogin()
            }
            val id = author?.id
            SensorsBaseEvent.onEvent(
                "click_broadcast_daka",
                "source",
                "broadcast_video",
                "publisher_id",
                id, "room_id", liveRoom?.roomId
            )
        }

        iv_live_gift.click {
            //登录状态，用户可以赠送礼物
            if (AppSession.isLogin()) {
                showGiftPackage("broadcast_video")
            } else {
                goLogin()
            }
        }
    }

    /**
     * 跳转登录
     * */
    private fun goLogin() {
        // The current full-screen state of the player and a block that leaves full screen are both
        // passed to `enterWindow`.
        enterWindow(niceLiveFragment?.isFullScreen() ?: false) {
            exitFullScreen()
        }
    }

    /**
     * 收起键盘并退出全屏
     * */
    private fun exitFullScreen() {
        activity?.let {
            // Closes any open keyboard before the player leaves full screen.
            hideKeyboards()
            niceLiveFragment?.exitFullScreen()
        }
    }


    private fun showGiftPackage(source: String) {
        liveRoom?.let {
            // Shows the gift package through the manager that hosts this fragment, with the
            // current gift list and the author id, or an empty id before author info arrives.
            LiveRoomMainGiftPackageFragment.showGiftPackage(
                fragmentManager!!,
                gifts,
                it,
                this,
                author?.id ?: "",
                source
            )
        }
    }

    private fun updateButtonBackgrounds() {
        // All four action buttons take the same themed background; the method runs again after
        // rotation because the theme changes.
        iv_live_room_share.background =
            ContextCompat.getDrawable(context!!, LiveRoomTheme.instance.shareZanBgResId)
        iv_clock_in.background = ContextCompat.getDrawable(context!!, LiveRoomTheme.instance.shareZanBgResId)
        iv_live_gift.background = ContextCompat.getDrawable(context!!, LiveRoomTheme.instance.shareZanBgResId)
        iv_live_room_zan.background = ContextCompat.getDrawable(context!!, LiveRoomTheme.instance.shareZanBgResId)
    }

    /**
     * 点赞逻辑
     * */
    private fun onLikeTap() {
        // Each tap enqueues a like (1); a second tap inside the double-tap window also enqueues an
        // avatar flight (2). For taps at 0, 300, 600, 700 and 900ms, likeCount goes 1, 2 (adds 2),
        // 3 then reset to 1, 2 (adds 2), and 2 then reset to 1 at 900ms, because that tap falls
        // outside the window.
        likeCount += 1
        likeQueue.add(1)
        if (isDoubleTap() && likeCount % 2 == 0) {
            likeQueue.add(2)
        } else {
            likeCount = 1
        }
    }

    /**
     * 启动点赞定时器，将点赞进行转化
     * */
    private fun startLikeTimer() {
        liveRoom?.let {
            if (it.isLiving) {
                // Any earlier timer is stopped first, so repeated calls never run two timers; only
                // live rooms start one.
                unsubscribe(timerSubscription)
                timerSubscription =
                    rx.Observable.interval(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(object : BaseNetSubscriber<Long>() {
                            override fun onNext(t: Long) {
                                // Each tick takes at most one entry from each queue, so fast
                                // tapping is played out at one like per second. `likeQueue` is
                                // only touched on the main thread. `thumbUpQueue` is concurrent
                                // because `onReceiveComment` adds to it before switching threads.
                                val clickType = likeQueue.poll()
                                val likeShareType = thumbUpQueue.poll()
                                if (likeShareType != null) {
                                    //处理点赞进行飘心动作
                                    flyThumbUps()
                                }
                                // A like (1) flies hearts and reports the like to the server; an
                                // avatar entry (2) is purely visual.
                                if (clickType != null && clickType == 1) {
                                    //点赞
                                    flyLikes()
                                    liveRoom?.let {
                                        presenter.like(it)
                                    }
                                } else if (clickType != null && clickType == 2) {
                                    //喜欢
                                    avatar_fly_layout.fly()
                                }
                            }

                        })
            }
        }

    }

    private fun unsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun updateOnlineCount(count: Int) {
        // Posted to the UI thread before the delegate touches views.
        activity?.runOnUiThread {
            teacherInfoDelegate.updateStatus(count, liveRoom?.roomType)
        }
    }

    override fun showAuthorInfo(author: RecommendAuthor) {
        // Stores the author before binding. When logged in, it also pushes the new author into the
        // teacher-info dialog.
        fl_teacher_info.visible()
        this.author = author
        liveRoom?.let {
            teacherInfoDelegate.bindData(this.author!!, it)
            teacherInfoDelegate.updateStatus(it.onlineUser, it.roomType)
        }
        niceLiveFragment?.setBackgroundImageUrl(author.logo)
        if (isLoggedIn) {
            activity?.let {
                LiveRoomMainTeacherInfoDialogFragment.updateAuthor(it.supportFragmentManager, this.author!!)
            }
        }
    }


    private var lastTapTime: Long = 0


    /**
     * 点赞处理
     * */
    private fun isDoubleTap(): Boolean {
        // Taps 1 to 799ms after `lastTapTime` count as a double tap. `lastTapTime` is only updated
        // on a miss, so the window runs from the first tap of a sequence: taps at 0, 500 and 900ms
        // give miss, hit, miss.
        val tapTime = System.currentTimeMillis()
        //两次点击间隔在1ms到799ms之间视为双击
        val intervalTime: Long = tapTime - lastTapTime
        if (1 > intervalTime || 799 < intervalTime) {
            lastTapTime = tapTime
            return false
        }
        return true
    }

    private fun flyLikes() {
        // Starts five flights 200ms apart, at 0, 200, 400, 600 and 800ms. The layout is
        // null-checked because the view can be gone when a delayed post runs.
        for (i in 0 until 1000 step 200) {
            fly_layout?.postDelayed({
                fly_layout?.fly()
            }, i.toLong())
        }
    }

    private fun flyThumbUps() {
        // Plays the same five-flight burst for thumbs-up received from other viewers.
        for (i in 0 until 1000 step 200) {
            fly_layout?.postDelayed({
                fly_layout?.fly()
            }, i.toLong())
        }
    }


    /**
     * 未读消息数目
     */
    private var unreadCount: Int = 0


    /**
     * 是否是自己发送的消息
     */
    private var isSendingMessage = false

    override fun onReceiveComment(comment: NewLiveComment) {
        // Thumbs-up messages never reach the chat list. Only those from another viewer (a
        // different `roomToken`) are queued for flights, since the user's own taps already flew.
        if ("thumb_up" == comment.messageType) {
            if (AppSession.getUser().roomToken != comment.roomToken) {
                thumbUpQueue.add(1)
            }
            return
        } else if ("enter" == comment.messageType) {
            // Entry messages get fixed text and go to the switcher banner, not the chat list.
            comment.content = "进入直播间"
            activity?.runOnUiThread { showEnterMessage(comment) }
            return
        }
        activity?.runOnUiThread {
            if (isSendingMessage) {
                chatListDelegate.addSentComment(comment)
            } else {
                //将消息添加到列表中
                chatListDelegate.addComment(comment)
            }
            isSendingMessage = false
            val layoutManager = chatListDelegate.getRecyclerView().layoutManager as LinearLayoutManager
            val position = layoutManager.findLastCompletelyVisibleItemPosition()
            val itemCount = layoutManager.itemCount
            if (AppSession.getUser().nickname != comment.userName) {
                // The new message was just appended, so a last fully visible position of
                // `itemCount - 2` means the user was at the bottom. For example, with 10 items
                // after adding, position 8 scrolls to 9, and any other position shows the badge.
                // Messages whose name matches the user's nickname do neither.
                if (position != itemCount - 2) {
                    //没到底部显示消息数目提示
                    showUnreadCount()
                } else {
                    //到底部则滑动到最后一个
                    chatListDelegate.getRecyclerView().smoothScrollToPosition(itemCount - 1)
                }

            }
        }
    }

    private fun showUnreadCount() {
        unreadCount += 1
        tv_message_count?.let {
            it.visibility = View.VISIBLE
            // The badge caps at "99+"; for example, 100 unread shows "99+条新消息".
            it.text = if (unreadCount > 99) "99+条新消息" else "$unreadCount" + "条新消息"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLandscapeSendMessage(event: LiveCommentWrapper) {
        // Landscape input arrives over EventBus on the main thread and takes the same send path as
        // the portrait keyboard.
        onSendComment(event.comment.content)
    }


    private fun showEnterMessage(comment: NewLiveComment) {
        // The switcher is given a fresh list holding only this entry.
        switcher_view.setData(mutableListOf(comment))
    }

    override fun onResume() {
        super.onResume()
        // The share and like bar is made visible again. Live rooms then refresh the envelope, game
        // and chest data and restart the switcher that `onStop` stopped.
        cl_share_zan.visibility = View.VISIBLE
        liveRoom?.let {
            if (it.isLiving) {
                presenter.loadRedEnvelope(it.roomId, it.periodNo)
                switcher_view.start()
                checkGame()
                presenter.loadBoxInfo(it.roomId)
            }
        }
    }

    @Subscribe
    fun onLoginResumeEvent(event: FlagState) {
        checkGame()
    }

    private fun checkGame() {
        // `activity!!` requires the fragment to be attached when the event arrives.
        if (LiveRoomARouterUtil.isGameActive(activity!!)) {
            val roomId = liveRoom?.roomId ?: ""
            presenter.loadGameInfo(roomId, liveRoom?.periodNo ?: "")
        }
    }



    override fun onStop() {
        super.onStop()
        switcher_view.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown unregisters from EventBus and reports the stay time in whole seconds; for
        // example, 125,400ms gives 125. It then stops the flight layouts, the like timer, the
        // queues, the shake, the envelope animation and the envelope timer.
        EventBus.getDefault().unregister(this)
        //统计页面退出
        liveRoom?.let {
            SensorsDataHelper.SensorsDataBuilder()
                .withElementContent("finish_broadcast_video")
                .withParam("staytime", (System.currentTimeMillis() - startTime) / 1000)
                .withParam("room_id", it.roomId)
                .withParam("code", it.periodNo)
                .track()
        }
        fly_layout?.stop()
        avatar_fly_layout?.release()
        unsubscribe(timerSubscription)
        if (likeQueue.size > 0) {
            likeQueue.clear()
        }
        thumbUpQueue.clear()
        stopShake()

        val animation = img_hot_envelope?.animation
        animation?.cancel()
        envelopeTimer?.dispose()
    }

    @Subscribe
    fun onConcernChangedEvent(event: TypedValue2) {
        // `event.count` is stored as the follow state. The displayed follower count then moves by
        // +1 when `concern()` is true and by -1 otherwise; with no author, nothing changes.
        this.author?.isConcern = event.count
        this.author?.takeIf { it.concern() }?.let {
            it.concernCount += 1
        } ?: kotlin.run {
            this.author?.let { it.concernCount += -1 }
        }
        teacherInfoDelegate.updateConcernVisibility(this.author)
    }

    override fun onConcernClick(author: RecommendAuthor) {
        if (!AppSession.isLogin()) {
            goLogin()
        } else {
            // Only follows; an author already followed is left as is.
            if (!author.concern()) {
                liveRoom?.let {
                    presenter.follow(author.id, it)
                }
            }
        }

    }

    override fun onFollowSuccess(author: RecommendAuthor?) {
        // Copies the server's follow state and count onto the held author, then refreshes the
        // header and any open teacher dialog.
        author?.let {
            ToastUtils2.show("关注成功")
            this.author?.isConcern = it.isConcern
            this.author?.concernCount = it.concernCount
            this.teacherInfoDelegate.updateConcernVisibility(this.author)
            activity?.supportFragmentManager?.let {
                LiveRoomMainTeacherInfoDialogFragment.updateAuthor(it, this.author!!)
            }
        }
    }

    override fun setConcern(author: RecommendAuthor, hasMarket: Boolean) {
        activity?.supportFragmentManager?.let {
            LiveRoomMainTeacherInfoDialogFragment.showFragment(it, author, this, hasMarket)
        }

    }

    override fun showNotice(message: String) {
        chatListDelegate.addNotice(message)
    }

    override fun showHistoryComments(messages: List<NewLiveComment>) {
        // A new scroll listener is added each time history is shown. Reaching the last item clears
        // the unread badge.
        chatListDelegate.setComments(messages)
        chatListDelegate.getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                    // 重置未读消息数目
                    // 隐藏未读消息布局
                    unreadCount = 0
                    tv_message_count.visibility = View.GONE
                }
            }
        })
    }


    /**
     * 展示广告位
     * */
    override fun showBanner(bannerData: BannerData) {
        // An empty image hides the ad. Otherwise the ad is visible only in live rooms, is decoded
        // as ARGB_8888 and opens its link through `BannerClickListener`.
        if (bannerData.image.isNullOrEmpty()) {
            isBannerShowing = false
            iv_ad.apply {
                visibility = View.GONE
            }
            return

        }
        liveRoom?.let {
            iv_ad.apply {
                visibility = if (it.isLiving) View.VISIBLE else View.GONE
            }
        }
        isBannerShowing = true
        context?.let {
            Glide.with(it).load(bannerData.image).format(DecodeFormat.PREFER_ARGB_8888)
                .into(iv_ad)
            iv_ad.setOnClickListener(BannerClickListener(it, this, bannerData))

        }
    }

    override fun showGuide() {
        liveRoom?.let {
            // The guide appears only in live rooms; its empty click listener makes it take taps.
            if (it.isLiving) {
                fl_guide.visibility = View.VISIBLE
                fl_guide.setOnClickListener(GuideClickListener)
            }
        }
    }

    override fun onPushInfo(pushInfo: PushInfo) {
        niceLiveFragment?.let {
            // Requires the player fragment's view and its `spv_player` to exist (both are `!!`).
            // The pushed device size and push type are copied onto the player before relaying it
            // out.
            val playerView = it.view!!.findViewById<LivePlayerView>(R.id.spv_player)!!
            playerView.pushType = pushInfo.data.pushType.toInt()
            playerView.deviceHeight = pushInfo.data.deviceHeight.toFloat()
            playerView.deviceWidth = pushInfo.data.deviceWidth.toFloat()
            playerView.updateLayout()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On rotation, keyboards are hidden and rebuilt for the new orientation, and the chat
        // width and the top margins of the hearts, envelope and chest are reset. Landscape applies
        // the NORMAL theme and cancels the teacher timer; portrait applies DARK.
        hideKeyboards()
        activity?.let {
            val theme: Theme.ThemeMode
            if (it.isLandscape()) {
                theme = Theme.ThemeMode.NORMAL
                isLandscape = true
                iv_close.visibility = View.GONE
                iv_back.visibility = View.VISIBLE
                initLandscapeKeyboard()
                setChatListWidth(landscapeChatWidth)
                setFlyTopMargin(DimenUtils.dp2px(context, -20.0f))
                setRedEnvelopeTopMargin(65.dp2px())
                setChestTopMargin(155.dp2px())
                teacherInfoDelegate.cancelTimer()
            } else {
                isLandscape = false
                iv_close.visibility = View.VISIBLE
                iv_back.visibility = View.GONE
                initPortraitKeyboard()
                theme = Theme.ThemeMode.DARK
                setRedEnvelopeTopMargin(125.dp2px())
                setChestTopMargin(185.dp2px())
                setChatListWidth(portraitChatWidth)
                setFlyTopMargin(DimenUtils.dp2px(context, 5.0f))
            }
            setupChatListHeight()
            setupGiftEffectPosition()
            (it as PopularLiveRoomActivity).applyTheme(theme)
            refreshOnConfigurationChanged()
            // The chat jumps to the newest message 300ms later, after the new layout has been
            // applied.
            Handler().postDelayed({
                chatListDelegate.scrollToBottom()
            }, 300L)
        }
    }

    private fun setFlyTopMargin(topMargin: Int) {
        // The lateinit params fields are first assigned in these setters, so they are only valid
        // after a rotation has called them.
        flyParams = fly_layout.layoutParams as RelativeLayout.LayoutParams
        flyParams.topMargin = topMargin
        fly_layout.layoutParams = flyParams
    }

    private fun setRedEnvelopeTopMargin(topMargin: Int) {
        redParams = img_hot_envelope.layoutParams as RelativeLayout.LayoutParams
        redParams.topMargin = topMargin
        img_hot_envelope.layoutParams = redParams
    }

    private fun setChestTopMargin(topMargin: Int) {
        boxParams = chest_view.layoutParams as RelativeLayout.LayoutParams
        boxParams.topMargin = topMargin
        chest_view.layoutParams = boxParams
    }

    private fun setChatListWidth(width: Int) {
        chatParams = fl_chat_list.layoutParams as RelativeLayout.LayoutParams
        chatParams.width = width
        fl_chat_list.layoutParams = chatParams
    }

    private fun refreshOnConfigurationChanged() {
        teacherInfoDelegate.updateBackground()
        chatListDelegate.refreshLayout()
        updateButtonBackgrounds()
        gift_track.requestLayout()
    }

    override fun onHandleBack(): Boolean {
        // Back closes an open keyboard first, then leaves landscape full screen. In a live room,
        // back is consumed when `showFloatWindow` returns false. Only after all of that does it
        // stop the switcher and defer to the base class.
        portraitKeyboard?.let {
            if (it.isShowing()) {
                it.hide()
                return true
            }
        }
        landscapeKeyboard?.let {
            if (it.isShowing()) {
                it.hide()
                return true
            }
        }
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            niceLiveFragment?.exitFullScreen()
            return true
        }
        if (liveRoom?.isLiving == true) {
            FloatVideoManager.getInstance()?.let {
                if (!it.showFloatWindow(context!!, niceLiveFragment?.isPlaying() == true)) {
                    return true
                }
            }
        }
        switcher_view.stop()
        return super.onHandleBack()
    }

    private fun hideKeyboards() {
        portraitKeyboard?.let {
            if (it.isShowing()) {
                it.hide()
            }
        }
        landscapeKeyboard?.let {
            if (it.isShowing()) {
                it.hide()
            }
        }
    }

    /**
     * 点击位置在键盘上方时收起键盘
     * */
    fun dismissKeyboardOnTouch(y: Float): Boolean {
        // The keyboard is chosen from the requested orientation. A touch whose y lies above the
        // emotion panel's top in the window hides it and reports the touch as consumed.
        val keyboard = if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            landscapeKeyboard
        } else {
            portraitKeyboard
        }
        var consumed = false
        keyboard?.takeIf { it.isShowing() }?.let {
            val emotionFragment = it.getEmotionFragment()
            val location = intArrayOf(0, 0)
            emotionFragment.view?.let { view ->
                view.getLocationInWindow(location)
                if (y < location[1]) {
                    it.hide()
                    consumed = true
                }
            }
        }
        return consumed
    }

    private fun initPortraitKeyboard() {
        // Each call builds a new keyboard, swaps its emotion fragment into `cl_key_board` under a
        // fixed tag and adds the swap to the back stack.
        val keyboard = EmotionKeyboard.Builder().withEmotion().setFullScreen(true).build()
        keyboard.bindToContent(cl_key_board)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.cl_key_board, keyboard.getEmotionFragment(),
            EmotionTextInputLiveRoomFragment::class.java.simpleName
        )
        transaction.addToBackStack(null)
        transaction.commit()
        portraitKeyboard = keyboard
        portraitKeyboard?.setCommentListener(this)
    }

    private fun initLandscapeKeyboard() {
        val keyboard = EmotionKeyboard.Builder().withEmotion().setFullScreen(true).build()
        keyboard.bindToContent(cl_key_board)
        landscapeKeyboard = keyboard
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.cl_key_board, landscapeKeyboard!!.getEmotionFragment(),
            EmotionTextInputLiveRoomFragment::class.java.simpleName
        )
        transaction.addToBackStack(null)
        transaction.commit()
        landscapeKeyboard?.setCommentListener(this)
    }

    override fun onSendComment(message: String?) {
        liveRoom?.let {
            // Null or empty text is ignored. The flag is set before sending, so the echoed comment
            // is added as the user's own.
            if (!message.isNullOrEmpty()) {
                isSendingMessage = true
                presenter.sendComment(context!!, it.roomId, message, it.periodNo)
            }
        }
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // While the keyboard is up, clear-screen is off and the share and like bar is hidden; both
        // return when it closes.
        if (visible) {
            setClearScreenEnabled(false)
            cl_share_zan.visibility = View.GONE
        } else {
            setClearScreenEnabled(true)
            cl_share_zan.visibility = View.VISIBLE
        }
    }

    private fun setClearScreenEnabled(enabled: Boolean) {
        liveRoom?.let {
            // Only living rooms with live video toggle clearing, so rooms disabled in onViewCreated stay disabled.
            if (it.isLiving && it.videoLiving()) {
                cl_root.setEnableClear(enabled)
            }
        }
    }

    override fun isInputEnabled(): Boolean {
        // Gates input on login; unlogged users are sent to log in and the input is refused.
        if (!AppSession.isLogin()) {
            goLogin()
            return false
        }
        return true
    }

    companion object {

        fun newInstance(source: String, newLiveRoom: NewLiveRoom): LiveRoomMainFragment {
            val liveRoomMainFragment = LiveRoomMainFragment()
            val bundle = Bundle()
            // These keys must match those read in `parseArguments`.
            bundle.putString("source", source)
            bundle.putParcelable("live_room", newLiveRoom)
            liveRoomMainFragment.arguments = bundle
            return liveRoomMainFragment
        }
    }

    @Subscribe
    fun onShareEvent(event: EmptyMarker) {
        //调用分享接口
        liveRoom?.let {
            // The share is always reported. When the game is active, the user is logged in, this
            // is the game room and the saved applied flag is true, the game reward is claimed
            // instead of showing the toast.
            presenter.share(it)
        }
        activity?.let {
            if (LiveRoomARouterUtil.isGameActive(it) && AppSession.isLogin()) {
                liveRoom?.let { room ->
                    //分享成功后掉接口领取活动福利
                    if (room.roomId?.equals(LiveRoomARouterUtil.getGameRoomId()) == true
                        && SpUtils.getBoolean("mmkv_file_name_game", "has_apply_game", false)
                    ) {
                        presenter.receiveGameReward()
                        return
                    }
                }
            }
            ToastUtils2.show("分享成功")
        }
    }

    @Subscribe
    fun onLoginStatusChangedEvent(event: FlagState) {
        // Login changes reload author and chest info for every room. Live rooms also reload the
        // envelope and gifts, and clock-in status is fetched only after logging in.
        isLoggedIn = event.enabled
        liveRoom?.let {
            presenter.loadAuthorInfo(it.roomId)
            presenter.loadBoxInfo(it.roomId)
            if (it.isLiving) {
                presenter.loadRedEnvelope(it.roomId, it.periodNo)
                presenter.loadGiftList()
                if (event.enabled) {
                    presenter.loadClockInStatus(it.roomId)
                }
            }
        }
    }

    private fun onRedEnvelopeDialogClick() {
        LiveRoomARouterUtil.navigate(context!!, "other")
    }

    /**
     * Read in `showAuthorInfo` to decide whether to update the teacher dialog.
     */
    private var isLoggedIn = false

    override fun onClick(v: View) {
        when (v) {
            /**
             * 打开红包
             * */
            img_hot_envelope -> {
                // A logged-in user with no envelope loaded gets no response; users who are not
                // logged in see `showFreeLogin`.
                if (AppSession.isLogin()) {
                    redEnvelope?.let { openRedEnvelope(it) }
                } else {
                    showFreeLogin()
                }
            }
        }
    }

    /**
     * 领取成功
     * @param distributedAmount 领取的金额
     * */
    override fun onOpenRedEnvelopeSuccess(distributedAmount: Double) {
        // After a win, the icon stops shaking, switches to opened and stops taking clicks. The
        // amount is formatted by `QuotationUtils.formatNum` with 2 decimals.
        shakeRedEnvelope(false)
        redEnvelopeDialog.show(isLandscape)
        redEnvelopeDialog.showWinResult(QuotationUtils.formatNum(distributedAmount, true, 2))
        img_hot_envelope?.setImageResource(R.mipmap.icon_hot_envelope_open)
        setRedEnvelopeClickable(false)
    }

    override fun onOpenRedEnvelopeFailed() {
        shakeRedEnvelope(false)
        img_hot_envelope?.setImageResource(R.mipmap.icon_live_red_envelope)
        ToastUtils2.show("开红包失败，请稍后重试~")
    }

    override fun onRedEnvelopeEmpty() {
        shakeRedEnvelope(false)
        redEnvelopeDialog.show(isLandscape)
        img_hot_envelope?.setImageResource(R.mipmap.icon_hot_envelope_open)
        setRedEnvelopeClickable(false)
        redEnvelopeDialog.showEnded()
    }

    override fun onShareResult(isFromPrivateLive: Boolean) {
        // The toast waits 100ms and is skipped if the view is already gone.
        view?.postDelayed(ShareResultRunnable(isFromPrivateLive), 100L)
    }

    /**
     * 展示红包入口
     */
    override fun showRedEnvelopeState(envelope: RedEnvelopeState, systemNowTime: Long) {
        // An empty `seqNo` hides the entry. Status 0 shows a shaking, clickable envelope; 1 or 2
        // show it opened and inert; -1 hides it without a timer. For example, `endTime` 10,000
        // with server time 4,000 keeps it for 6,000ms.
        if (envelope.seqNo.isNullOrEmpty()) {
            img_hot_envelope?.gone()
            return
        }
        redEnvelope = RedEnvelope().apply { seqNo = envelope.seqNo }
        redEnvelope?.endTime = envelope.endTime
        when (envelope.status) {
            0 -> showRedEnvelopeIcon(R.mipmap.icon_live_red_envelope, true)
            1, 2 -> showRedEnvelopeIcon(R.mipmap.icon_hot_envelope_open, false)
            -1 -> {
                img_hot_envelope?.gone()
                return
            }
        }
        envelope.endTime?.let {
            val delayTime = it - systemNowTime
            startRedEnvelopeTimer(delayTime)
        }
    }

    private fun showRedEnvelopeIcon(@DrawableRes resId: Int, showShake: Boolean) {
        img_hot_envelope.setImageResource(resId)
        setRedEnvelopeClickable(showShake)
        shakeRedEnvelope(showShake)
    }

    private fun startRedEnvelopeTimer(delayTime: Long) {
        // Less than a second left hides the envelope at once; for example, 800ms hides it without
        // a timer.
        if (delayTime < 1000) {
            img_hot_envelope.gone()
            return
        }
        view?.post {
            img_hot_envelope.visible()
        }
        // The previous timer is disposed of so only one runs; both completion and error hide the
        // envelope.
        envelopeTimer?.dispose()
        envelopeTimer = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                img_hot_envelope?.gone()
            }, Consumer {
                img_hot_envelope?.gone()
            })
    }

    private var envelopeTimer: Disposable? = null

    override fun hideRedEnvelope() {
        img_hot_envelope?.gone()
    }

    /**
     * Written from `onReceiveComment` and drained by the like timer.
     */
    private var thumbUpQueue = ConcurrentLinkedQueue<Int>()

    /**
     * 控制点赞tap事件的处理机制
     * */
    private val likeQueue = LinkedList<Int>()


    /** 直播间礼物列表 */
    private var gifts: ArrayList<Gift> = arrayListOf()

    private lateinit var chatParams: RelativeLayout.LayoutParams
    private lateinit var flyParams: RelativeLayout.LayoutParams
    private lateinit var redParams: RelativeLayout.LayoutParams
    private lateinit var boxParams: RelativeLayout.LayoutParams

    /**
     * 进入页面的时间，用于统计停留时长
     */
    private var startTime = 0L


    override fun setGifts(gifts: List<Gift>) {
        // The cast requires the presenter to pass an `ArrayList`; any other `List` throws
        // `ClassCastException`.
        this.gifts = gifts as ArrayList<Gift>
    }

    override fun showBoxInfo(boxInfo: BoxInfo) {
        // An empty or null gift list hides the chest. A fan gift shows a dialog and is merged into
        // the local gift list.
        boxCode = boxInfo.boxId
        if (boxInfo.boxGifts.isNullOrEmpty()) {
            chest_view.gone()
        } else {
            chest_view.visible()
            chest_view.bindGifts(boxInfo.boxGifts, this)
        }
        //处理粉丝专属弹窗
        if (boxInfo.fanGiftDTO != null) {
            val dialog = GiftDialog(context!!, "tc_gift")
            dialog.showWithListener(this)
            dialog.setGift(boxInfo.fanGiftDTO)
            mergeGift(boxInfo.fanGiftDTO!!)
        }
    }

    override fun openBox(boxCode: String) {
        presenter.loadBoxInfo(boxCode)
    }

    override fun onClockInSuccess(result: Result<Int>) {
        // Shows the fans value returned by the server, reloads the clock-in status and swaps in
        // the static clocked-in icon.
        clockInDialog.show()
        clockInDialog.setFansValue("粉丝值+" + result.data)

        liveRoom?.let {
            presenter.loadClockInStatus(it.roomId)
        }
        showClockedIn()
    }

    override fun onAlreadyClockedIn(result: Result<Int>) {
        ToastUtils2.show("今天已经打卡了哦～")
        showClockedIn()
    }

    override fun onClockInStatus(result: Result<Boolean>) {
        // Also read when the clock-in animation finishes parsing, so a status that arrives first
        // still wins.
        hasClockedIn = result.data
        if (result.data) {
            showClockedIn()
        }
    }

    private fun showClockedIn() {
        iv_clock_in.setImageDrawable(ContextCompat.getDrawable(context!!, R.mipmap.icon_clock_in))
    }

    override fun onBoxAvailable(boxId: Int) {
        presenter.onBoxCountDownFinish(boxId, boxCode, liveRoom?.roomId ?: "")
    }

    override fun onBoxClick(boxId: Int) {
        trackGainBox(boxId)
        // Tracks the claim with the chest's box number before asking the presenter to receive it.
        presenter.receiveBox(boxId, boxCode, liveRoom?.roomId ?: "")
    }

    override fun onLoginRequired() {
        //未登录
        trackGainBox(0)
        goLogin()
    }

    private fun trackGainBox(number: Int) {
        GainBoxEvent().apply {
            code = boxCode
            source = "broadcast_video"
            publisherId = author?.id ?: ""
            // A missing author or room is reported as an empty string.
            roomId = liveRoom?.roomId ?: ""
            // The number is reported as "0" when the user is not logged in. onLoginRequired also
            // passes 0.
            this.number = if (LiveRoomARouterUtil.getUser().isLogin) number.toString() else "0"
            gainBoxEvent(this)
        }
    }

    /**
     * 展示开启的红包
     */
    override fun showRedEnvelope(redEnvelope: RedEnvelope) {
        // Posted so the icon updates on the UI thread. The timer uses the envelope's `currentTime`
        // if present, otherwise the device clock, and is skipped when `endTime` is null.
        img_hot_envelope?.post {
            showRedEnvelopeIcon(R.mipmap.icon_live_red_envelope, true)
            img_hot_envelope.visible()
        }
        this.redEnvelope = redEnvelope
        val delayTime = redEnvelope.endTime?.minus(redEnvelope.currentTime ?: System.currentTimeMillis())
        delayTime?.let {
            startRedEnvelopeTimer(it)
        }
    }

    override fun playNextGift() {
        // The view is rechecked inside the post because it can be destroyed meanwhile. A new
        // effect is polled only when none is playing, so effects never overlap.
        svg_gift?.post {
            Logger.debug("svgGift--post")
            if (svg_gift == null) {
                return@post
            }
            if (!svg_gift.isPlaying()) {
                presenter.pollGift()?.let {
                    svg_gift.playGiftEffect(it)
                }
            }
        }
    }

    override fun showNextGiftTrack() {
        gift_track.showNextGift()
    }

    /**
     * 点击打开红包
     */
    private fun openRedEnvelope(envelope: RedEnvelope) {
        // A null `seqNo` is sent as an empty string.
        presenter.openRedEnvelope(envelope.seqNo ?: "")
    }

    /**
     * 控制红包是否震动
     */
    private fun shakeRedEnvelope(showShake: Boolean) {
        img_hot_envelope?.let { startShakeLoop(it, showShake) }
    }

    /**
     * 控制红包是否可点击
     */
    private fun setRedEnvelopeClickable(clickable: Boolean) {
        img_hot_envelope.isClickable = clickable
    }

    private fun mergeGift(info: GiftInfo) {
        // A matching gift code adds to the existing count; for example, A×2 merged with A×3 gives
        // A×5. Unmatched codes are appended.
        if (gifts.size == 0) {
            addGift(info)
        } else {
            var hasTheGiftCode = false
            gifts.forEach {
                if (info.giftCode == it.giftCode) {
                    it.giftNumber += info.giftNumber
                    hasTheGiftCode = true
                }
            }
            if (!hasTheGiftCode) {
                addGift(info)
            }
        }
    }

    private fun addGift(info: GiftInfo) {
        // The new entry carries the current user's username and `roomToken`; the remaining fields
        // are fixed values.
        gifts.add(
            Gift(
                info.giftIcon,
                LiveRoomARouterUtil.getUser().username,
                info.giftName,
                info.giftCode,
                info.giftNumber,
                info.giftEffect,
                "",
                "",
                false,
                false,
                0,
                LiveRoomARouterUtil.getUser().roomToken
            )
        )
    }

    override fun onGiftSent(gift: Gift) {
        // Gifts sent from either dialog are handed to the presenter, whose queue feeds the effect
        // player.
        presenter.addGift(gift)
    }

    override fun onGiftSelected(gift: Gift) {
        presenter.addGift(gift)
    }

    override fun onSendGift(giftInfo: GiftInfo, source: String) {
        showGiftPackage(source)
    }

    override fun onCommentSent(liveBean: NewLiveComment) {
    }

    override fun onInputChanged(text: String?) {

    }

    /**
     * @desp : 分享成功获得礼物Toast提示
     **/
    class ShareResultRunnable(private val success: Boolean) : Runnable {
        override fun run() {
            ToastUtils2.show(if (success) "分享成功，获得1张偷窥卡" else "分享成功")
        }
    }

    /**
     * Portrait chat list width, a fixed 250dp. As a Function0, it is converted to pixels each time it is invoked.
     */
    object PortraitChatWidthInitializer : Function0<Int> {
        override fun invoke(): Int {
            // 250dp converted to pixels.
            return dp2px(250)
        }
    }

    object LandscapeChatWidthInitializer : Function0<Int> {
        /**
         * 320dp converted to pixels, used as the landscape chat width.
         */
        override fun invoke(): Int {
            return dp2px(320)
        }
    }

    /**
     * @desp : 广告点击跳转监听
     **/
    class BannerClickListener(
        private val context: Context,
        private val fragment: LiveRoomMainFragment,
        private val data: BannerData
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Every ad click is tracked with type "picture" and position "zhibo" before the ad
            // link opens.
            val type = "picture"

            SensorsBaseEvent.onEvent(
                "click_broadcast_ad",
                "title",
                data.title,
                "link",
                data.link,
                "position",
                "zhibo",
                "type",
                type
            )
            LiveRoomRouter.openBroadcastAd(data, context)
        }

    }

    object GuideClickListener : View.OnClickListener {
        /**
         * Intentionally empty; it only makes the guide view clickable so taps stop there.
         */
        override fun onClick(v: View?) {

        }
    }

    /**
     * @desp : 清屏时隐藏指引视图
     **/
    class GuideHideListener(private val clearScreenHelper: ClearScreenHelper, private val fragment: LiveRoomMainFragment) : ClearScreenListener {
        override fun onClearScreen() {
            val view = fragment.view?.findViewById<View>(R.id.fl_guide)
            // The first clear while the guide is visible unregisters it from the helper, so
            // restoring the screen does not bring it back. It then hides the guide and sets the ad
            // flag when `AdStorage` says the ad should show.
            if (view != null && view.visibility == View.VISIBLE) {
                clearScreenHelper.unregisterView(fragment.view?.findViewById<View>(R.id.fl_guide))
                view.visibility = View.GONE

                if (view.context != null) {
                    val isShow = AdStorage.shouldShowAd()
                    if (isShow) {
                        AdStorage.setAdFlag(true)
                    }
                }
            }
        }

        override fun onRestoreScreen() {
        }
    }
}
