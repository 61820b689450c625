/*
 * Shows one publisher's home page: a header with name, avatar, fan count and follow/push buttons,
 * a tabbed pager of content, and, when the publisher has a live room, live status, a floating
 * video window, a treasure-chest widget and gift animations. Loading runs as a chain on each start
 * or retry: the intent extras give the publisher id, the publisher detail request fills the header
 * and starts the room request, and the room response builds the pager, binds the room and requests
 * the chest. Each network call is held in its own Subscription field, which is cancelled before
 * reuse and again in onDestroy. EventBus events for login and follow changes reload the header,
 * and tab changes drive the chest, the audio banner and the app bar.
 */
package com.soltetec.newstar.module.headline.publisher

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.nortevio.support.core.utils.DisplayUtils
import com.bumptech.glide.load.DecodeFormat
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.lzx.starrysky.model.SongInfo
import com.soltetec.android.kotlin.ext.getCompatColor
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.data.CommonType
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.request.BoxRepository
import com.soltetec.newstar.provider.interaction.ConcernPresenter
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.util.formatNumber
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.liveroom.event.ShowGiftDialogEvent
import com.soltetec.newstar.liveroom.livemain.LiveMainModel
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.soltetec.newstar.liveroom.LiveRoomRepository
import com.soltetec.newstar.liveroom.support.widget.FloatVideoManager
import com.soltetec.newstar.liveroom.support.widget.GiftDialog
import com.soltetec.newstar.liveroom.support.widget.TreasureChestView
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.headline.publisher.util.AudioBannerStore
import com.soltetec.newstar.module.headline.publisher.util.ChannelTitle
import com.soltetec.newstar.module.newlive.support.subscription.LiveMessageDispatcher
import com.soltetec.newstar.module.newlive.support.subscription.LiveSubscriptions
import com.soltetec.newstar.provider.bean.FullScreenEvent
import com.soltetec.newstar.provider.dialog.FollowTipDialog
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.BannerHandler
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BoxInfo
import com.sina.ggt.httpprovider.data.GiftInfo
import com.sina.ggt.httpprovider.data.GuideType
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.NewRoomVideo
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.TeacherLiveRoomInfo
import com.sina.ggt.httpprovider.data.event.NewsFollowEvent
import com.sina.ggt.httpprovider.live.LiveApiFactory
import com.sina.ggt.mqttprovider.live.LiveSubscription
import com.sina.ggt.sensorsdata.GainBoxEvent
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.gainBoxEvent
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import java.util.Random
import kotlinx.android.synthetic.main.activity_publisher_home_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Besides the presenter-backed view, the activity is the chest widget's listener (open, claim,
 * login prompts) and the gift dialog's send listener.
 */
