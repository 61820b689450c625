/*
 * Shows a pull-to-refresh, paged feed of recommended moments in a RecyclerView, and turns taps on
 * each card into sharing, article, publisher, column, video, audio or ad navigation. Loading
 * starts in loadData: when not active it fills the horizontal header list through loadColumnList,
 * and it always calls loadRecommendPage, whose RxJava result is flattened to RecommendInfo items
 * and passed to renderPage or renderByTimestamp depending on the is_active argument. pageNo and
 * sortTimestamp are shared paging cursors: refresh resets sortTimestamp to 0, load-more advances
 * pageNo, and each successful response stores the last item's sortTimestamp. MusicManager player
 * callbacks redraw audio rows through TimerTaskManager, and EventBus events reach the fragment
 * only while it is visible.
 */
package com.soltetec.newstar.module.headline.recommend

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.appframework.Presenter
import com.nortevio.logutil.LogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.utils.TimerTaskManager
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.LoginEvent
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.utils.ToastUtils
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineRepository
import com.soltetec.newstar.module.headline.detail.SpecialTopicActivity
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.headline.publisher.PublisherMomentAdapter
import com.soltetec.newstar.module.headline.publisher.model.MomentMultipleItem
import com.soltetec.newstar.module.headline.share.ShareUrlHelper
import com.soltetec.newstar.module.headline.specialtopic.ColumnDetailActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.provider.event.ExitFullScreenEvent
import com.soltetec.newstar.provider.event.HeadlineRefreshEvent
import com.soltetec.newstar.provider.event.PhoneLoginEvent
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.navigation.AdvertPageNavigator
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.soltetec.newstar.support.utils.AppConfigUtils
import com.soltetec.newstar.support.utils.AudioHelper
import com.soltetec.newstar.support.utils.BannerNavigator
import com.soltetec.newstar.support.utils.LoginUtils
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.CustomLoadMoreView
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.ColumnListInfo
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import kotlinx.android.synthetic.main.fragment_recommend_moment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

/**
 * Description:推荐Fragment
 */
