/*
 * Presenter for a live room screen. It sends comments and gifts, listens to the room's realtime
 * topic, and makes the network calls for boxes, red envelopes, clock-in, fan info, banners and
 * room reports. Incoming and local gifts pass through two queues, and the view drains them: one
 * through pollGift, the other through the public receivedGifts. connectLiveMessage starts the room
 * session: the history load leads to the system notice, which leads to the enter-room report,
 * while the banner, topic subscription, fan info and clock-in status start at once. Each request's
 * subscription is handed to addSubscription, and onDestroy closes the topic subscription and
 * empties both queues.
 */
package com.soltetec.newstar.liveroom.livemain

import android.content.Context
import com.nortevio.appframework.LifecyclePresenter
import com.nortevio.logutil.Logger
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.soltetec.newstar.base.request.BoxRepository
import com.soltetec.newstar.base.request.GiftRepository
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.net.LiveApiException
import com.soltetec.newstar.liveroom.subscription.LiveTopicSubscriber
import com.soltetec.newstar.liveroom.util.AdStorage
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.soltetec.newstar.liveroom.util.SyncQueue
import com.sina.ggt.httpprovider.data.BannerDataResult
import com.sina.ggt.httpprovider.data.BoxInfo
import com.sina.ggt.httpprovider.data.FansInfo
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.PushInfo
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RedEnvelope
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.User
import com.sina.ggt.httpprovider.data.gift.Gift
import com.sina.ggt.httpprovider.data.live.RedEnvelopeState
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener
import com.sina.ggt.mqttprovider.live.LiveSubscription
import rx.android.schedulers.AndroidSchedulers

class LiveRoomPresenter constructor(view: LiveMainView) : LifecyclePresenter<LiveMainModel, LiveMainView>(LiveMainModel(), view) {
    /**
     * Holds the current topic subscription. It stays null until subscribeRoomMessages finds a
     * periodNo, is replaced on each later call, and is closed in onDestroy.
     */
    private var subscription: LiveSubscription? = null
    /**
     * Public so the view can read it after showNextGiftTrack. It receives every local gift and
     * every topic gift whose roomToken differs from the session user's.
     */
    val receivedGifts: SyncQueue<Gift> = SyncQueue()
    /**
     * Holds only gifts whose giftEffect is non-empty; the view takes them one at a time through
     * pollGift after playNextGift.
     */
    private val svgGiftQueue: SyncQueue<Gift> = SyncQueue()

    /**
     * Created on first use, which is normally loadGiftList from onStart.
     */
    private val roomService: GiftRepository by lazy {
        GiftRepository()
    }

    /**
     * Shared by loadBoxInfo, onBoxCountDownFinish and receiveBox; created by whichever of them
     * runs first.
     */
    private val boxService: BoxRepository by lazy {
        BoxRepository()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the gift list is fetched again each time the screen comes back.
        loadGiftList()
    }

    /**
     * 发送普通评论
     */
    fun sendComment(context: Context, roomId: String, message: String, periodNo: String) {
        // The response is used only to show failure toasts; the comment reaches the view below
        // without waiting for the server.
        val subscribe = model.sendMessage(roomId, message, periodNo)
                .subscribe(object : BaseNetSubscriber<Result<String>>() {
                    override fun onNext(result: Result<String>) {
                        // Branch order matters. A code of -5 shows only the frequency reminder
                        // even though it is also below zero, and the muted check comes before the
                        // generic negative case. Codes of zero or above that are not muted show
                        // nothing.
                        when {
                            result.code == -5 -> {
                                //操作过于频繁
                                ToastUtils2.show(context.resources.getString(R.string.operate_frequent_remind))
                            }
                            result.isLiveRoomMuted() -> {
                                //已被禁言
                                ToastUtils2.show(context.resources.getString(R.string.comment_is_muted))
                            }
                            result.code < 0 -> {
                                // A null or empty server message falls back to the system_updating
                                // string, so the toast never shows blank text.
                                ToastUtils2.show(if (result.message.isNullOrEmpty()) {
                                    context.resources.getString(R.string.system_updating)
                                } else {
                                    result.message
                                }
                                )
                            }
                        }
                    }
                })
        //将本地评论记录提前显示
        val userInfo = AppSession.getUser()
        // The local copy is built from the session user. The topic listener drops comments whose
        // createUser equals the user's roomToken, so the view shows this copy instead of a server
        // echo.
        val aNewLiveComment = NewLiveComment()
        aNewLiveComment.time = System.currentTimeMillis()
        aNewLiveComment.content = message
        aNewLiveComment.messageType = "text"
        aNewLiveComment.createUser = userInfo.nickname
        aNewLiveComment.userAvatar = userInfo.headImage
        aNewLiveComment.userName = userInfo.nickname

        aNewLiveComment.fanCard = userInfo.fanCard
        // The same object goes to both callbacks: one marks the send, the other adds it to the
        // comment list like a received comment.
        view.onCommentSent(aNewLiveComment)
        view.onReceiveComment(aNewLiveComment)

        // Registered after the view updates; the request was already subscribed above.
        addSubscription(subscribe)
    }