class PublisherHomeActivity : NBBaseActivity<PublisherHomePresenter>(),
    TreasureChestView.ChestListener,
    GiftDialog.OnGiftSendListener,
    PublisherHomeView {

    /**
     * Each launcher passes extras under fixed keys that onCreate and loadIntentData read back:
     * author_id, source_type, source, new_type, news_id and isMyFollow.
     */
    companion object LAUNCHER {

        /**
         * isMyFollow makes setupPager open the 互动 tab if the room video is live and the 直播 tab
         * otherwise, overriding any choice made from source_type.
         */
        fun startWithFollow(activity: Context, authorId: String, isMyFollow: Boolean) {
            activity.startActivity<PublisherHomeActivity>(
                "author_id" to authorId,
                "isMyFollow" to isMyFollow
            )
        }

        @JvmStatic
        fun start(activity: Context, authorId: String) {
            activity.startActivity<PublisherHomeActivity>(
                "author_id" to authorId
            )
        }

        /**
         * The type is stored as source_type, which picks the first page: audio opens 音频,
         * view_point opens 微观点 and interactive opens 互动.
         */
        fun startWithType(activity: Context, authorId: String, type: String) {
            activity.startActivity<PublisherHomeActivity>(
                "author_id" to authorId,
                "source_type" to type
            )
        }

        /**
         * @param type 发布者类型 如：interactive、audio
         */
        @JvmStatic
        fun startWithSource(
            activity: Context,
            authorId: String,
            type: String = "",
            source: String = "other"
        ) {
            activity.startActivity<PublisherHomeActivity>(
                "author_id" to authorId, "source_type" to type,
                "source" to source
            )
        }

        @JvmStatic
        fun startWithNewType(
            activity: Context,
            authorId: String,
            type: String,
            source: String,
            newType: String
        ) {
            activity.startActivity<PublisherHomeActivity>(
                "author_id" to authorId, "source_type" to type,
                "source" to source, "new_type" to newType
            )
        }

        /**
         * A Context that is not an Activity has no task of its own, so Android requires
         * FLAG_ACTIVITY_NEW_TASK in that case; both branches pass the same three extras.
         */
        @JvmStatic
        fun startFromNews(
            activity: Context,
            authorId: String,
            type: String,
            newsId: String?
        ) {
            if (activity is Activity) {
                activity.startActivity<PublisherHomeActivity>(
                    "author_id" to authorId, "source_type" to type, "news_id" to newsId
                )
            } else {
                val intent = Intent(activity, PublisherHomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("author_id", authorId)
                intent.putExtra("source_type", type)
                intent.putExtra("news_id", newsId)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The three helpers are created on first use, so pages that never follow, open a chest or load
     * the live model never build them.
     */
    private val followApi by lazy { ConcernPresenter() }

    private val boxApi by lazy { BoxRepository() }

    private val liveHelper by lazy { LiveMainModel() }

    /**
     * Taken from author_id, or from the song's artistId when that extra is absent; it is the id
     * used by every request and tracking event on this page.
     */
    var publisherId: String? = null

    /**
     * Defaults to "other" when the extra is empty, and is forced to "audio" when the id comes from
     * the song.
     */
    var sourceType: String? = null

    var songInfo: SongInfo? = null

    /**
     * bindAuthor picks a random entry here for each of two backgrounds on its own, so the header
     * and the video mask may get different images.
     */
    private val bgResIds =
        arrayListOf<Int>(
            R.drawable.bg_publisher_home_top_1,
            R.drawable.bg_publisher_home_top_2,
            R.drawable.bg_publisher_home_top_3,
            R.drawable.bg_publisher_home_top_4
        )

    /**
     * Stays false until setupPager has set tabsReady, because before that there is no adapter to
     * ask and tl_publisher has no tabs.
     */
    val isAudioPageSelected: Boolean
        get() {
            if (!tabsReady) {
                return false
            }
            val title = pagerAdapter?.getPageTitle(tl_publisher.currentTab)
            return "音频" == title
        }

    /**
     * Set only in bindRoom, and only after the disclaimer check passes; box calls and tracking
     * fall back to an empty room number while it is null.
     */
    private var roomInfo: TeacherLiveRoomInfo? = null

    /**
     * Replaced by every detail, follow and push response, so it always holds the latest isConcern
     * and isPushMessage that the buttons read.
     */
    private var author: RecommendAuthor? = null

    /**
     * source feeds the enter and exit page events, which are skipped when it is empty; startTime
     * is the reference for the exit event's stay time.
     */
    private var source: String? = null
    private var startTime = 0L
    private var newType: String? = ""

    /**
     * TextUtils.equals treats two nulls as equal, so before an id is loaded a null argument would
     * match.
     */
    fun isCurrentPublisher(publisherId: String): Boolean {
        return TextUtils.equals(publisherId, this.publisherId)
    }

    override fun createPresenter(): PublisherHomePresenter =
        PublisherHomePresenter(this)

    /**
     * Does nothing when the pager is not built yet or it has no 音频 tab.
     */
    fun selectAudioTab() {
        pagerAdapter?.let {
            val index = it.getTitles().indexOf("音频")
            if (index != -1) {
                vp_publisher.currentItem = index
            }
        }
    }

    /**
     * boxId comes from the last BoxInfo handled and is sent with every open and claim call;
     * pendingRefresh makes onResume reload the chest only after a pause; pendingAuthor is the
     * author from the first full load, used by the exit event.
     */
    private var boxId: String? = ""
    private var pendingRefresh: Boolean = true
    private var pendingAuthor: RecommendAuthor? = null

    private var bannerData: BannerData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 添加主题
        setTheme(R.style.LivingText)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_publisher_home_new)
        StatusBarUtils.setTransparent(this)
        EventBus.getDefault().register(this)
        StatusBarUtils.setMode(false, true, this)

        // Starts false so the first onResume does not load the chest; the first chest load comes
        // from bindRoom once the room is known.
        pendingRefresh = false
        initSourceAndTime()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        progressContent.showLoading()
        // The loading view stays up until the detail response calls showContent, and an error
        // switches it to the error view, whose click runs this same load again.
        loadIntentData()
        progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                progressContent.showLoading()
                loadIntentData()
            }
        })
        bindClickListeners()
        // Read after loading has started but before any response can be handled, because the
        // detail and room responses are delivered to the main thread later, and isFromLiveRoom
        // reads newType in setupPager and bindRoom.
        newType = intent.getStringExtra("new_type")

    }

    private fun initSourceAndTime() {
        source = intent.getStringExtra("source")
        startTime = System.currentTimeMillis()
    }

    private fun isFromLiveRoom(): Boolean {
        return CommonType.isFromLiveRoom(newType)
    }

    /**
     * Entries from audio or view_point are not tracked, here or in trackEnterBroadcast.
     */
    private fun trackEnterPage(sourceType: String) {
        if ("audio" == sourceType || "view_point" == sourceType) {
            return
        }
        SensorsBaseEvent.onEvent(
            "enter_publisher_page",
            "publisher_id", publisherId,
            "enter_source", sourceType
        )
    }

    private fun trackEnterBroadcast(sourceType: String) {
        if ("audio" == sourceType || "view_point" == sourceType) {
            return
        }
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("enter_broadcast")
            .withParam("publisher_id", publisherId)
            .withParam("room_id", roomInfo?.roomNo)
            .withParam("enter_source", sourceType)
            .track()
    }

    private var liveSubscription: LiveSubscription? = null

    /**
     * Any earlier room subscription is dropped first so only one set of room messages updates the
     * avatar.
     */
    private fun subscribeLiveRoom() {
        unsubscribeLive()
        liveSubscription =
            LiveSubscriptions.subscribeRoomInfo(roomInfo?.roomNo, roomInfo?.periodBean?.periodNo, object: LiveMessageDispatcher() {
                override fun onRoomInfo(liveRoom: NewLiveRoom) {
                    super.onRoomInfo(liveRoom)
                    // The avatar becomes clickable and shows the live border only while the room
                    // is live and its video type is 1; any other update turns both off.
                    if (liveRoom.isLivingState && liveRoom.roomVideo?.type == 1) {
                        fl_avatar_layout.isClickable = true
                        iv_video_live_border.visibility = View.VISIBLE
                    } else {
                        fl_avatar_layout.isClickable = false
                        iv_video_live_border.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * The close button hides the banner and records the author's id in AudioBannerStore, which
     * makes showBanner keep it hidden from then on.
     */
    private fun bindClickListeners() {
        val closeImageView = findViewById<ImageView>(R.id.banner_close_image)
        closeImageView.setOnClickListener(View.OnClickListener {
            showBanner(false, bannerData)
            val author = this@PublisherHomeActivity.author
            if (author != null) {
                val key = author.id
                AudioBannerStore.saveBanner(key)
            }
            val data = bannerData
            if (data != null) {
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("close_textlink")
                    .withParam("url", getBannerType(data))
                    .withParam("title", data.title)
                    .withParam("position", "publisherpage_audio")
                    .track()
            }
        })
        val titleText = findViewById<TextView>(R.id.banner_title_text)
        titleText.setOnClickListener(View.OnClickListener {
            val data = bannerData
            if (data != null) {
                BannerHandler.openBannerWithTitle(data, this, "audio_advertisement", "")
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_textlink")
                    .withParam("url", getBannerType(data))
                    .withParam("title", data.title)
                    .withParam("position", "publisherpage_audio")
                    .track()
            }
        })
    }

    /**
     * Starts from the guide type (3 for the official-account guide, else 1); a link beginning with
     * "ytx" overrides it with 2 if it contains "miniprogram" and 0 otherwise. For example
     * "ytxpage/miniprogram/x" gives 2 whatever the guide type.
     */
    private fun getBannerType(data: BannerData): Int {
        var bannerType: Int
        bannerType =
            if (data.guideType == GuideType.OFFICIAL_ACCOUNT_NOTIFY.guideType) 3 else 1
        if (!TextUtils.isEmpty(data.link)) {
            val link = data.link
            if (link.startsWith("ytx")) {
                bannerType = if (data.link.contains("miniprogram")) 2 else 0
            }
        }
        return bannerType
    }

    /**
     * The banner is stored before any check so the click handlers and tab changes can use it
     * later. A stored close entry for this author (or for "" while the author is unknown) hides
     * the layout whatever show is, and a banner with an empty title leaves the current visibility
     * unchanged.
     */
    fun showBanner(show: Boolean, banner: BannerData?) {
        bannerData = banner
        if (AudioBannerStore.findBanner(author?.id ?: "") != null) {
            val bannerLayout = findViewById<LinearLayout>(R.id.audio_banner_layout)
            bannerLayout.visibility = View.GONE
            return
        }
        if (show) {
            if (banner != null) {
                val title = banner.title
                if (!TextUtils.isEmpty(title)) {
                    val bannerTitle = findViewById<TextView>(R.id.banner_title_text)
                    bannerTitle.text = title
                    val bannerLayout = findViewById<LinearLayout>(R.id.audio_banner_layout)
                    bannerLayout.visibility = View.VISIBLE
                }
            }
        } else {
            val bannerLayout = findViewById<LinearLayout>(R.id.audio_banner_layout)
            bannerLayout.visibility = View.GONE
        }
    }

    private fun unsubscribeLive() {
        liveSubscription?.unSubscribe()
    }

    /**
     * Called from onCreate and again from the error view's retry, so it re-reads the extras each
     * time.
     */
    private fun loadIntentData() {
        publisherId = intent.getStringExtra("author_id")
        sourceType = intent.getStringExtra("source_type")
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "other"
        }
        // author_id takes precedence. Without it the song's artist id is used and the source
        // becomes "audio". With neither, the page shows a toast and finishes.
        if (!TextUtils.isEmpty(publisherId)) {
            loadAuthorDetail(false)
        } else {
            songInfo = intent.getParcelableExtra("songInfo")
            if (songInfo != null) {
                if (!TextUtils.isEmpty(songInfo?.artistId)) {
                    publisherId = songInfo?.artistId
                    sourceType = "audio"
                    loadAuthorDetail(false)
                } else {
                    ToastUtils2.show("未获取到老师信息")
                    finish()
                }
            } else {
                ToastUtils2.show("未获取到老师信息")
                finish()
            }
        }
        // Both track calls also return early on their own for these two types.
        if (sourceType != "audio" && sourceType != "view_point") {
            trackEnterPage(sourceType!!)
            if (roomInfo != null) {
                trackEnterBroadcast(sourceType!!)
            }
        }
    }

    private var authorSubscription: Subscription? = null

    /**
     * refreshOnly = true only redraws the follow state and fan count; false runs the full first
     * load: pendingAuthor, the enter event, the room request and the header binding.
     */
    private fun loadAuthorDetail(refreshOnly: Boolean) {
        // Cancels an earlier detail request still running, so a late response from it cannot
        // overwrite author.
        authorSubscription.unsubscribe()
        authorSubscription = HttpApiFactory.getNewStockApi().getPublisherDetail(
            publisherId,
            UserHelper.getInstance().token,
            DeviceUtils.getVersionCode().toString()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                override fun onNext(result: Result<RecommendAuthor>) {
                    progressContent.showContent()
                    // A response with no data leaves the previous author and screen in place, but
                    // the loading view is still replaced by content.
                    if (result.data != null) {
                        author = result.data
                        if (refreshOnly) {
                            refreshFollowState()
                        } else {
                            pendingAuthor = author
                            trackEnterPublisher(author)
                            // The room request is asynchronous and bindAuthor runs right away in
                            // this callback, so showDisclaimer is always set before bindRoom reads
                            // it.
                            loadPublisherRoom(result.data)
                            bindAuthor(result.data)
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    progressContent.showError()
                }
            })
    }

    private var bannerSubscription: Subscription? = null

    /**
     * Gets a code string from the live model and passes it to loadBox; a response without success
     * or without data ends the chain with the chest unchanged.
     */
    private fun loadBanner() {
        bannerSubscription.unsubscribe()
        bannerSubscription = liveHelper.getTreasureChest().subscribe(object :
            ResultSubscriber<Result<String>>() {
            override fun onNext(stringData: Result<String>) {
                if (stringData.isNewSuccess) {
                    stringData.data?.let { loadBox(it) }
                }
            }
        })
    }

    private var boxInfoSubscription: Subscription? = null

    /**
     * queryBox, notifyBox and gainBox all end in handleBoxInfo, so the widget always shows the box
     * state from the latest response.
     */
    private fun loadBox(code: String) {
        boxInfoSubscription.unsubscribe()
        boxInfoSubscription = boxApi.queryBox(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<BoxInfo>>() {

                override fun onNext(result: Result<BoxInfo>) {
                    if (result.isNewSuccess) {
                        result.data?.let {
                            handleBoxInfo(it)
                        }
                    }
                }
            })
    }

    private var boxGainSubscription: Subscription? = null

    private var boxClaimSubscription: Subscription? = null

    /**
     * Called when the widget reports a gift available, to tell the server; unlike claimBox it
     * shows nothing on failure.
     */
    private fun receiveBox(type: Int, code: String) {
        boxGainSubscription.unsubscribe()
        boxGainSubscription = boxApi.notifyBox(type, code, roomInfo?.roomNo ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<BoxInfo>>() {

                override fun onNext(result: Result<BoxInfo>) {
                    if (result.isNewSuccess) {
                        result.data?.let {
                            handleBoxInfo(it)
                        }
                    }
                }
            })
    }

    /**
     * A failed request shows a retry toast, and a response without success shows the server's
     * message when there is one.
     */
    private fun claimBox(type: Int, code: String) {
        boxClaimSubscription.unsubscribe()
        boxClaimSubscription = boxApi.gainBox(type, code, roomInfo?.roomNo ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<BoxInfo>>() {

                override fun onError(e: ApiException) {
                    super.onError(e)
                    ToastUtils2.show("领取失败，请稍候重试～")
                }

                override fun onNext(result: Result<BoxInfo>) {
                    if (result.isNewSuccess) {
                        result.data?.let {
                            handleBoxInfo(it)
                        }
                    } else {
                        result.message?.let {
                            ToastUtils2.show(it)
                        }
                    }
                }
            })
    }

    /**
     * Read by the page-change listener: chest and gift views only switch with the tab while this
     * is true.
     */
    private var chestAvailable = false

    private fun handleBoxInfo(boxInfo: BoxInfo) {
        boxId = boxInfo.boxId
        // Stops at the first gift where available() or unAvailable() is true and sets
        // chestAvailable; when no gift passes either check the last pass leaves it false. For
        // gifts [neither, available] the result is true at the second gift.
        if (boxInfo.boxGifts != null && boxInfo.boxGifts.isNotEmpty()) {
            for (i in boxInfo.boxGifts.indices) {
                if (boxInfo.boxGifts[i].available()) {
                    chestAvailable = true
                    break
                }
                if (boxInfo.boxGifts[i].unAvailable()) {
                    chestAvailable = true
                    break
                }
                chestAvailable = false
            }
            // The chest is shown only on the zhibo and hudong tabs, matching the page-change
            // listener; it is still given the gifts while hidden.
            val sensorTitle: String? =
                pagerAdapter?.getSensorTitle(vp_publisher.currentItem)
            if (sensorTitle == "zhibo" || sensorTitle == "hudong") {
                chest_view.visible()
            } else {
                chest_view.gone()
            }
            chest_view.bindGifts(boxInfo.boxGifts, this)
        } else {
            chest_view.gone()
            chestAvailable = false
        }
        // A fan gift in the response opens a GiftDialog with it right away and also posts a
        // ShowGiftDialogEvent with false.
        boxInfo.fanGiftDTO?.let {
            val giftDialog = GiftDialog(this, "tc_gift")
            giftDialog.showWithListener(this)
            giftDialog.setGift(it)
            EventBus.getDefault().post(ShowGiftDialogEvent(it, false))
        }
    }

    override fun onBoxAvailable(giftId: Int) {
        receiveBox(giftId, boxId ?: "")
    }

    /**
     * The click is tracked before the claim request goes out, so the event is recorded even if the
     * claim fails.
     */
    override fun onBoxClick(giftId: Int) {
        postGainBoxEvent(giftId)
        claimBox(giftId, boxId ?: "")
    }

    /**
     * Tracked with gift id 0, then the login flow starts; a login change posts FlagState, which
     * reloads the detail and the chest.
     */
    override fun onLoginRequired() {
        postGainBoxEvent(0)
        FreeLoginManager.getInstance().loginWithSource(this, "other")
    }

    private fun postGainBoxEvent(giftId: Int) {
        val event = GainBoxEvent()
        event.code = boxId ?: ""
        // Page 0 counts as tab_zhibo and every other page as tab_hudong, by index and not by tab
        // title.
        event.source = if (vp_publisher.currentItem == 0) "tab_zhibo" else "tab_hudong"
        event.publisherId = publisherId ?: ""
        event.roomId = roomInfo?.roomNo ?: ""
        // A guest always reports "0" as the number, whatever gift id was passed.
        event.number = if (UserHelper.getInstance().userInfo.isLogin) "$giftId" else "0"
        gainBoxEvent(event)
    }

    private fun trackEnterPublisher(author: RecommendAuthor?) {
        if (source.isNullOrEmpty()) {
            return
        }
        if (author != null) {
            val id = author.id
            if (id != null) {
                SensorsBaseEvent.onEvent(
                    "enter_publisherpage",
                    "source",
                    source,
                    "publisher_id",
                    id,
                    "publisher_name",
                    author.name
                )
            }
        }
    }

    /**
     * staytime is whole seconds since onCreate, from Long division: 95,400 ms gives 95.
     */
    private fun trackExitPublisher(author: RecommendAuthor?) {
        if (source.isNullOrEmpty()) {
            return
        }
        if (author != null) {
            val id = author.id
            if (id != null) {
                SensorsDataHelper.SensorsDataBuilder().withElementContent("exit_publisherpage")
                    .withParam("staytime", (System.currentTimeMillis() - startTime) / 1000)
                    .withParam("source", source)
                    .withParam("publisher_id", id)
                    .withParam("publisher_name", author.name)
                    .track()
            }
        }
    }

    private var publisherRoomSubscription: Subscription? = null

    /**
     * With an error, a failed result or an empty list the pager is still built without a room, so
     * the page shows its tabs either way; only the first room in the list is used.
     */
    private fun loadPublisherRoom(author: RecommendAuthor) {
        publisherRoomSubscription.unsubscribe()
        publisherRoomSubscription =
            LiveApiFactory.getLiveApi().getPublisherRoom(
                UserHelper.getInstance().userInfo.roomToken,
                DeviceUtils.getPackageName(),
                author.id, "100"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    ResultSubscriber<Result<List<TeacherLiveRoomInfo>>>() {

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        setupPager(author, null)
                    }

                    override fun onNext(result: Result<List<TeacherLiveRoomInfo>>) {
                        val data = result.data
                        if (result.isNewSuccess && data != null && data.isNotEmpty()) {
                            // The pager is set up before bindRoom because bindRoom ends by loading
                            // the chest, and handleBoxInfo reads pagerAdapter to decide the
                            // chest's visibility.
                            setupPager(author, data.first())
                            bindRoom(data.first())
                            return
                        }
                        setupPager(author, null)
                    }
                })
    }

    private fun isHudongTabSelected(): Boolean {
        val sensorTitle = pagerAdapter?.getSensorTitle(
            vp_publisher.currentItem
        )
        return "hudong" == sensorTitle
    }

    /**
     * Collapses the header when the selected page is the hudong tab, called after each page
     * change.
     */
    private fun collapseAppBarIfHudong() {
        if (isHudongTabSelected()) {
            appbar_layout.setExpanded(false)
        }
    }

    /**
     * Runs once per full load: it builds the adapter from the author, the room (or null) and
     * sourceType, then picks the first page and wires the header listeners.
     */
    private fun setupPager(author: RecommendAuthor, room: TeacherLiveRoomInfo?) {
        iv_back.setOnClickListener {
            finish()
        }
        // Function 3 in the author's list shows the disclaimer; bindAuthor stores the same check
        // in showDisclaimer.
        if (author.functions.isNotEmpty() && author.functions.contains(3)) {
            tv_disclaimer.visibility = View.VISIBLE
        } else {
            tv_disclaimer.visibility = View.GONE
        }
        val adapter =
            PublisherPagerAdapter(
                supportFragmentManager,
                author,
                room,
                sourceType
            )
        pagerAdapter = adapter
        // Set together with pagerAdapter so isAudioPageSelected can read tab titles from here on.
        tabsReady = true
        setupTabLayout(tl_publisher, adapter.getTitles().size)
        vp_publisher.adapter = adapter
        // Keeps every page in memory, so switching tabs does not recreate them.
        vp_publisher.offscreenPageLimit = adapter.count
        tl_publisher.setViewPager(vp_publisher, adapter.getTitles())
        tl_publisher.setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                val sensorTitle: String? =
                    pagerAdapter!!.getSensorTitle(vp_publisher.currentItem)
                trackTabClick(sensorTitle)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        vp_publisher.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The current page is read from vp_publisher instead of position; both name the newly
            // selected page here.
            override fun onPageSelected(position: Int) {
                val sensorTitle: String? =
                    pagerAdapter!!.getSensorTitle(vp_publisher.currentItem)
                // When no chest is available the chest and gift-track views keep whatever state
                // they had; the gift track is shown only on zhibo.
                if (chestAvailable) {
                    if (sensorTitle == "zhibo" || sensorTitle == "hudong") {
                        chest_view.visible()
                    } else {
                        chest_view.gone()
                    }
                    if (sensorTitle == "zhibo") {
                        gift_live_text_track_view.visible()
                    } else {
                        gift_live_text_track_view.gone()
                    }
                }
                showBanner(isAudioTab(position), bannerData)
                collapseAppBarIfHudong()
            }
        })
        // indexOf gives -1 when a title is missing from this publisher's tabs.
        if (sourceType != null) {
            when {
                "audio" == sourceType -> vp_publisher.currentItem = pagerAdapter!!.getTitles().indexOf(
                    "音频"
                )
                "view_point" == sourceType -> vp_publisher.currentItem = pagerAdapter!!.getTitles().indexOf(
                    "微观点"
                )
                "interactive" == sourceType || isFromLiveRoom() -> vp_publisher.currentItem =
                    pagerAdapter!!.getTitles().indexOf("互动")
            }
        }
        // Runs after the sourceType choice, so a follow-list launch always decides the first page;
        // a missing title falls back to page 0.
        if (intent.getBooleanExtra("isMyFollow", false)) {
            if (room?.roomVideoBean?.isLive == true) {
                val position: Int =
                    pagerAdapter!!.getTitles().indexOf("互动")
                vp_publisher.currentItem = if (position != -1) position else 0
            } else {
                val position =
                    pagerAdapter!!.getTitles().indexOf("直播")
                vp_publisher.currentItem = if (position != -1) position else 0
            }
        }

        appbar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The fraction of the header scrolled away drives two opposite fades: with offset
                // -150 and a range of 300 the toolbar is at 0.5 and the container at 0.5; fully
                // collapsed gives 1 and 0.
                val offset = Math.abs(verticalOffset * 1.0f)
                val alphaOffset = offset / appBarLayout!!.totalScrollRange
                toolbar.alpha = alphaOffset
                rl_container.alpha = 1 - alphaOffset
            }
        })

        tv_focus.setOnClickListener {
            toggleFollow()
        }

        tv_focus_top.setOnClickListener {
            toggleFollow()
        }

        iv_push_switch.setOnClickListener {
            togglePushSwitch()
        }

        iv_push_switch_top.setOnClickListener {
            togglePushSwitch()
        }

    }

    /**
     * Matches on the sensor title, unlike isAudioPageSelected, which matches the display title 音频.
     */
    private fun isAudioTab(position: Int): Boolean =
        pagerAdapter!!.getSensorTitle(position) == "audio"

    /**
     * Up to five tabs share the width equally; with more, every tab gets a fixed width from width
     * / 5.5 passed through dp2pxInt (for width 1100 the value passed is 200), so the strip
     * scrolls.
     */
    private fun setupTabLayout(layout: SlidingTabLayout, count: Int) {
        if (count > 5) {
            val widthAndHeight =
                DensityUtils.screenSize(this)
            val width = widthAndHeight[0]
            layout.setTabSpaceEqual(false)
            layout.setTabPadding(0f)
            layout.setTabWidth(
                DensityUtils.dp2pxInt(
                    this,
                    width / 5.5f
                ).toFloat()
            )
        } else {
            layout.setTabSpaceEqual(true)
        }
    }

    override fun showTipDialog() {
        FollowTipDialog(this).show()
    }

    private fun trackTabClick(title: String?) {
        SensorsBaseEvent.onEvent(
            "click_publisher_tab",
            "publisher_id",
            publisherId,
            "title",
            title
        )
    }

    /**
     * A null author means the detail has not loaded, so the click is ignored; a guest is sent to
     * login instead.
     */
    private fun toggleFollow() {
        if (author == null) {
            return
        }
        if (!UserHelper.getInstance().isLogin) {
            ToastUtils2.show("请先登录")
            FreeLoginManager.getInstance().loginWithSource(this, "other")
            return
        }
        val sensorType: String
        // isConcern 0 means not followed, so this branch follows; any other value unfollows.
        if (author?.isConcern == 0) {
            // follow
            followSubscription.unsubscribe()
            followSubscription = followApi.fetchRecommendAuthor(
                publisherId ?: "", "0",
                DeviceUtils.getPackageName()
            )
                .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                    override fun onNext(result: Result<RecommendAuthor>) {
                        if (result.isNewSuccess && result.data != null) {
                            ToastUtils2.show("关注成功")
                            author = result.data
                            EventBus.getDefault().post(
                                NewsFollowEvent(publisherId, "0", true, 3)
                            )
                            // A new follow also switches push on for this publisher, which
                            // replaces any push request still running.
                            enablePush()
                            EventBus.getDefault().post(TypedValue2(publisherId, 1))

                            // The tip dialog opens on each successful follow.
                            showTipDialog()
                        } else {
                            ToastUtils2.show("关注失败")
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        ToastUtils2.show("关注失败")
                    }
                })
            sensorType = "add_follow"
        } else {
            // un follow
            unfollowSubscription.unsubscribe()
            unfollowSubscription = followApi.fetchRecommendAuthorList(
                publisherId
                    ?: "", "0", DeviceUtils.getPackageName()
            )
                .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                    override fun onNext(result: Result<RecommendAuthor>) {
                        if (result.isNewSuccess && result.data != null) {
                            ToastUtils2.show("取消关注")
                            author = result.data
                            EventBus.getDefault().post(
                                NewsFollowEvent(publisherId, "0", false, 3)
                            )
                            EventBus.getDefault().post(TypedValue2(publisherId, 0))
                        } else {
                            ToastUtils2.show("取消关注失败")
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        ToastUtils2.show("取消关注失败")
                    }
                })
            sensorType = "cancel_follow"
        }
        // Recorded when the request is sent, not when it succeeds, so failed attempts are counted
        // too.
        SensorsBaseEvent.onEvent(
            sensorType,
            "source",
            "publisherpage",
            "type",
            "publisher"
        )
    }

    private fun togglePushSwitch() {
        if (author == null) {
            return
        }
        if (!UserHelper.getInstance().isLogin) {
            ToastUtils2.show("请先登录")
            FreeLoginManager.getInstance().loginWithSource(this, "other")
            return
        }
        // Flips the current setting: 1 becomes 0 and anything else becomes 1.
        val pushValue =
            if (author?.isPushMessage == 1) 0 else 1
        SensorsBaseEvent.onEvent(
            if (pushValue == 1) "switch_on_follow_push" else "switch_off_follow_push",
            "source", "publisherpage"
        )
        // Shares pushSubscription with enablePush, so a newer push request cancels an older one of
        // either kind.
        pushSubscription.unsubscribe()
        pushSubscription = HttpApiFactory.getNewStockApi().updatePushStatus(
            UserHelper.getInstance().token, DeviceUtils.getVersionCode().toString(),
            publisherId, DeviceUtils.getPackageName(), "0",
            pushValue
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                override fun onNext(result: Result<RecommendAuthor>) {
                    if (result.isNewSuccess && result.data != null) {
                        author = result.data
                        // Posts the current follow state with this publisher's id;
                        // onConcernChangedEvent reacts to events whose label equals publisherId.
                        author?.let { EventBus.getDefault().post(TypedValue2(publisherId , it.isConcern)) }
                        if (pushValue == 1) {
                            showTipDialog()
                        }
                    }
                }
            })
    }

    // Turns on push messages for this publisher right after following
    private fun enablePush() {
        pushSubscription.unsubscribe()
        pushSubscription = HttpApiFactory.getNewStockApi().updatePushStatus(
            UserHelper.getInstance().token, DeviceUtils.getVersionCode().toString(),
            publisherId, DeviceUtils.getPackageName(), "0",
            1
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                override fun onNext(result: Result<RecommendAuthor>) {
                    if (result.isNewSuccess && result.data != null) {
                        author = result.data
                        author?.let { EventBus.getDefault().post(TypedValue2(publisherId , it.isConcern)) }
                    }
                }
            })
    }

    /**
     * All three are cancelled before reuse and in onDestroy; followSubscription and
     * unfollowSubscription are separate, so a follow and an unfollow in flight do not cancel each
     * other.
     */
    private var followSubscription: Subscription? = null
    private var unfollowSubscription: Subscription? = null
    private var pushSubscription: Subscription? = null

    private var pagerAdapter: PublisherPagerAdapter? = null

    /**
     * On any login change the follow state is re-read for the new user and the chest is loaded
     * again.
     */
    @Subscribe
    fun onLoginStatusChangedEvent(event: FlagState) {
        loadAuthorDetail(true)
        loadBanner()
    }

    /**
     * Only events for this publisher reload the follow state, so changes for other publishers are
     * ignored.
     */
    @Subscribe
    fun onConcernChangedEvent(event: TypedValue2) {
        if (event.label == publisherId) {
            loadAuthorDetail(true)
        }
    }

    /**
     * liveRoom is kept after loading so onActivityResult can show the floating video once overlay
     * permission is granted.
     */
    private var liveRoomSubscription: Subscription? = null
    private var liveRoom: NewLiveRoom? = null

    /**
     * Fills the header from the author; the avatar is loaded twice, once for the expanded header
     * and once for the collapsed toolbar.
     */
    @SuppressLint("SetTextI18n")
    private fun bindAuthor(author: RecommendAuthor) {
        tv_title.setTextColor(getCompatColor(R.color.white))
        tv_title.text = author.introduction
        tv_name.text = author.name
        tv_name_top.text = author.name
        refreshFollowState()
        ImageLoader2.with(this)
            .load(author.logo)
            .placeholder(R.mipmap.ic_login_avatar_default)
            .error(R.mipmap.ic_login_avatar_default)
            .into(civ_avatar)
        ImageLoader2.with(this)
            .load(author.logo)
            .placeholder(R.mipmap.ic_login_avatar_default)
            .error(R.mipmap.ic_login_avatar_default)
            .into(civ_avatar_top)
        iv_mask.setBackgroundResource(bgResIds[Random().nextInt(bgResIds.size)])
        video_mask.setBackgroundResource(bgResIds[Random().nextInt(bgResIds.size)])
        try {
            // The single-channel title shows only when the author has exactly one function, named
            // after that function; an empty list hides it with empty text.
            author.functions.let { functionList ->
                tv_single_title.visibility = if (functionList.size == 1) View.VISIBLE else View.GONE
                tv_single_title.text = if (functionList.isEmpty()) "" else ChannelTitle.getChannelName(functionList.first())
                // bindRoom returns before any live features when this is false.
                showDisclaimer = author.functions.contains(3)
            }

        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private var showDisclaimer: Boolean = false

    /**
     * Reads author with !!, so it must only run after a detail response has set author.
     */
    private fun refreshFollowState() {
        tv_fans_count.text =
            author!!.concernCount.formatNumber() + "粉丝"
        // isConcern 1 shows the followed style with the push icons; any other value shows the
        // follow button and hides the push switches.
        if (author != null && author?.isConcern == 1) {
            tv_focus.text = "已关注"
            tv_focus.setTextColor(getCompatColor(R.color.white))
            tv_focus.setBackgroundResource(R.drawable.bg_publisher_home_focus)
            tv_focus_top.text = "已关注"
            tv_focus_top.setBackgroundResource(R.drawable.bg_publisher_home_focus)
            iv_push_switch.visibility = View.VISIBLE
            iv_push_switch_top.visibility = View.VISIBLE
            iv_push_switch.setImageResource(if (author?.isPushMessage == 1) R.mipmap.iv_push_on else R.mipmap.iv_push_off)
            iv_push_switch_top.setImageResource(if (author?.isPushMessage == 1) R.mipmap.iv_push_on else R.mipmap.iv_push_off)

            // The follow state is broadcast as a TypedValue2 made from 1 or 0 alone.
            EventBus.getDefault().post(TypedValue2(1))
        } else {
            tv_focus.text = "+ 关注"
            tv_focus.setTextColor(getCompatColor(R.color.white))
            tv_focus.setBackgroundResource(R.drawable.bg_subject_title_unfocus)
            tv_focus_top.text = "+ 关注"
            tv_focus_top.setBackgroundResource(R.drawable.bg_subject_title_unfocus)
            iv_push_switch.visibility = View.GONE
            iv_push_switch_top.visibility = View.INVISIBLE
            EventBus.getDefault().post(TypedValue2(0))
        }
    }

    private fun bindRoom(info: TeacherLiveRoomInfo) {
        // The avatar opens the live room only when the video status is 1 and videoActive is 1; the
        // room subscription later updates this from live messages.
        if (info.roomVideoBean != null && info.roomVideoBean.status == 1) {
            if (info.roomVideoBean.videoActive == 1) {
                fl_avatar_layout.isClickable = true
                iv_video_live_border.visibility = View.VISIBLE
            } else {
                fl_avatar_layout.isClickable = false
                iv_video_live_border.visibility = View.GONE
            }
        } else {
            fl_avatar_layout.isClickable = false
            iv_video_live_border.visibility = View.GONE

        }
        // Without the disclaimer flag the room is not stored, so there is no room subscription,
        // floating video, avatar link, live labels or chest.
        if (!showDisclaimer) return
        setupLiveTrack(info)
        // Must be set before subscribeLiveRoom and loadLiveRoom, which both read the room number
        // and period from roomInfo.
        roomInfo = info
        // The floating video is not started when the page was opened from a live room or a
        // floating window is already up.
        if (!isFromLiveRoom()) {
            val videoManager = FloatVideoManager.getInstance()
            if (videoManager != null && !videoManager.isShowing()) {
                if (info.roomVideoBean?.isLive == true) {
                    loadLiveRoom()
                }
            }
        }
        subscribeLiveRoom()
        // The click checks isLive again when tapped, so an avatar that was made clickable does
        // nothing once the room data says it is not live.
        fl_avatar_layout.setOnClickListener {
            if (info.roomVideoBean?.isLive == true) {
                startActivity(
                    PopularLiveRoomActivity.newIntent(
                        this,
                        "publisher_touxiang",
                        info.roomNo,
                        info.periodBean.periodNo
                    )
                )
            }
        }
        tv_live_column.text = info.roomName
        tv_live_title.text = info.periodBean?.periodName ?: ""
        bindLiveState(info)
        // The first chest load happens here, so the chest is only requested for publishers with a
        // bound room.
        loadBanner()
    }

    /**
     * Links the gift track view to the presenter's gift queue before the presenter starts
     * listening to the room, so queued gifts have a view to feed.
     */
    private fun setupLiveTrack(info: TeacherLiveRoomInfo) {
        gift_live_text_track_view.linkedListMessage = presenter.giftQueue
        presenter.subscribeLiveRoom(info.roomNo, info.periodBean.periodNo)
    }

    /**
     * reportBeginTime is compared with the current time as epoch milliseconds; an empty value
     * counts as not in the future.
     */
    private fun bindLiveState(info: TeacherLiveRoomInfo) {
        var isFuturePeriod = false
        if (!TextUtils.isEmpty(info.periodBean?.attribute?.reportBeginTime)) {
            isFuturePeriod = (info.periodBean?.attribute?.reportBeginTime?.toLong() ?: 0L) > System.currentTimeMillis()
        }
        when {
            info.roomVideoBean?.videoActive == 1 -> {
                iv_live_state.setImageResource(R.mipmap.ic_publisher_live)
                tv_history_live.text = "正在直播"
                ic_living_anim.visibility = View.VISIBLE
                ImageLoader2.with(this)
                        .asGif()
                        .load(R.mipmap.ic_publish_living)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(ic_living_anim)

            }
            isFuturePeriod -> {
                iv_live_state.setImageResource(R.mipmap.ic_publisher_advance)
                tv_history_live.text = "看往期"
                ic_living_anim.visibility = View.GONE
            }
            else -> {
                iv_live_state.setImageResource(R.mipmap.ic_publisher_history)
                tv_history_live.text = "看往期"
                ic_living_anim.visibility = View.GONE
            }
        }
    }

    /**
     * Fetches the full room by number and period, then looks up a play URL for it.
     */
    private fun loadLiveRoom() {
        liveRoomSubscription.unsubscribe()
        liveRoomSubscription =
            HttpApiFactory.getNewLiveApi().getRoomByRoomNo(
                roomInfo?.roomNo,
                100,
                roomInfo?.periodBean?.periodNo
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<NewLiveRoom>>() {
                    override fun onNext(result: Result<NewLiveRoom>) {
                        liveRoom = result.data
                        if (liveRoom != null) {
                            loadRoomPlayUrl(liveRoom)
                        }
                    }
                })
    }

    private var playUrlSubscription: Subscription? = null

    /**
     * With overlay permission the float window is sized and shown with the URL; without it
     * checkOverlayPermission has already started the settings screen, and onActivityResult shows
     * the window later.
     */
    private fun loadRoomPlayUrl(liveRoom: NewLiveRoom?) {
        playUrlSubscription = getPlayUrlObservable(liveRoom?.roomVideo)
            .subscribe(object : ResultSubscriber<String?>() {
                override fun onNext(url: String?) {
                    if (checkOverlayPermission(this@PublisherHomeActivity)) {
                        configFloatView(liveRoom)
                        val videoManager = FloatVideoManager.getInstance()
                        if (videoManager != null) {
                            videoManager.show(
                                this@PublisherHomeActivity,
                                url,
                                author?.logo,
                                liveRoom
                            )
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                }
            })
    }

    /**
     * The polled URL is used as is unless the room is a Baijiayun room and that URL equals its
     * baijiayunZhibo value, in which case the teacher lookup's result is turned into the URL
     * string.
     */
    private fun getPlayUrlObservable(roomVideo: NewRoomVideo?): Observable<String?> {
        val pollUrl = pollLivingUrl(roomVideo)
        if (roomVideo?.config?.isBaijiayun == true) {
            if (pollUrl == roomVideo.config.baijiayunZhibo) {
                return LiveRoomRepository().loadRoomTeacher(pollUrl)
                    .map<String?> { it?.toString() }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
        // An empty polled URL falls back to playingURL.
        return if (!TextUtils.isEmpty(pollUrl)) Observable.just(pollUrl) else Observable.just(roomVideo?.playingURL)
    }

    /**
     * poll takes the head of livingList, so each call moves on to the next candidate; a missing
     * list or an empty entry gives "".
     */
    private fun pollLivingUrl(roomVideo: NewRoomVideo?): String {
        val url = roomVideo?.livingList?.poll()
        return if (url == null || url.isEmpty()) "" else url
    }

    /**
     * Landscape rooms get a 206 dp wide 16:9 window; other rooms get a 116 dp wide window whose
     * height follows the recording device or this screen. A room with no attribute and no
     * landscape flag leaves the stored rect as it was.
     */
    private fun configFloatView(liveRoom: NewLiveRoom?) {
        val config = SuperPlayerGlobalConfig.getInstance()
        val screenWidth = DisplayUtils.getScreenWidth(this)
        if(liveRoom?.roomVideo?.config?.isLand == true){
            // For screenWidth 1080: (1080.1 / 16 * 9) is 607.55, truncated to 607; 607 * 206 /
            // 1080 in Int division is 115, so the window is 206 dp by 115 dp.
            setFloatViewRect(
                config,
                206f,
                (((screenWidth + 0.1f) / 16 * 9).toInt() * 206 / screenWidth).toFloat(),
                230f,
                276f
            )
            return
        }

        if (liveRoom != null && liveRoom.attribute != null) {
            if (liveRoom.attribute!!.isScreenRecord()) {
                // A 1080 x 1920 recording gives 1920 * 116 / 1080, about 206 dp high for a 116 dp
                // width.
                setFloatViewRect(
                    config,
                    116f,
                    liveRoom.attribute!!.deviceHeight * 116f / liveRoom.attribute!!.deviceWidth,
                    130f,
                    416f
                )
            } else {
                setFloatViewRect(
                    config,
                    116f,
                    DisplayUtils.getScreenHeight(this) * 116f / screenWidth,
                    130f,
                    416f
                )
            }
        }
    }

    /**
     * right and bottom give the distance from the screen's right and bottom edges to the window's
     * left and top edges: at density 3, right 130 dp puts x at 1080 - 390 = 690 px.
     */
    private fun setFloatViewRect(
        config: SuperPlayerGlobalConfig,
        width: Float,
        height: Float,
        right: Float,
        bottom: Float
    ) {
        config.floatViewRect.width = DensityUtils.dp2px(this, width)
        config.floatViewRect.height = DensityUtils.dp2px(this, height)
        config.floatViewRect.x =
            DisplayUtils.getScreenWidth(this) - DensityUtils.dp2px(this, right)
        config.floatViewRect.y =
            DisplayUtils.getScreenHeight(this) - DensityUtils.dp2px(this, bottom)
    }

    /**
     * On Android M and later a missing grant opens the overlay settings with request code 1000 and
     * returns false at once; older versions only toast on a denied check.
     */
    private fun checkOverlayPermission(context: Context): Boolean {
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                val settingsIntent =
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                settingsIntent.data = Uri.parse("package:${context.packageName}")
                startActivityForResult(settingsIntent, 1000)
                result = false
            }
        } else {
            //4.4至6.0之间的变化
            if (!checkOpsPermission(context)) {
                Toast.makeText(context, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT)
                    .show()
                result = false
            }

        }
        return result
    }

    /**
     * The AppOpsManager method is looked up by reflection, so any exception is printed and treated
     * as allowed, and so is any API below 19.
     */
    private fun checkOpsPermission(context: Context): Boolean {
        //API 19才有OP_SYSTEM_ALERT_WINDOW，也就是4.4
        if (Build.VERSION.SDK_INT >= 19) {
            val ops =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val op = 24 // AppOpsManager.OP_SYSTEM_ALERT_WINDOW;
                val method = AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                // The op is checked for the calling uid and this package; only MODE_ALLOWED counts
                // as granted.
                val result = method.invoke(
                    ops, op, Binder.getCallingUid(),
                    context.packageName
                ) as Int
                return result == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Shows the floating window once overlay permission comes back granted, with an empty URL and
     * the last loaded room.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                liveRoom?.let {
                    configFloatView(it)
                    val videoManager = FloatVideoManager.getInstance()
                    videoManager?.show(this, "", author?.logo, it)
                }

            }
        }
    }

    /**
     * In landscape, back posts FullScreenEvent instead of leaving the page.
     */
    override fun onBackPressed() {
        if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(FullScreenEvent())
        } else {
            super.onBackPressed()
        }
    }

    private var tabsReady = false

    /**
     * pendingRefresh is true only after a pause, so the chest is reloaded when the user comes back
     * and not on the first resume.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            loadBanner()
        }
    }

    override fun onPause() {
        super.onPause()
        pendingRefresh = true
        // The chest countdown stops while the page is not in front.
        chest_view.stopCountdown()
    }

    /**
     * Cancels every request and the room subscription, then sends the exit event with the author
     * from the first full load.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        authorSubscription.unsubscribe()
        publisherRoomSubscription.unsubscribe()
        followSubscription.unsubscribe()
        unfollowSubscription.unsubscribe()
        pushSubscription.unsubscribe()
        liveRoomSubscription.unsubscribe()
        bannerSubscription.unsubscribe()
        boxInfoSubscription.unsubscribe()
        boxGainSubscription.unsubscribe()
        boxClaimSubscription.unsubscribe()
        playUrlSubscription?.unsubscribe()
        unsubscribeLive()
        trackExitPublisher(pendingAuthor)
    }

    /**
     * Skips null and already-cancelled subscriptions; the inner unsubscribe() calls the
     * Subscription member, since in Kotlin a member wins over an extension, so there is no
     * recursion.
     */
    private fun Subscription?.unsubscribe() {
        if (this != null && !isUnsubscribed) {
            unsubscribe()
        }
    }

    /**
     * A gift sent from page 0 moves the pager to page 1 first, then asks for the gift dialog with
     * true.
     */
    override fun onSendGift(giftInfo: GiftInfo, source: String) {
        if (vp_publisher.currentItem == 0) {
            vp_publisher.currentItem = 1
        }
        EventBus.getDefault().post(ShowGiftDialogEvent(giftInfo, true))
    }

    /**
     * Called by the gift dialog to play the next queued gift on the gift track view.
     */
    override fun refreshGifts() {
        gift_live_text_track_view.showNextGift()
    }
}
