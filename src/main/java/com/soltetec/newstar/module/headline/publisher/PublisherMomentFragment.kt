/*
 * Shows one author's feed of moments in a pull-to-refresh list and pages through it with the item
 * sortTimestamp as a cursor. The lastTimestamp field is 0 while the first page loads, and both the
 * request and the result handling branch on that value. Adapter callbacks fetch video URLs and
 * audio on demand, and the audio plays through MusicManager. The fragment listens for player
 * events and redraws the adapter's selected row on each one. initViews must run before any load,
 * because it sets author, dataTypes and adapter; loading first starts in onFirstUserVisible.
 */
package com.soltetec.newstar.module.headline.publisher

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.FragmentPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.headline.HeadlineModel
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.publisher.model.MomentMultipleItem
import com.soltetec.newstar.module.headline.share.HeadlineShare
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.bean.ExitFullScreenEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.ValueFormatUtils
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription

/**
 * Acts as the adapter's load-more listener and as a MusicManager event listener; it is registered
 * with EventBus and MusicManager from onViewCreated until onDestroyView.
 */
class PublisherMomentFragment : NBLazyFragment<FragmentPresenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener, OnPlayerEventListener {

    /**
     * Read from the "author" argument in initViews; its id becomes the authorId of every page
     * request.
     */
    private lateinit var author: RecommendAuthor
    private lateinit var adapter: PublisherMomentAdapter
    // sortTimestamp of the last loaded item, 0 while loading the first page
    private var lastTimestamp: Long = 0
    /**
     * Holds the page request in flight; loadMoments cancels it before starting another, so a stale
     * refresh or load-more result is not applied after a newer request begins.
     */
    private var listSubscription: Subscription? = null
    /**
     * Cancelled before each new video URL request, so only the most recently requested player
     * receives a URL.
     */
    private var videoSubscription: Subscription? = null
    /**
     * Used by playAudio for the audio URL request.
     */
    private var newsSubscription: Subscription? = null
    /**
     * Used by loadNewsDetail for the click report.
     */
    private var audioSubscription: Subscription? = null