    /**
     * Locally sent gift. A gift with an effect is pushed to svgGiftQueue and playNextGift is
     * called. Every gift, with or without an effect, is then pushed to receivedGifts and
     * showNextGiftTrack is called.
     */
    fun addGift(gift: Gift) {
        // For local gifts the effect queue is filled before the track queue. The topic path below
        // does the reverse, and uses append where this uses push.
        if (!gift.giftEffect.isNullOrEmpty()) {
            svgGiftQueue.push(gift)
            view.playNextGift()
        }
        receivedGifts.push(gift)
        view.showNextGiftTrack()
    }

    /**
     * 订阅直播间实时消息
     */
    fun subscribeRoomMessages(liveRoom: NewLiveRoom) {
        // The previous subscription is closed first, so repeated calls do not leave two listeners
        // on the room. If periodBean or periodNo is null, no new subscription is made.
        subscription?.unSubscribe()
        liveRoom.periodBean?.periodNo?.let {
            subscription = LiveTopicSubscriber.subscribe(liveRoom.roomId, it, object : LiveRoomMessageListener() {
                override fun onMessage(comment: NewLiveComment) {
                    super.onMessage(comment)
                    // Skips comments whose createUser matches the user's roomToken, because
                    // sendComment has already shown them locally.
                    if (comment.createUser == AppSession.getUser().roomToken) {
                        return
                    }
                    if (view != null) {
                        view.onReceiveComment(comment)
                    }
                }

                override fun onPushInfo(pushInfo: PushInfo?) {
                    super.onPushInfo(pushInfo)
                    pushInfo?.let {
                        view.onPushInfo(it)
                    }
                }

                override fun onlineCountChanged(viewerCount: Int) {
                    super.onlineCountChanged(viewerCount)
                    if (view != null) {
                        view.updateOnlineCount(viewerCount)
                    }
                }

                override fun redEnvelope(redEnvelope: RedEnvelope) {
                    super.redEnvelope(redEnvelope)
                    view.showRedEnvelope(redEnvelope)
                }

                override fun onReciveGift(receiveGift: Gift) {
                    super.onReciveGift(receiveGift)
                    // A gift from the user's own roomToken is not shown again, since addGift
                    // already queued it. It only copies fanCard onto LiveRoomRouter's user.
                    if (receiveGift.roomToken == AppSession.getUser().roomToken) {
                        LiveRoomRouter.getUser().fanCard = receiveGift.fanCard
                        return
                    } else {
                        // Every gift from another user goes to the track queue. Only gifts with a
                        // non-empty giftEffect also go to the effect queue. For example, a gift
                        // with an empty effect triggers showNextGiftTrack but not playNextGift.
                        receivedGifts.append(receiveGift)
                        view.showNextGiftTrack()
                        if (!StringUtils.isEmpty(receiveGift.giftEffect)) {
                            svgGiftQueue.append(receiveGift)
                            view.playNextGift()
                        }
                    }
                }
            })
        }
    }

    /**
     * The result is nullable, so the caller must handle a null gift.
     */
    fun pollGift(): Gift? {
        Logger.log("svgGift-poll()");
        return svgGiftQueue.takeFirst()
    }