class RecommendMomentFragment : NBLazyFragment<Presenter<*, *>>(),
    BaseQuickAdapter.RequestLoadMoreListener, OnPlayerEventListener {
    /**
     * Read from the "is_active" argument; when true the header is not attached, the list comes
     * from getNews with contest parameters, results render by timestamp, and articles open with
     * the "hxg.contest" column code.
     */
    private var isActive: Boolean = false
    /**
     * Its progress task only redraws the adapter; the player callbacks below start and stop it,
     * and onDestroy removes the task.
     */
    private lateinit var timerTask: TimerTaskManager
    private lateinit var adapterTop: RecommendSpecialTopicTopAdapter
    /**
     * Inflated header that is attached only when isActive is false, though its inner list is
     * always wired to adapterTop.
     */
    private lateinit var investView: View
    private lateinit var adapter: PublisherMomentAdapter
    /**
     * Each subscription field keeps the latest request of one kind, so a new request of that kind
     * unsubscribes the previous one and a stale response never reaches its callbacks; every one is
     * also passed to addSubscription.
     */
    private var listSubscription: Subscription? = null
    private var videoSubscription: Subscription? = null
    private var playSubscription: Subscription? = null
    private var columnSubscription: Subscription? = null
    private var columnListSubscription: Subscription? = null

    /**
     * Timestamp cursor: 0 means a first-page load, which leaves "sortTimestamp" out of the request
     * and makes renderByTimestamp replace the list; otherwise it holds the last item's
     * sortTimestamp from the previous response.
     */
    private var sortTimestamp: Long = 0
    /**
     * The repository is created on the first getHeadlineService call, which comes from playVideo
     * or loadSpecialTopic.
     */
    private val headlineServiceLazy = lazy {
        HeadlineRepository()
    }

    private fun getHeadlineService(): HeadlineRepository {
        return headlineServiceLazy.value
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_recommend_moment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment implements OnPlayerEventListener and is added to MusicManager here and
        // removed again in onDestroy.
        MusicManager.getInstance().addPlayerEventListener(this)
        // readArguments must run before initViews, because initViews reads isActive to decide
        // whether to attach the header.
        readArguments()
        initViews()
    }

    private fun readArguments() {
        // A missing arguments bundle or a missing key both give false.
        isActive = arguments?.getBoolean("is_active") ?: false
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first load waits until the fragment is first shown to the user instead of running
        // when the view is created.
        loadData()
    }

    /**
     * 1-based page of the current list request; renderPage checks it to choose between replacing
     * and appending, and onApiError rolls it back.
     */
    private var pageNo = 1
    private fun initViews() {
        // activity!! throws if the fragment is detached when views are built.
        adapter = PublisherMomentAdapter(activity!!, true)
        timerTask = TimerTaskManager()
        timerTask.setUpdateProgressTask(Runnable { adapter.notifyDataSetChanged() })
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, recycler_view)
        // The clicked child's view id selects the action; the row data is cast to
        // MomentMultipleItem, and the cast throws if the row holds another type.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as MomentMultipleItem
            val recommendInfo = data.recommendInfo
            when (view.id) {
                R.id.iv_advert -> onBannerClick(recommendInfo)
                R.id.iv_share -> shareRecommend(recommendInfo)
                R.id.ll_article_layout -> openArticle(recommendInfo)
                R.id.ll_title_container -> openPublisherAudio(recommendInfo)
                R.id.tv_video_title -> openVideoDetail(recommendInfo)
                R.id.avatar,
                com.soltetec.kepler.R.id.tv_name -> {
                    openColumnOrAuthor(recommendInfo)
                }
            }
        }
        // The adapter asks here for a card's video URL; playVideo fetches it and hands it back to
        // adapter.playArticleVideo.
        adapter.fetchVideoUrlListener = { player, position, info ->
            this.playVideo(player, position, info)
        }
        adapter.fetchAudioInfoListener = { info ->
            this.playAudio(info)
        }
        // A video click opens nothing here; loadSpecialTopic only reports the click to the server.
        adapter.videoClickListener = { _, _, info ->
            this.loadSpecialTopic(info.newsId)
        }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = this.adapter
        // 创建Header
        investView = layoutInflater.inflate(R.layout.view_recommend_invest, recycler_view.parent as ViewGroup, false)
        if (!isActive) {
            adapter.setHeaderView(investView)
        }

        adapterTop = RecommendSpecialTopicTopAdapter()
        adapterTop.setOnItemClickListener { adapter, _, position ->
            val columnInfo = adapter.data[position] as? ColumnListInfo
            columnInfo?.let {
                activity?.startActivity(SpecialTopicActivity.createIntent(context!!, it.code))
                trackSubjectClick(it.code)
            }
        }
        val innerRecyclerView = investView.findViewById<RecyclerView>(com.soltetec.kepler.R.id.recycler_view)
        innerRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        innerRecyclerView.adapter = adapterTop

        refresh_layout.setRefreshHeader(RefreshLottieHeader(activity, "RecommendMomentFragment"))
        // Resetting sortTimestamp to 0 makes the next response count as a first page, and
        // loadRecommendPage's default page 1 resets pageNo too.
        refresh_layout.setOnRefreshListener { _ ->
            sortTimestamp = 0
            loadData()
        }
        // Both the error and the empty state retry the whole load, showing the spinner first.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                progress_content.showProgress()
                loadData()
            }

            override fun onEmptyClick() {
                progress_content.showProgress()
                loadData()
            }
        })
        // The spinner stays until the first response: onNext switches to content, and a page-1
        // onApiError switches to the error view.
        progress_content.showProgress()
    }

    private fun trackSubjectClick(code: String) {
        // Known subject codes map to fixed display titles for the analytics event; any other code
        // sends an empty title.
        val title = when (code) {
            "xlhxg.tj.rdzj" -> "热点直击"
            "xlhxg.tj.phjj" -> "盘后掘金"
            "xlhxg.tj.hxzzd" -> "会选早知道"
            "xlhxg.tj.ggjd" -> "公告解读"
            "xlhxg.tj.mrfp" -> "每日复盘"
            "xlhxg.tj.tcwj" -> "题材挖掘"
            else -> ""
        }
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_headline_subject")
            .withParam("title", title)
            .track()
    }

    /**
     * Does nothing when ext or newsAD is null. A native ad returns early when ads are blocked,
     * before any tracking; otherwise guideContent becomes advertPosition, and Integer.valueOf
     * throws NumberFormatException if it is not numeric. Official or linked banners go through
     * BannerNavigator, and the rest fall back to position 14.
     */
    private fun onBannerClick(recommendInfo: RecommendInfo) {
        if (recommendInfo.ext != null && recommendInfo.ext.newsAD != null) {
            val bannerData = recommendInfo.ext.newsAD
            if (bannerData.isNative) {
                if (UserHelper.getInstance().isAdvertBlocked) {
                    return
                }
                // Kept in a field so that onLoginEvent and onPhoneLoginEvent can open the same ad
                // page after a login event.
                advertPosition = Integer.valueOf(bannerData.guideContent)
                openAdvert(advertPosition)
            } else if (bannerData.isOfficial) {
                BannerNavigator.navigate(bannerData, context, "banner_headline")
            } else if (!TextUtils.isEmpty(bannerData.link)) {
                BannerNavigator.navigate(bannerData, context, "banner_headline")
            } else {
                advertPosition = 14
                openAdvert(advertPosition)
            }
            trackBannerClick(0, bannerData)
        }
    }

    private fun trackBannerClick(position: Int, bannerData: BannerData) {
        // Sends the banner's title and link under the "headline" position with rank 0.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_banner")
            .withParam("position", "headline")
            .withParam("title", bannerData.title)
            .withParam("url", bannerData.link)
            .withParam("rank", 0)
            .track()
    }

    /**
     * Default ad position 14; onBannerClick overwrites it and the login event handlers read it.
     */
    private var advertPosition = 14

    /**
     * Logged-in users open the ad page directly with flag 0. Logged-out users get one-click login
     * when LoginUtils allows it, and otherwise the page opens with flag 1; the login event
     * handlers later reuse advertPosition.
     */
    private fun openAdvert(webPosition: Int) {
        val userHelper = UserHelper.getInstance()
        if (userHelper.isLogin) {
            //已登录，可点击
            AdvertPageNavigator.open(activity as NBBaseActivity<*>, webPosition, "click_advpic", 0)
        } else {
            val beOneClickLogin = LoginUtils.canUseOneClickLogin(NBApplication.getInstance())

            if (beOneClickLogin) {
                FreeLoginManager.getInstance().loginWithSource(activity, "click_advpic")
            } else {
                AdvertPageNavigator.open(activity as NBBaseActivity<*>, webPosition, "click_advpic", 1)
            }
        }
    }

    private fun openPublisherAudio(recommendInfo: RecommendInfo) {
        val newsIdProxy = recommendInfo.newsId
        val contentName = recommendInfo.title
        val authorId = recommendInfo.author?.id
        val authorName = recommendInfo.author?.name
        // Both the author id and the news id must be non-empty; otherwise nothing opens and
        // nothing is tracked.
        if (!TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(newsIdProxy)) {
            PublisherHomeActivity.startFromNews(activity!!, authorId!!, "audio", newsIdProxy)

            val builder = SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("view_audio")
                .withParam("audio_id", newsIdProxy)
                .withParam("audio_title", contentName)
                .withParam("publisher_id", authorId)
                .withParam("publisher_name", if (TextUtils.isEmpty(authorName)) "" else authorName)

            builder.track()

        }
    }

    private fun openColumnOrAuthor(recommendInfo: RecommendInfo) {
        val isShowColumn = recommendInfo.isShowColumn
        // The column wins when isShowColumn is 1 and at least one column exists; only the first
        // column is used, and code!! throws if its code is null.
        if (isShowColumn == 1 && recommendInfo.columnBeans != null && recommendInfo.columnBeans.size > 0) {
            val column = recommendInfo.columnBeans[0]
            val code = column?.code
            startActivity(ColumnDetailActivity.createIntent(activity!!, code!!, "headline_recommend"))
        } else if (recommendInfo.author != null && recommendInfo.author.status == 1) {
            val authorFunctions = recommendInfo.author.functions

            if (authorFunctions.isNotEmpty()) {
                // Active mode passes an empty style and the normal feed passes "headline".
                val style = if (isActive) "" else "headline"
                val authorId = recommendInfo.author.id
                PublisherHomeActivity.startWithSource(activity!!, authorId, style, "headline_recommend")
            }
        }
    }

    private fun openVideoDetail(recommendInfo: RecommendInfo) {
        VideoDetailActivity.start(activity, recommendInfo.newsId, "headline_recommend")
    }

    private fun shareRecommend(recommendInfo: RecommendInfo) {
        // The title fills both text fields of the share.
        val share = Share(recommendInfo.title, recommendInfo.title)
        share.shareMiniProgram = true
        // Falls back to "" when attribute or bgImageUrl is null.
        share.imageUrl = recommendInfo.attribute?.bgImageUrl ?: ""
        share.path = ShareUrlHelper.buildPath(recommendInfo.newsId)
        share.url = ShareUrlHelper.buildUrl(recommendInfo.newsId)
        ShareFragment.show(childFragmentManager, share)
        //记录分享事件
        SensorsBaseEvent.onEvent(
            "click_share", "position", "list", "type", "video"
        )
    }

    private fun openArticle(recommendInfo: RecommendInfo) {
        val token = UserHelper.getInstance().token
        val userLogin = UserHelper.getInstance().isLogin
        val userRole = if (userLogin) {
            val user = UserHelper.getInstance().getUser()
            user.userType
        } else 0

        // Uses the first column's code when columns are shown, else ""; active mode overrides it
        // with "hxg.contest". If isActive is false and the first column's code is null,
        // columnCode!! below throws.
        var columnCode: String? = if (recommendInfo.isShowColumn == 1 && recommendInfo.columnBeans != null && recommendInfo.columnBeans.size > 0) {
            recommendInfo.columnBeans[0].code
        } else {
            ""
        }
        columnCode = if (isActive) "hxg.contest" else columnCode
        // sensorType is set on the same RecommendInfo object that goes into the intent.
        recommendInfo.sensorType = "article"
        startActivity(
            WebViewIntents.recommendArticleIntent(
                activity,
                "文章",
                recommendInfo.newsId,
                token,
                0,
                0,
                columnCode!!,
                0,
                recommendInfo,
                "headline_recommend"
            )
        )
    }

    /**
     * Used for every first-page load (first visible, refresh, retry); the column and list requests
     * run side by side without waiting for each other.
     */
    private fun loadData() {
        if (!isActive) {
            loadColumnList()
        }
        loadRecommendPage()
    }

    /**
     * 加载专栏
     */
    private fun loadColumnList() {
        // Cancels a pending column request so an older response cannot overwrite a newer one.
        if (columnListSubscription != null) {
            columnListSubscription!!.unsubscribe()
        }
        val subscription = HttpApiFactory.getNewStockApi().columnList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<ColumnListInfo>>>() {
                override fun onNext(result: Result<List<ColumnListInfo>>) {
                    // result.data replaces all header items.
                    adapterTop.setNewData(result.data)
                }
            })
        addSubscription(subscription.also { columnListSubscription = it })
    }

    /**
     * 加载推荐数据
     */
    private fun loadRecommendPage(page: Int = 1) {
        // pageNo is set before the request so that renderPage and onApiError see the page this
        // request asked for.
        pageNo = page
        val pageSize = 10
        val userLogin = UserHelper.getInstance().isLogin
        val userRole = if (userLogin) {
            val user = UserHelper.getInstance().getUser()
            user.userType
        } else 0
        // showPermission is the user type when logged in, else 0. For example, the normal feed
        // loading page 2 sends pageNo 2, limit 10, subject "zxg.recommend" and empty columnCodes.
        val map = hashMapOf<String, Any>(
            "serverId" to AppConfigUtils.getServerId(),
            "appCode" to AppConfigUtils.getAppCode(),
            "pageSize" to 1,
            "limit" to pageSize,
            "pageNo" to pageNo,
            "newsType" to "",
            "subject" to if (isActive) "" else "zxg.recommend",
            "columnCodes" to if (isActive) "cgds.dsbb" else "",
            "showPermission" to userRole
        ).apply {
            if (UserHelper.getInstance().isLogin) {
                put("userToken", UserHelper.getInstance().token)
                put("businessType", UserHelper.getInstance().getUser().attachment?.businessType ?: "")
            }
            // Left out on a first-page load, when the cursor is 0.
            if (sortTimestamp != 0L) {
                put("sortTimestamp", sortTimestamp)
            }

            if (isActive) {
                put("exclusiveDataType", "5")
                put("hasPraises", 1)
            }
        }
        // Only the latest list request delivers, so a refresh during a load-more cancels the
        // load-more.
        listSubscription?.unsubscribe()
        // Active mode calls getNews and the normal feed calls getRecommendNews;
        // RecommendInfoMapper spreads the Result's list into single items and toList regroups
        // them, so onNext gets a plain list.
        val subscription = (if (isActive) HttpApiFactory.getNewStockApi().getNews(map) else HttpApiFactory.getNewStockApi().getRecommendNews(map))
            .flatMap(RecommendInfoMapper)
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<RecommendInfo>>() {
                override fun onNext(result: List<RecommendInfo>) {
                    refresh_layout.finishRefresh()
                    progress_content.showContent()
                    if (isActive) {
                        renderByTimestamp(result)
                    } else {
                        renderPage(result)
                    }
                    // The cursor is updated after rendering because renderByTimestamp uses
                    // sortTimestamp == 0 to choose between replace and append. For example, a
                    // first active page of 10 items whose last sortTimestamp is T renders fresh,
                    // and the next load-more sends T and appends.
                    if (result.isNotEmpty()) {
                        sortTimestamp = result[result.size - 1].sortTimestamp
                    }
                }

                override fun onApiError(e: ApiException) {
                    super.onApiError(e)
                    refresh_layout.finishRefresh()
                    // A page-1 failure shows the error view; a later page rolls pageNo back by
                    // one, never below 1, and marks load-more failed. For example, if page 3 fails
                    // pageNo becomes 2, so the next load-more asks for page 3 again.
                    if (1 == pageNo) {
                        progress_content.showError()
                    } else {
                        pageNo--
                        if (pageNo < 1) pageNo = 1
                        adapter.loadMoreFail()
                    }
                }
            })
        addSubscription(subscription.also { listSubscription = it })
    }

    /**
     * 加载更多数据
     */
    override fun onLoadMoreRequested() {
        // Incremented before the request; loadRecommendPage assigns the same value again.
        pageNo += 1
        loadRecommendPage(pageNo)
    }

    /**
     * 渲染数据
     */
    private fun renderPage(recommendInfoList: List<RecommendInfo>) {
        // Page 1 scrolls to the top and replaces the data, and an empty first page shows the empty
        // view; later pages append, and an empty later page ends load-more.
        if (pageNo == 1) {
            recycler_view.scrollToPosition(0)
            val list: MutableList<MomentMultipleItem> = mutableListOf()
            recommendInfoList.forEach {
                list.add(MomentMultipleItem(it))
            }
            adapter.setNewData(list)
            if (recommendInfoList.isEmpty()) {
                progress_content.showEmpty()
            } else if (recommendInfoList.size < 1) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            val list: MutableList<MomentMultipleItem> = mutableListOf()
            recommendInfoList.forEach {
                list.add(MomentMultipleItem(it))
            }
            adapter.addData(list)
            if (recommendInfoList.size < 1) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    private fun renderByTimestamp(recommendInfoList: List<RecommendInfo>) {
        // Same shape as renderPage but keyed on the timestamp cursor, with 10 as the full page
        // size: for example, 7 items on the first load are shown and load-more ends, while 10
        // leave it open.
        if (sortTimestamp == 0L) {
            recycler_view.scrollToPosition(0)
            val list: MutableList<MomentMultipleItem> = mutableListOf()
            recommendInfoList.forEach {
                list.add(MomentMultipleItem(it))
            }
            adapter.setNewData(list)
            if (recommendInfoList.isEmpty()) {
                progress_content.showEmpty()
            } else if (recommendInfoList.size < 10) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            val list: MutableList<MomentMultipleItem> = mutableListOf()
            recommendInfoList.forEach {
                list.add(MomentMultipleItem(it))
            }
            adapter.addData(list)
            if (recommendInfoList.size < 10) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    /**
     * 请求视频数据
     */
    private fun playVideo(player: YtxPlayerView, position: Int, recommendInfo: RecommendInfo) {
        // Only one video URL request stays active, so a late response for an earlier card never
        // starts playback.
        videoSubscription?.unsubscribe()
        val subscription = getHeadlineService().getVideoUrl(recommendInfo.newsId)
            .subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {

                override fun onNext(result: Result<RecommendVideoUrl>) {
                    adapter.playArticleVideo(player, position, result.data.url)
                }

                override fun onApiError(e: ApiException) {
                    super.onApiError(e)
                    // A failed URL fetch only shows a toast; no playback starts.
                    ToastUtils.showToast("视频加载失败，请重试")
                }
            })
        addSubscription(subscription.also { videoSubscription = it })


        // The play event is tracked as soon as the request starts, whatever the fetch result, and
        // only when the author is present.
        recommendInfo.let {
            if (it.author != null) {
                SensorsBaseEvent.onEvent(
                    "play_video", "position", "headline_recommend", "publisher_id", it.author.id,
                    "news_id", it.newsId
                )
            }
        }
    }

    /**
     * On success it tracks the player opening and plays the song by its songId.
     */
    class PlayAudioCallback : AudioHelper.Callback {
        override fun onSuccess(songInfo: SongInfo) {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_turn_on_player")
                .track()
            MusicManager.getInstance().playMusicById(songInfo.songId)
        }
    }

    /**
     * 播放音频
     */
    private fun playAudio(recommendInfo: RecommendInfo) {
        val songInfo = AudioHelper.toSongInfo(recommendInfo)
        // Replaces the play queue with just this song before the audio request, so playMusicById
        // in the callback finds it there.
        MusicManager.getInstance().updatePlayList(listOf(songInfo))
        playSubscription?.unsubscribe()
        val subscription = AudioHelper.requestAudio(activity, recommendInfo, PlayAudioCallback())
        addSubscription(subscription.also { playSubscription = it })
    }

    private fun loadSpecialTopic(newsId: String) {
        columnSubscription?.unsubscribe()
        // Reports a news click to the server; RecommendResultSubscriber discards the response.
        val subscription = getHeadlineService().reportNewsClick(context, newsId)
            .subscribe(RecommendResultSubscriber<Any>())
        addSubscription(subscription.also { columnSubscription = it })
    }

    @kotlin.Suppress("UNUSED")
    @Subscribe
    fun onExitBackEvent(exitFullScreenEvent: ExitFullScreenEvent) {
        // Closes a fullscreen video when ExitFullScreenEvent arrives.
        adapter.exitFullScreenIfShowing()
    }

    @kotlin.Suppress("UNUSED")
    @Subscribe
    fun onHeadlineRefreshEvent(event: HeadlineRefreshEvent) {
        // Scrolls to the top and triggers refresh, whose listener resets sortTimestamp and calls
        // loadData.
        recycler_view.smoothScrollToPosition(0)
        refresh_layout.autoRefresh()
    }

    /**
     * Fragment可见时候回调
     */
    override fun onUserVisible() {
        super.onUserVisible()
        adapter.resumePlayer()
        // Registration pairs with unregister in onUserInvisible, so all EventBus handlers here,
        // login ones included, run only while the fragment is visible.
        EventBus.getDefault().register(this)
    }

    /**
     * Fragment不可见时候回调
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        adapter.pauseAndRemember()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's players, removes the listener added in onViewCreated and removes
        // the timer task so nothing redraws the adapter afterwards.
        adapter.releasePlayerManager()
        MusicManager.getInstance().removePlayerEventListener(this)
        timerTask.removeUpdateProgressTask()
    }

    /**
     * 切换歌曲
     */
    override fun onMusicSwitch(songInfo: SongInfo?) {
        LogUtil.log("onMusicSwitch")
        // Each player callback redraws all rows so audio cards show the current state; start and
        // stop of timerTask control the periodic progress redraws.
        adapter.notifyDataSetChanged()
    }

    /**
     * 开始播放音频
     */
    override fun onPlayerStart() {
        LogUtil.log("onPlayerStart")
        timerTask.startToUpdateProgress()
        adapter.notifyDataSetChanged()
    }

    /**
     * 暂停播放音频
     */
    override fun onPlayerPause() {
        LogUtil.log("onPlayerPause")
        timerTask.stopToUpdateProgress()
        adapter.notifyDataSetChanged()
    }

    /**
     * 停止播放音频
     */
    override fun onPlayerStop() {
        LogUtil.log("onPlayerStop")
        timerTask.stopToUpdateProgress()
        adapter.notifyDataSetChanged()
    }

    override fun onPlayCompletion(songInfo: SongInfo?) {
        LogUtil.log("onPlayerStart")
        // Completion stops the progress updates the same way stop and pause do.
        timerTask.stopToUpdateProgress()
        adapter.notifyDataSetChanged()
    }

    /**
     * 缓存音频
     */
    override fun onBuffering() {
        LogUtil.log("onBuffering")
        adapter.notifyDataSetChanged()
    }

    /**
     * 播放错误
     */
    override fun onError(errorCode: Int, errorMessage: String?) {
        LogUtil.log("onError")
        timerTask.stopToUpdateProgress()
        adapter.notifyDataSetChanged()
    }

    @kotlin.Suppress("UNUSED")
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // After a successful login, and unless ads are blocked, opens the stored advertPosition
        // page in logged-in mode.
        if (event.success && !UserHelper.getInstance().isAdvertBlocked) {
            AdvertPageNavigator.openLoggedIn(activity as NBBaseActivity<*>, advertPosition, "click_advpic")
        }
    }

    @kotlin.Suppress("UNUSED")
    @Subscribe
    fun onPhoneLoginEvent(event: PhoneLoginEvent) {
        if (event.success) {
            if (!UserHelper.getInstance().isAdvertBlocked) {
                AdvertPageNavigator.openLoggedIn(activity as NBBaseActivity<*>, advertPosition, "click_advpic")
            }
        } else {
            // A failed phone login still opens the page with flag 1, as the logged-out path in
            // openAdvert does.
            AdvertPageNavigator.open(activity as NBBaseActivity<*>, advertPosition, "click_advpic", 1)
        }
    }

    /**
     * Stateless singleton that turns each Result into an Observable over its data list.
     */
    private object RecommendInfoMapper : Func1<Result<List<RecommendInfo>>, Observable<RecommendInfo>> {
        override fun call(recommendInfo: Result<List<RecommendInfo>>): Observable<RecommendInfo> {
            return Observable.from(recommendInfo.data)
        }
    }

    /**
     * Ignores successful results; errors go to ResultSubscriber's default handling.
     */
    internal class RecommendResultSubscriber<T> : ResultSubscriber<Result<T>>() {
        override fun onNext(result: Result<T>) {

        }

    }

    companion object
}