    private val headlineApi by lazy {
        HeadlineModel()
    }
    /**
     * Replaced in initViews by the "type" argument, whose default there is "3,4"; the value is
     * sent as dataTypes and also chooses the adapter class.
     */
    private var dataTypes = "3, 4"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initViews()
        MusicManager.getInstance().addPlayerEventListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        MusicManager.getInstance().removePlayerEventListener(this)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadMoments()
    }

    private fun initViews() {
        // The "author" argument is required; without it the !! throws.
        author = arguments!!.getParcelable("author")!!
        dataTypes = arguments!!.getString("type", "3,4")
        // A value with a comma, such as the default "3,4", selects PublisherMomentAdapter; a value
        // without a comma selects PublisherMomentVideoAdapter.
        adapter = if (dataTypes.contains(",")) {
            PublisherMomentAdapter(activity!!, false)
        } else {
            PublisherMomentVideoAdapter(activity!!, false)
        }
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)

        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.recycler_view))
        // Items are cast to MomentMultipleItem, which matches how showMoments wraps every
        // RecommendInfo it adds.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as MomentMultipleItem
            val recommendInfo = item.recommendInfo
            when (view.id) {
                R.id.avatar, com.soltetec.kepler.R.id.tv_name -> openPublisherHome(recommendInfo)
                R.id.iv_share -> showShareDialog(recommendInfo)
                R.id.ll_article_layout -> openArticleWebView(recommendInfo)
                R.id.tv_video_title -> openVideoDetail(recommendInfo)
            }
        }
        // The adapter calls this when a player row needs its stream URL; the same view and
        // position are handed back through playArticleVideo.
        adapter.fetchVideoUrlListener = { view, position, item ->
            loadVideoUrl(view, position, item)
        }
        adapter.fetchAudioInfoListener = {
            playAudio(it)
        }

        // A video click only reports the click through loadNewsDetail and does not navigate.
        adapter.videoClickListener = { _, _, item ->
            loadNewsDetail(item.newsId)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).also {
            it.setRefreshHeader(HeaderRefreshView(activity))
            // Calls loadMoments with the default 0, which resets the cursor and makes showMoments
            // replace the list.
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadMoments()
                }
            })
        }
        requireView().findViewById<FixedRecycleView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<FixedRecycleView>(R.id.recycler_view).adapter = adapter

        requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Retry shows the spinner again and reloads the first page.
            override fun onRetry() {
                requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
                loadMoments()
            }
        })
        // The spinner stays up until the first page is answered; the request itself waits for
        // onFirstUserVisible.
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
    }

    private fun openPublisherHome(recommendInfo: RecommendInfo) {
        PublisherHomeActivity.LAUNCHER.startWithSource(activity!!, recommendInfo.author.id, source = "other")
    }

    private fun openVideoDetail(recommendInfo: RecommendInfo) {
        VideoDetailActivity.start(activity, recommendInfo.newsId)
    }

    private fun showShareDialog(recommendInfo: RecommendInfo?) {
        recommendInfo?.let {
            HeadlineShare.share(it, childFragmentManager)
        }
    }

    private fun openArticleWebView(recommendInfo: RecommendInfo) {
        // The info object is marked as "article" before it is passed into the web view intent with
        // the "publisherpage" source.
        recommendInfo.sensorType = "article"
        startActivity(
            WebViewIntents.recommendArticleIntent(
                activity, "文章", recommendInfo.newsId, UserHelper.getInstance().token,
                0, 0, "", 0, recommendInfo, "publisherpage"
            )
        )
    }

    /**
     * The parameter shadows the field and is copied into it first, because showMoments reads the
     * field. onError reads the captured parameter, which holds the same value. Example: a refresh
     * sends no sortTimestamp or direction; a load-more with cursor 5000 adds sortTimestamp=5000
     * and direction=DOWN.
     */
    private fun loadMoments(lastTimestamp: Long = 0) {
        this.lastTimestamp = lastTimestamp
        hashMapOf<String, Any>().run {
            this["authorId"] = author.id
            this["appCode"] = DeviceUtils.getAppCode(activity)
            this["limit"] = 10
            this["dataTypes"] = dataTypes
            // showPermission is always sent. businessType is sent only when logged in, as an empty
            // string if the user has no attachment.
            this["showPermission"] = UserHelper.getInstance().userInfo.userType
            if (UserHelper.getInstance().isLogin) {
                this["businessType"] = UserHelper.getInstance().userInfo.attachment?.businessType ?: ""
            }
            if (lastTimestamp > 0) {
                this["sortTimestamp"] = lastTimestamp
                this["direction"] = "DOWN"
            }
            listSubscription?.unsubscribe()
            val subscriber = HttpApiFactory.getNewStockApi().getPublisherDynamic(this)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<RecommendInfo>>>() {
                    override fun onNext(result: Result<List<RecommendInfo>>) {
                        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

                        // Null data shows the empty state; an empty list is handled separately in
                        // showMoments.
                        if (result.data == null) {
                            requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
                        } else {
                            showMoments(result.data)
                        }

                    }

                    override fun onError(ex: ApiException) {
                        super.onError(ex)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        // A failed first page replaces the list with the error view, whose retry
                        // reloads; a failed later page only marks the footer as failed so
                        // load-more can be tried again.
                        if (lastTimestamp == 0L) {
                            requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
                        } else {
                            adapter.loadMoreFail()
                        }
                    }
                })
            listSubscription = subscriber
            addSubscription(subscriber)
        }
    }

    /**
     * Continues from the sortTimestamp of the last item shown.
     */
    override fun onLoadMoreRequested() {
        loadMoments(lastTimestamp)
    }

    /**
     * The page size is 10, matching limit, and a shorter page ends load-more. Example: a first
     * page of 7 items replaces the data, sets the cursor to the 7th item's sortTimestamp and calls
     * loadMoreEnd. A later page of 10 items appends them and keeps load-more open. An empty later
     * page leaves the data and cursor unchanged and ends load-more.
     */
    private fun showMoments(list: List<RecommendInfo>) {
        if (lastTimestamp == 0L) {
            // The list is about to be replaced, so it is scrolled back to the top.
            requireView().findViewById<FixedRecycleView>(R.id.recycler_view).scrollToPosition(0)
            // On the first page an empty list shows the empty view and leaves the adapter's data
            // and the cursor unchanged.
            if (list.isEmpty()) {
                requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
            } else {
                adapter.setNewData(list.map { MomentMultipleItem(it) })
                lastTimestamp = list.last().sortTimestamp
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
        } else {
            if (list.isNotEmpty()) {
                adapter.addData(list.map { MomentMultipleItem(it) })
                lastTimestamp = list.last().sortTimestamp
            }
            if (list.size < 10) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    /**
     * Fetches the stream URL for the item's newsId and passes it to the adapter for the same
     * player view and position.
     */
    private fun loadVideoUrl(view: YtxPlayerView, position: Int, recommendInfo: RecommendInfo) {
        videoSubscription?.unsubscribe()
        videoSubscription = headlineApi.getVideoUrl(recommendInfo.newsId).subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {
            override fun onNext(result: Result<RecommendVideoUrl>) {
                adapter.playArticleVideo(view, position, result.data.url)
            }
        })
        addSubscription(videoSubscription)
    }

    private fun loadNewsDetail(newsId: String) {
        audioSubscription?.unsubscribe()
        // Only the side effect of reporting matters; EmptyResultSubscriber ignores the response.
        audioSubscription = headlineApi.reportVideoClick(context, newsId).subscribe(EmptyResultSubscriber())
        addSubscription(audioSubscription)
    }

    /**
     * Fetches the media URL, wraps the item in a single SongInfo and plays it as a one-item
     * playlist at index 0, then records the play event.
     */
    private fun playAudio(recommendInfo: RecommendInfo) {
        newsSubscription?.unsubscribe()
        newsSubscription = headlineApi.getVideoUrl(recommendInfo.newsId).subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {
            override fun onNext(result: Result<RecommendVideoUrl>) {
                val info = SongInfo()
                info.songId = recommendInfo.newsId
                info.songUrl = result.data.url
                info.songCover = recommendInfo.attribute.imageUrl
                info.songName = recommendInfo.title
                info.artist = recommendInfo.author.name
                info.artistId = recommendInfo.author.id
                MusicManager.getInstance().playMusic(listOf(info), 0)
                trackAudioPlay(info)
            }
        })
        addSubscription(newsSubscription)
    }

    /**
     * Missing publisher name or id pass through ValueFormatUtils.orDashes before the event is
     * sent.
     */
    private fun trackAudioPlay(info: SongInfo) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("play_audio")
            .withParam("news_id", info.songId)
            .withParam("title", info.songName)
            .withParam("publisher_name", ValueFormatUtils.orDashes(info.artist))
            .withParam("publisher_id", ValueFormatUtils.orDashes(info.artistId))
            .withParam("url", info.songUrl)
            .withParam("source", "headline_recommend")
            .track()

    }

    /**
     * Delivered through EventBus while the fragment is registered, between onViewCreated and
     * onDestroyView.
     */
    @Subscribe
    fun onExitBackEvent(event: ExitFullScreenEvent) {
        adapter.exitFullScreenIfShowing()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Re-attaches the adapter's full-screen handling each time the page becomes visible.
        adapter.registerFullScreenListener()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // The adapter pauses playback and records its state when the page is hidden.
        adapter.pauseAndRemember()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Player resources are released in onDestroy, which runs after onDestroyView has already
        // removed the listeners.
        adapter.releasePlayerManager()
    }

    override fun getLayoutResource() = R.layout.fragment_publisher_moment


    /**
     * Every player callback below redraws the adapter's selectedPosition row, so that row shows
     * the current play, pause, buffering or error state.
     */
    override fun onMusicSwitch(info: SongInfo?) {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    override fun onPlayerStart() {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    override fun onPlayerPause() {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    override fun onPlayerStop() {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    override fun onPlayCompletion(info: SongInfo?) {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    override fun onBuffering() {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    override fun onError(position: Int, errorMsg: String?) {
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    /**
     * Handles success with no action and keeps ResultSubscriber's own error handling.
     */
    class EmptyResultSubscriber : ResultSubscriber<Result<*>>() {
        override fun onNext(result: Result<*>) {
        }
    }
}
