/*
 * Shows a paged list of view-point posts inside a pull-to-refresh layout with load-more paging.
 * The list covers all authors, or only one author when the "authorId" argument is set. loadData
 * requests pages of ten, and bindList either replaces or appends ViewPointMultiItem rows depending
 * on the shared page field. The ViewPointMultiAdapter reports clicks and playback needs through
 * listener lambdas set in initViews, which this fragment routes to detail screens, MusicManager
 * audio, video URL lookup, hit counting and like toggling. Each request is kept in a Subscription
 * field and passed to addSubscription, and the EventBus and player listeners added in
 * onViewCreated are removed in onDestroy.
 */
package com.soltetec.newstar.module.headline.viewpoint

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.Presenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.headline.viewpoint.detail.ViewPointDetailActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.bean.ExitFullScreenEvent
import com.soltetec.newstar.provider.bean.HeadlineRefreshEvent
import com.soltetec.newstar.provider.bean.TextFlagBean
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.interaction.LikeRepository
import com.soltetec.newstar.provider.interaction.LikeService
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.MusicUtils
import com.soltetec.newstar.support.utils.analytics.AudioAnalytics
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import kotlinx.android.synthetic.main.fragment_headline_view_point.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The fragment itself is the adapter's load-more listener and a MusicManager player listener, so
 * both call back into it directly.
 */
class ViewPointListFragment : NBLazyFragment<Presenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener, OnPlayerEventListener {

    /**
     * Lazy, so requireActivity is only called when the first toast is shown, which is after the
     * fragment is attached.
     */
    private val toastHelper: ToastHelper by lazy { ToastHelper.from(requireActivity()) }

    /**
     * Null or empty means the general list, and a value means one author's page. Most checks use
     * isEmpty, but the refresh header choice uses a null check.
     */
    private var authorId: String? = null
    private var adapter: ViewPointMultiAdapter? = null
    private val likeService: LikeService by lazy { LikeRepository() }

    /**
     * One field per kind of request, so a new request of that kind can cancel the one still
     * running.
     */
    private var listSubscription: Subscription? = null
    private var songSubscription: Subscription? = null
    private var videoUrlSubscription: Subscription? = null
    private var supportSubscription: Subscription? = null
    private var cancelSupportSubscription: Subscription? = null
    private var hitCountSubscription: Subscription? = null

    private val firstPage = 1
    /**
     * The page last requested. loadData sets it, onLoadMoreRequested increments it, a failed load
     * rolls it back, and bindList reads it to decide between replacing and appending.
     */
    private var page = firstPage