    /**
     * A response with null data is ignored, and the view is not told.
     */
    fun loadAuthorInfo(roomId: String) {
        addSubscription(model.loadRoomTeacher(roomId)
                .subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>>() {
                    override fun onNext(result: Result<RecommendAuthor>) {
                        result.data?.let {
                            view.showAuthorInfo(it)
                        }
                    }
                }))
    }

    /**
     * 获取礼盒信息
     */
    fun loadBoxInfo(boxCode: String) {
        // Only non-null data reaches the view; there is no success check or error toast here.
        addSubscription(boxService.queryBox(boxCode)
                .subscribe(object : BaseNetSubscriber<Result<BoxInfo>>() {
                    override fun onNext(result: Result<BoxInfo>) {
                        result.data?.let {
                            view.showBoxInfo(it)
                        }
                    }
                }))
    }

    /**
     * 开启礼盒
     */
    fun onBoxCountDownFinish(type: Int, boxCode: String, roomNo: String) {
        // Uses the same showBoxInfo path as loadBoxInfo, so the box view refreshes with whatever
        // state notifyBox returns.
        addSubscription(boxService.notifyBox(type, boxCode, roomNo)
                .subscribe(object : BaseNetSubscriber<Result<BoxInfo>>() {
                    override fun onNext(result: Result<BoxInfo>) {
                        result.data?.let {
                            view.showBoxInfo(it)
                        }
                    }
                }))
    }

    /**
     * 领取礼盒奖励
     */
    fun receiveBox(type: Int, boxCode: String, roomNo: String) {
        // On success with null data nothing is shown. On failure the server message is toasted
        // only if present. A business error always shows the fixed retry text.
        addSubscription(boxService.gainBox(type, boxCode, roomNo)
                .subscribe(object : BaseNetSubscriber<Result<BoxInfo>>() {
                    override fun onNext(result: Result<BoxInfo>) {
                        if (result.isNewSuccess()) {
                            result.data?.let {
                                view.showBoxInfo(it)
                            }
                        } else {
                            result.message?.let { ToastUtils2.show(it) }
                        }
                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                        ToastUtils2.show("领取失败，请稍后重试～")
                    }
                }))
    }

    /**
     * 获取用户账户余额
     */
    fun openRedEnvelope(seqNo: String) {
        // Has three outcomes, checked in order. Success with data passes the amount on. Code -105
        // reports an empty envelope. Anything else, including success with null data, reports
        // failure. Results are observed on the main thread before the view is touched.
        addSubscription(model.grabHotEnvelope(seqNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseNetSubscriber<Result<Double>>() {
                    override fun onNext(result: Result<Double>) {
                        if (result.data != null && result.isNewSuccess()) {
                            view?.onOpenRedEnvelopeSuccess(result.data!!)
                        } else if (result.code == -105) {
                            view?.onRedEnvelopeEmpty()
                        } else {
                            view?.onOpenRedEnvelopeFailed()
                        }
                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                        view?.onOpenRedEnvelopeFailed()
                    }
                }))
    }

    fun receiveGameReward() {
        // result.data goes to onShareResult even if null. Non-success results and business errors
        // produce no view call.
        addSubscription(model.fetchPeepCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseNetSubscriber<Result<Boolean>>() {
                    override fun onNext(result: Result<Boolean>?) {
                        if (result != null && result.isNewSuccess()) {
                            view.onShareResult(result.data)
                        }
                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                    }
                }))
    }

    fun loadRedEnvelope(roomId: String, periodNo: String) {
        // Any result other than success with non-null data hides the envelope, and so does a
        // business error. currentTime comes from the response itself.
        addSubscription(model.fetchUserRedState(roomId, periodNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseNetSubscriber<Result<RedEnvelopeState>>() {
                    override fun onNext(result: Result<RedEnvelopeState>) {
                        if (result.isNewSuccess() && result.data != null) {
                            view?.showRedEnvelopeState(result.data, result.currentTime)
                        } else {
                            view?.hideRedEnvelope()
                        }
                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                        view?.hideRedEnvelope()
                    }
                }))
    }

    /**
     * 进房上报
     */
    fun enterRoom(liveRoom: NewLiveRoom) {
        // Guests are skipped. enterRoom, share and like send the same call, differing only in the
        // action string ("enter", "share", "thumb_up"), each with "1". The response is ignored.
        if (!AppSession.isLogin()) {
            return
        }
        // Without a periodNo no report is sent.
        liveRoom.periodBean?.periodNo?.let {
            addSubscription(model.sendThumbUp(liveRoom.roomId, it, "enter", "1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseNetSubscriber<Result<String>>() {
                        override fun onNext(t: Result<String>) {

                        }
                    }))
        }
    }

    /**
     * 分享上报
     */
    fun share(liveRoom: NewLiveRoom) {
        // Same login and periodNo gates as enterRoom, with the "share" action.
        if (!AppSession.isLogin()) {
            return
        }
        liveRoom.periodBean?.periodNo?.let {
            addSubscription(model.sendThumbUp(liveRoom.roomId, it, "share", "1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseNetSubscriber<Result<String>>() {
                        override fun onNext(t: Result<String>) {

                        }
                    }))
        }
    }


    /**
     * 点赞
     */
    fun like(liveRoom: NewLiveRoom) {
        // Same login and periodNo gates as enterRoom, with the "thumb_up" action.
        if (!AppSession.isLogin()) {
            return
        }
        liveRoom.periodBean?.periodNo?.let {
            addSubscription(model.sendThumbUp(liveRoom.roomId, it, "thumb_up", "1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseNetSubscriber<Result<String>>() {
                        override fun onNext(t: Result<String>) {

                        }
                    }))
        }
    }

    /**
     * 获取作者信息接口
     */
    fun follow(authorId: String, liveRoom: NewLiveRoom) {
        // The response code is not checked. onFollowSuccess gets result.data, possibly null, and
        // then loadGameInfo sends the followRoom call when a periodNo exists.
        addSubscription(model.fetchAuthor(authorId)
                .subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>>() {
                    override fun onNext(result: Result<RecommendAuthor>) {
                        view.onFollowSuccess(result.data)
                        liveRoom.periodBean?.periodNo?.let {
                            loadGameInfo(liveRoom.roomId, it)
                        }
                    }
                }))
    }

    /**
     * Guests are skipped, and the followRoom response is ignored.
     */
    fun loadGameInfo(roomId: String, periodNo: String) {
        if (!AppSession.isLogin()) {
            return
        }
        addSubscription(model.followRoom(roomId, periodNo)
                .subscribe(object : BaseNetSubscriber<Result<String>>() {
                    override fun onNext(t: Result<String>?) {}
                }))
    }

    fun loadBanner(roomNo: String) {
        addSubscription(model.fetchPublisherDetail(roomNo)
                .subscribe(object : BaseNetSubscriber<BannerDataResult>() {
                    override fun onNext(result: BannerDataResult) {
                        // Only the first banner item is shown; a null or empty list shows nothing.
                        if (result.data?.isNotEmpty() == true) {
                            view.showBanner(result.data[0])
                        }
                    }
                }))
    }

    /**
     * 打卡接口
     */
    fun clockIn(concernCode: String, concernType: String) {
        // A result that is neither a success nor already clocked in produces no view call. Only a
        // business error shows a toast.
        addSubscription(model.clockIn(concernCode, concernType)
                .subscribe(object : BaseNetSubscriber<Result<Int>>() {
                    override fun onNext(t: Result<Int>) {
                        if (t.isNewSuccess()) {
                            view.onClockInSuccess(t)
                        } else if (t.hasClockIn()) {
                            view.onAlreadyClockedIn(t)
                        }
                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                        ToastUtils2.show("打卡失败，请稍候重试～")
                    }
                }))
    }

    /**
     * 获取粉丝信息并更新本地用户的粉丝卡
     */
    fun loadFansInfo(concernCode: String) {
        addSubscription(model.getFansInfo(concernCode).subscribe(object : BaseNetSubscriber<Result<FansInfo>>() {
            override fun onNext(t: Result<FansInfo>) {
                // An empty or null fanCard leaves the session user's existing card unchanged; only
                // a non-empty value overwrites it.
                if (t.isNewSuccess()) {
                    val userInfo: User = AppSession.getUser()
                    val fanCard = t.data?.fanCard
                    if (!StringUtils.isEmpty(fanCard)) {
                        userInfo.fanCard = fanCard
                    }
                }
            }
        }))
    }

    /**
     * 获取关注状态
     */
    fun loadClockInStatus(concernCode: String) {
        // The whole Result goes to the view, which decides how to read success and the Boolean.
        addSubscription(model.isConcerned(concernCode).subscribe(object : BaseNetSubscriber<Result<Boolean>>() {
            override fun onNext(result: Result<Boolean>) {
                view.onClockInStatus(result)
            }
        }))
    }

    fun connectLiveMessage(liveRoom: NewLiveRoom) {
        // The room's roomId is also passed as concernCode to the fan-info and clock-in calls.
        loadHistoryComments(liveRoom)
        loadBanner(liveRoom.roomId)
        subscribeRoomMessages(liveRoom)
        loadFansInfo(liveRoom.roomId)
        loadClockInStatus(liveRoom.roomId)
    }

    private fun loadHistoryComments(liveRoom: NewLiveRoom) {
        // If loadRoomMessages returns null, subscribe is skipped through the safe call. The notice
        // and the enter-room report then never run.
        addSubscription(model
                .loadRoomMessages(liveRoom.roomId, Long.MAX_VALUE, liveRoom.periodNo)
                ?.subscribe(object : BaseNetSubscriber<List<NewLiveComment>>() {
                    override fun onNext(list: List<NewLiveComment>) {
                        // An empty history is not passed to the view, but the notice is still
                        // requested.
                        if (list.isNotEmpty()) {
                            view.showHistoryComments(list)
                        }
                        showSystemNotice(liveRoom)
                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                        showSystemNotice(liveRoom)
                    }
                })
        )
    }

    private fun showSystemNotice(liveRoom: NewLiveRoom) {
        // Runs after the history load, whether it returned a list or a business error, so the
        // notice follows any history shown.
        addSubscription(model
                .getBroadcastNotice()
                .subscribe(object : BaseNetSubscriber<Result<String>>() {
                    override fun onNext(result: Result<String>) {
                        result.data?.let {
                            view.showNotice("系统公告：$it")
                        }
                        // enterRoom runs whether or not a notice is shown, and also after a
                        // business error.
                        enterRoom(liveRoom)

                    }

                    override fun onBusinessError(e: LiveApiException?) {
                        super.onBusinessError(e)
                        enterRoom(liveRoom)
                    }
                }))
    }

    fun loadStreamUrl() {
        // result.data goes to openBox without a success or null check.
        addSubscription(model
                .getTreasureChest()
                .subscribe(object : BaseNetSubscriber<Result<String>>() {
                    override fun onNext(result: Result<String>) {
                        view.openBox(result.data)
                    }
                })
        )
    }

    fun startGiftMessageLoop() {
        // The guide appears only when AdStorage says an ad should show; otherwise nothing happens.
        if (AdStorage.shouldShowAd()) {
            view.showGuide()
        }
    }

    fun loadGiftList() {
        addSubscription(roomService.getGifts()
                .subscribe(object : BaseNetSubscriber<Result<List<Gift>>>() {
                    override fun onNext(result: Result<List<Gift>>) {
                        // A non-success result leaves the view's gifts unchanged.
                        if (result.isNewSuccess()) {
                            // Null or empty data becomes an empty list, so setGifts never gets
                            // null after a success.
                            if (result.data.isNullOrEmpty()) {
                                result.data = ArrayList()
                            }
                            view.setGifts(result.data)

                        }
                    }
                }))
    }

    /**
     * Pending requests are cancelled first (super.onDestroy), then the topic subscription is closed
     * so no further messages refill the queues, then both gift queues are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription?.unSubscribe()
        svgGiftQueue.clearItems()
        receivedGifts.clearItems()
    }
}