    override fun getLayoutResource() = R.layout.fragment_headline_view_point

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are registered before initViews and loadData. initViews must run first because
        // loadData's callbacks use refresh_layout, progress_content and the adapter.
        MusicManager.getInstance().addPlayerEventListener(this)
        // The check avoids registering twice with EventBus if the view is created again while the
        // fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        initViews()
        loadData()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Each time the fragment becomes visible, the adapter's full-screen listener is registered
        // again.
        adapter?.registerFullScreenListener()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Playback in the list is paused when the fragment is hidden.
        adapter?.pausePlayback()
    }

    private fun initViews() {
        // The fragment must be created with an arguments bundle, and a missing key leaves authorId
        // null.
        authorId = arguments!!.getString("authorId")
        // The flag passed to the adapter is true for the general list, meaning authorId is null or
        // empty.
        adapter = ViewPointMultiAdapter(activity!!, TextUtils.isEmpty(authorId))
        adapter?.let {
            it.setLoadMoreView(LoadMoreFootView())
            it.setEnableLoadMore(true)
            // Reaching the end of the list calls onLoadMoreRequested on this fragment.
            it.setOnLoadMoreListener(this, recycler_view)

            // The audio play event is tracked before the song is toggled.
            it.fetchAudioInfoListener = { songInfo ->
                SensorsBaseEvent.onEvent("click_audioplay", "source", "headline_recommend")
                toggleSong(songInfo)
            }

            // The cast assumes every row is a ViewPointMultiItem. Rows without viewPointInfo
            // ignore child clicks.
            it.setOnItemChildClickListener { baseQuickAdapter, view, i ->
                val data =
                    baseQuickAdapter.data[i] as ViewPointMultiItem
                val itemData = data.viewPointInfo ?: return@setOnItemChildClickListener

                when (view.id) {

                    R.id.rl_article_area -> onArticleClick(itemData)
                    R.id.ll_audio_title -> onAudioClick(itemData)
                    R.id.tv_video_title -> openVideoDetail(itemData)
                    R.id.iv_avater, R.id.tv_name -> openPublisher(itemData)
                    // The user area, the text body and the bottom bar all open the detail page
                    // without jumping to comments.
                    R.id.ll_user_info, R.id.tv_content, R.id.viewpoint_item_bottom -> openDetail(
                        itemData
                    )
                    R.id.tv_comment -> onCommentClick(itemData)

                }

            }

            // The adapter asks for a URL when a video row needs to play. The answer comes back
            // through startVideoAt with the same view and position.
            it.fetchVideoUrlListener = { view, position, videoId, videoType ->
                fetchVideoUrl(
                    view,
                    position,
                    videoId,
                    videoType
                )
            }

            it.supportClickListener = {
                toggleSupport(it)
            }

            // The adapter reports a video view here, and the view is counted on the server.
            it.videoHitListener = { viewPointInfo ->
                fetchHitCount(viewPointInfo)
            }

            // The layout manager is built from the adapter's activity.
            recycler_view.layoutManager = LinearLayoutManager(it.activity)

            recycler_view.adapter = it
        }

        val dividerDecoration =
            DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        // A custom drawable replaces the default vertical divider.
        dividerDecoration.setDrawable(activity!!.resources.getDrawable(R.drawable.list_divider))
        recycler_view.addItemDecoration(dividerDecoration)

        // Author pages get the plain header, and the general list gets the animated one.
        if (authorId != null) {
            refresh_layout.setRefreshHeader(HeaderRefreshView(activity))
        } else {
            refresh_layout.setRefreshHeader(
                RefreshLottieHeader(
                    activity,
                    "ViewPointListFragment"
                )
            )
        }
        // A pull-to-refresh reloads page one with refresh set, so a result toast is shown. The
        // first load and the error retry don't show one.
        refresh_layout.setOnRefreshListener {
            loadData(refresh = true)
        }

        // Tapping the error view shows progress again and retries page one.
        progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                progress_content.showProgress()
                loadData()
            }
        })
        // The progress state stays until the first page either binds or fails.
        progress_content.showProgress()
    }

    private fun toggleSong(info: SongInfo) {
        // When the url is empty the song goes through requestSongVideo first. Otherwise it is handed
        // straight to MusicManager with a one-item list starting at index 0.
        if (MusicManager.getInstance().getNowPlayingSongId() == info.songId && !TextUtils.isEmpty(info.songUrl)) {
            // The same song with a known URL is paused if it is playing and resumed otherwise.
            // Only the pause is tracked, always with the "publisherpage" source.
            if (MusicManager.getInstance().isCurrentSongPlaying(info.songId)) {
                MusicManager.getInstance().pauseMusic()
                trackPause("publisherpage")
            } else {
                MusicManager.getInstance().playMusic()
            }
        } else {
            if (TextUtils.isEmpty(info.songUrl)) {
                requestSongVideo(info)
            } else {
                MusicManager.getInstance().playMusic(listOf(info), 0)
            }
        }
    }

    private fun trackPause(source: String) {
        AudioAnalytics.trackExitAudioPlay(source)
    }

    /**
     * The click is tracked only when the first media exists. video_type is "link" when
     * articleSource is "1" and "self" otherwise. The detail screen opens by id in every case.
     */
    private fun openVideoDetail(itemData: ViewPointInfo) {
        itemData.newsBean?.let {
            if (it.medias != null && it.medias.size > 0 && it.medias[0] != null) {
                val elementContent =
                    if ("1" == itemData.newsBean.medias[0].articleSource) "link" else "self"
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_wgd_video_link")
                    .withParam("video_type", elementContent)
                    .track()
            }
        }
        VideoDetailActivity.startWithViewPointId(activity, itemData.id)
    }

    /**
     * The click is always tracked. Only the general list goes on to open the publisher home,
     * passing the first media's source as the audio path, or null when there is no media.
     */
    private fun onAudioClick(itemData: ViewPointInfo) {
        val source = if (TextUtils.isEmpty(authorId)) "wgd_homepag" else "publisherpage"
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_wgd_vioce_link")
            .withParam("source", source)
            .track()

        if (!TextUtils.isEmpty(authorId)) return
        val audioPath = itemData.newsBean?.let { bean ->
            bean.medias?.takeIf { it.isNotEmpty() }?.let {
                it[0].source
            }
        }
        PublisherHomeActivity.startFromNews(activity!!, itemData.creatorCode, "audio", audioPath)



    }

    /**
     * The avatar or name opens the publisher home, tagged with a fixed source.
     */
    private fun openPublisher(itemData: ViewPointInfo) {
        PublisherHomeActivity.startWithSource(
            activity!!,
            itemData.creatorCode, source = "headline_wgd"
        )

    }

    /**
     * The article click is tracked with a source that depends on whether this is the general list
     * or an author page, and then the article opens.
     */
    private fun onArticleClick(itemData: ViewPointInfo) {
        val source = if (TextUtils.isEmpty(authorId)) "wgd_homepag" else "publisherpage"
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_wgd_article_link")
            .withParam("source", source)
            .track()
        openArticle(itemData)
    }

    /**
     * The first media decides the target. An inner-side article opens through the
     * recommend-article intent with its news code and the user token. Any other article opens its
     * address as a plain web page. With no media nothing opens.
     */
    private fun openArticle(itemData: ViewPointInfo) {
        val medias = itemData.newsBean?.medias
        if (!medias.isNullOrEmpty() && medias[0] != null) {
            if (medias[0].isInnerSide()) {
                val token = UserHelper.getInstance().getToken()
                startActivity(
                    WebViewIntents.recommendArticleIntent(
                        activity,
                        "文章",
                        medias[0].newsCode,
                        token,
                        0,
                        0,
                        "",
                        0,
                        null,
                        ""
                    )
                )
            } else {
                startActivity(
                    WebViewIntents.urlWithTitleIntent(
                        activity,
                        medias[0].address,
                        "文章"
                    )
                )
            }
        }
    }


    /**
     * Opens the detail page with false, while onCommentClick passes true.
     */
    private fun openDetail(itemData: ViewPointInfo) {
        trackEnterPage()
        ViewPointDetailActivity.start(activity, itemData.id, false)
    }

    private fun trackEnterPage() {
        val source = if (TextUtils.isEmpty(authorId)) "headline_wgd" else "publisherpage"
        SensorsBaseEvent.onEvent("enter_wgdpage", "source", source)
    }

    /**
     * Commenting needs a login. A logged-out user is sent to the login flow, and nothing else
     * happens.
     */
    private fun onCommentClick(itemData: ViewPointInfo) {
        if (!UserHelper.getInstance().isLogin()) {
            FreeLoginManager.getInstance().loginWithSource(activity, "other")
            return
        }
        trackEnterPage()
        SensorsBaseEvent.onEvent("click_comment", "position", "list", "type", "wgd")
        ViewPointDetailActivity.start(activity, itemData.id, true)
    }

    /**
     * The previous list request is cancelled first, so a slow older response cannot bind after a
     * newer one. Ten items are requested per page, and the token is sent only when logged in.
     * flatMap and toList flatten result.data into one list emitted once.
     */
    private fun loadData(targetPage: Int = firstPage, refresh: Boolean = false) {
        page = targetPage
        listSubscription?.unsubscribe()
        listSubscription = HttpApiFactory.getNewStockApi()
            .getViewPointList(
                0,
                if (UserHelper.getInstance().isLogin()) UserHelper.getInstance().getToken() else null,
                page,
                10,
                "hxg-wgd",
                authorId
            )
            .flatMap { result: Result<List<ViewPointInfo>> -> Observable.from(result.data) }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<ViewPointInfo>>() {
                override fun onNext(result: List<ViewPointInfo>) {
                    refresh_layout.finishRefresh()
                    progress_content.showContent()
                    // The success toast is shown only for a pull-to-refresh of page one.
                    if (targetPage == firstPage && refresh) toastHelper.showInActivity(
                        requireActivity(),
                        1,
                        0
                    )
                    bindList(result)
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    refresh_layout.finishRefresh()
                    // A failed first page shows the error view. A failed later page rolls back the
                    // page number. For example, on page 2 a load-more sets page to 3, and the
                    // failure resets it to 2, so the next attempt asks for 3 again.
                    if (targetPage == firstPage) {
                        progress_content.showError()
                    } else {
                        page = targetPage - 1
                        adapter?.loadMoreFail()
                    }
                    if (targetPage == firstPage && refresh) toastHelper.showInActivity(
                        requireActivity(),
                        3,
                        0
                    )
                }
            })
        addSubscription(listSubscription)
    }

    /**
     * The song is resolved through MusicUtils first, and on success it is played by id.
     */
    private fun requestSongVideo(info: SongInfo) {
        songSubscription?.unsubscribe()
        songSubscription = MusicUtils.instance.requestViewPointVideo(
            activity,
            info,
            object : MusicUtils.SongCallback {
                override fun onSuccess(info: SongInfo) {
                    MusicManager.getInstance().playMusicById(info.songId)
                }

            }
        )
        addSubscription(songSubscription)
    }

    /**
     * Only one lookup runs at a time, so starting another video cancels a pending lookup. The
     * play_video event is tracked when the request starts, whatever its outcome.
     */
    private fun fetchVideoUrl(view: YtxPlayerView, position: Int, videoId: String, videoType: String) {
        videoUrlSubscription?.unsubscribe()
        videoUrlSubscription = HttpApiFactory.getNewStockApi()
            .getViewPointMediaUrl(videoId, videoType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {
                override fun onNext(result: Result<RecommendVideoUrl>) {
                    adapter?.startVideoAt(view, position, result.data.url)
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    ToastUtils2.show("视频加载失败，请重试")
                }
            })
        addSubscription(videoUrlSubscription)
        SensorsBaseEvent.onEvent(
            "play_video",
            "position",
            "other"
        )
    }

    /**
     * Reports a view of the item with its id, the token when logged in, and the device id. The
     * response body is not used.
     */
    private fun fetchHitCount(itemData: ViewPointInfo) {
        hitCountSubscription?.unsubscribe()
        hitCountSubscription = HttpApiFactory.getNewStockApi()
            .getViewPointHitCount(
                itemData.id,
                if (UserHelper.getInstance().isLogin()) UserHelper.getInstance().getToken() else null,
                DeviceUtils.getDeviceId()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<*>>() {
                override fun onNext(t: Result<*>) {
                }
            })
        addSubscription(hitCountSubscription)
    }

    /**
     * The current state comes from newsBean.supports(). A liked item sends an unlike request, and
     * any other item sends a like request. On a successful result the item's isSupport flips and
     * supportCount moves by one, but only when newsBean is present.
     */
    private fun toggleSupport(itemData: ViewPointInfo) {

        if (itemData.newsBean?.supports()!!) {
            cancelSupportSubscription?.unsubscribe()
            cancelSupportSubscription = likeService.unlikeViewPoint(
                UserHelper.getInstance().getToken(),
                itemData.id
            ).subscribe(
                object :
                    ResultSubscriber<Result<*>>() {
                    override fun onNext(t: Result<*>?) {
                        if (t != null && t.isNewSuccess()) {
                            itemData.newsBean?.isSupport = 0
                            itemData.newsBean?.let {
                                itemData.supportCount = itemData.supportCount - 1
                            }

                        }
                    }

                    override fun onError(e: ApiException?) {
                        super.onError(e)
                    }
                }
            )
            addSubscription(cancelSupportSubscription)
        } else {
            // Only liking is tracked. Unliking sends no analytics event.
            SensorsBaseEvent.onEvent(
                "click_dianzan",
                "position",
                "list",
                "type",
                "wgd"
            )
            supportSubscription =
                likeService.likeViewPoint(
                    UserHelper.getInstance().getToken(),
                    itemData.id
                ).subscribe(
                    object :
                        ResultSubscriber<Result<*>>() {

                        override fun onNext(t: Result<*>?) {
                            if (t != null && t.isNewSuccess()) {
                                itemData.newsBean?.isSupport = 1
                                itemData.newsBean?.let {
                                    itemData.supportCount = itemData.supportCount + 1
                                }
                            }

                        }

                        override fun onError(e: ApiException?) {
                            super.onError(e)
                        }
                    }
                )
            addSubscription(supportSubscription)
        }

    }

    /**
     * Ten is the page size used in loadData. A shorter page is treated as the last one. For
     * example, 7 items end load-more, while 10 items allow another request.
     */
    private fun bindList(list: List<ViewPointInfo>) {

        // Page one replaces all rows and scrolls to the top. An empty first page shows the empty
        // view instead.
        if (page == firstPage) {
            recycler_view.scrollToPosition(0)
            adapter?.setNewData(list.map { ViewPointMultiItem(it) })
            if (list.isEmpty()) {
                progress_content.showEmpty()
            } else if (list.size < 10) {
                adapter?.loadMoreEnd()
            } else {
                adapter?.loadMoreComplete()
            }
        } else {

            // An empty later page adds nothing and only ends load-more.
            if (list.isNotEmpty()) adapter?.addData(list.map { ViewPointMultiItem(it) })
            if (list.size < 10) {
                adapter?.loadMoreEnd()
            } else {
                adapter?.loadMoreComplete()
            }
        }
    }

    /**
     * Undoes the registrations made in onViewCreated and releases the adapter's player.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter?.releaseRecyclerPlayer()
        EventBus.getDefault().unregister(this)
        MusicManager.getInstance().removePlayerEventListener(this)
    }

    override fun onLoadMoreRequested() {
        // The prefix increment updates page before the call, so loadData receives the next page
        // number.
        loadData(++page)
    }

    @Subscribe
    fun onExitBackEvent(exitFullScreenEvent: ExitFullScreenEvent) {
        // Only the fragment the user sees reacts, so other list pages do not leave full screen.
        if (userVisibleHint) adapter?.exitFullScreenIfShowing()
    }

    @Subscribe
    fun onHeadlineRefreshEvent(event: HeadlineRefreshEvent) {
        if (userVisibleHint) {
            // Scrolls to the top and starts a refresh, but only in the visible fragment.
            recycler_view.smoothScrollToPosition(0)
            refresh_layout.autoRefresh()
        }
    }

    // Syncs the like state of the matching item after it changed on the detail page
    @Subscribe
    fun onViewPointDetailRefreshEvent(event: TextFlagBean) {
        // event.text is matched against the item id. A true flag counts a like, and a false flag
        // removes one. Only the first matching row changes, then the whole list is redrawn. For
        // example, a count of 4 with flag true becomes 5 with isSupport 1.
        for (i in 0 until adapter?.itemCount.intOrZero()) {
            val itemData = adapter?.getItem(i) ?: continue
            if (itemData.viewPointInfo.id == event.text) {
                if (event.flag) {
                    itemData.viewPointInfo.supportCount = itemData.viewPointInfo.supportCount + 1
                    itemData.viewPointInfo.newsBean.isSupport = 1
                } else {
                    itemData.viewPointInfo.supportCount = itemData.viewPointInfo.supportCount - 1
                    itemData.viewPointInfo.newsBean.isSupport = 0
                }
                adapter?.notifyDataSetChanged()
                break
            }
        }

    }

    /**
     * Every OnPlayerEventListener callback redraws the whole list, so per-item state shown by the
     * adapter stays current.
     */
    override fun onMusicSwitch(info: SongInfo?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayerStart() {
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayerPause() {
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayerStop() {
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayCompletion(info: SongInfo?) {
        adapter?.notifyDataSetChanged()
        // After the redraw, MusicUtils is asked whether this was the last song.
        MusicUtils.instance.isLastSong()
    }

    override fun onBuffering() {
        adapter?.notifyDataSetChanged()
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
