/*
 * Shows one column's news as a paged list, with a strip of top news in the list header, and keeps
 * live quotes for the stocks linked to those news items. SectionPresenter does the loading for the
 * first page, pull-to-refresh and load-more, and answers through showTopNews, showNewsList,
 * finishRefresh, showNoMore and showError. showNewsList fills stockCacheList, which is subscribed
 * for quotes while the page is visible and updated by StockItem events. Support toggles go out
 * through SupportPresenter and come back through the success callbacks or a LabelFlagBean event.
 * EventBus registration runs from onCreate to onDestroy, and a refreshList call made before the
 * page is added is deferred to onViewCreated.
 */
package com.soltetec.newstar.module.headline.section.fragment

import android.app.Instrumentation
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.android.kotlin.ext.bundle.BundleHelper
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.activityresult.ActivityResultCallback
import com.soltetec.newstar.base.activityresult.LoginGate
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.databinding.ColumnContentListBinding
import com.soltetec.newstar.databinding.RecColumnsBinding
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineModel
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.section.SectionDetailActivity
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity
import com.soltetec.newstar.module.headline.section.interaction.SupportContract
import com.soltetec.newstar.module.headline.section.interaction.SupportPresenter
import com.soltetec.newstar.module.headline.section.interaction.SupportRepository
import com.soltetec.newstar.module.headline.section.adapter.SectionDetailAdapter
import com.soltetec.newstar.module.headline.section.adapter.SectionTopAdapter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter
import com.soltetec.newstar.provider.bean.ExitFullScreenEvent
import com.soltetec.newstar.provider.bean.LabelFlagBean
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.YtxBaseMultiItemQuickAdapter
import com.soltetec.newstar.support.openStockDetail
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectNews
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription

class SectionListFragment : BaseMVPViewBindingFragment<SectionPresenter, ColumnContentListBinding>(),
    BaseQuickAdapter.RequestLoadMoreListener, ProgressContent.ProgressItemClickListener,
    SupportContract.SupportView, SectionDetailAdapter.SectionItemListener, SectionContract.SectionView {

    /**
     * Created on first use; supplies the video URL request and the visit-tracking request.
     */
    private val moduleService: HeadlineModel by lazy { HeadlineModel() }
    /**
     * Lazy and built from requireActivity, so the first use must happen while the fragment is
     * attached; only requestPage uses it.
     */
    private val supportService: ToastHelper by lazy { ToastHelper.from(requireActivity()) }

    /**
     * Read with Bundle.getInt, which yields 0 for a missing key, so this is null only when the
     * fragment has no arguments.
     */
    private var columnType: Int? = null

    private var columnCode: String? = null
    private var topAdapter: SectionTopAdapter? = null
    private var quoteSubscription: QuoteSubscription? = null
    private var detailAdapter: SectionDetailAdapter? = null
    private var topBinding: RecColumnsBinding? = null

    private var videoSubscription: Subscription? = null
    private var searchSubscription: Subscription? = null

    private var supportHelper: SupportPresenter? = null

    /**
     * 当前进去文章详情页面的文章
     * 详情页面返回时，需要更新对应文章的点击数据
     */
    private var currentNews: SubjectNews? = null

    /**
     * Stocks linked to every loaded news item, up to two per item, in list order; cleared only on
     * a refreshing showNewsList.
     */
    private val stockCacheList = ArrayList<Stock>()

    /** refreshList was called before this page was added. */
    private var refreshPending = false

    override fun createPresenter(): SectionPresenter = SectionPresenter(SectionModelImpl(), this)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ColumnContentListBinding = ColumnContentListBinding.inflate(LayoutInflater.from(requireContext()), container, false)

    companion object {
        /**
         * Creates a list fragment for the given column code and column type.
         */
        fun newInstance(columnCode: String?, columnType: Int?): SectionListFragment {
            val fragment = SectionListFragment()
            val args = BundleHelper.bundleOf("columnCode" to columnCode, "columnType" to columnType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        columnCode = arguments?.getString("columnCode")
        columnType = arguments?.getInt("columnType")
        // Registered here and unregistered in onDestroy, so StockItem and LabelFlagBean events
        // also arrive while the view is torn down or the page is hidden.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created after the view exists; before this point addSupport and removeSupport do nothing
        // because the field is null.
        supportHelper = SupportPresenter(SupportRepository(), this)

        initViews()
        initEmptyView()
        // Runs a refreshList call that arrived before the page was added, and clears the flag so
        // the call runs once.
        if (refreshPending) {
            refreshPending = false
            refreshList()
        }
    }

    private fun initEmptyView() {
        with(binding) {
            progressContent.setEmptyText("暂无内容")
            progressContent.setProgressItemClickListener(this@SectionListFragment)
        }
    }

    private fun initViews() {
        initAdapter()
        initTopView()
        initListeners()
    }

    private fun initAdapter() {
        // The adapter is created first because initTopView adds its header to it and initListeners
        // attaches it to the list.
        detailAdapter = SectionDetailAdapter(requireActivity(), this)
        detailAdapter?.setLoadMoreView(LoadMoreFootView())
        detailAdapter?.setEnableLoadMore(true)
        // The adapter asks for a playable URL per item, and playVideoUrl answers by starting
        // playback in the given player view.
        detailAdapter?.fetchVideoUrlListener = { playerView, position, newsItem ->
            playVideoUrl(playerView, position, newsItem)
        }
        // Tapping a video only reports a visit for that news id; a null item reports an empty id.
        detailAdapter?.videoClickListener = { _, _, item ->
            loadColumnContent(item?.newsId ?: "")
        }
    }

    private fun playVideoUrl(playerView: YtxPlayerView, position: Int, newsItem: SubjectNews?) {
        // Drops any earlier URL request, so only the latest tapped video can start playing.
        cancelSubscription(videoSubscription)
        videoSubscription = moduleService.getRecommendVideosUrl(newsItem?.newsId)
            .subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {
                override fun onNext(result: Result<RecommendVideoUrl>) {
                    detailAdapter?.run {
                        val newUrl = result.data.url
                        playVideo(playerView, position, newUrl)
                    }
                }

                override fun onApiError(e: ApiException) {
                    super.onApiError(e)
                    //请求失败时提示用户视频加载失败
                    ToastUtils2.show("视频加载失败，请重试")
                }
            })
    }

    private fun initListeners() {
        with(binding) {
            // Load-more is turned off while the items do not fill the screen.
            detailAdapter?.disableLoadMoreIfNotFullPage(contentList)
            detailAdapter?.setOnLoadMoreListener(this@SectionListFragment, contentList)
            smartRefreshLayout.setRefreshHeader(RefreshLottieHeader(requireContext(), "ColumnContentListFragment"))
            smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    (presenter as SectionPresenter).refresh(columnCode, columnType)
                }
            })
            contentList.adapter = detailAdapter
        }
    }

    private fun initTopView() {
        // Inflated without a parent and added as an adapter header, so detail positions are offset
        // by headerLayoutCount.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.columns_detail_top_item, null)
        detailAdapter?.addHeaderView(view)
        topBinding = RecColumnsBinding.bind(view)
        topAdapter = SectionTopAdapter {
            // Remembered so that updateHitCounts can raise this article's hit count when the page
            // becomes visible again.
            currentNews = it
            navigateToNews(it)
        }
        topBinding?.contentList?.adapter = topAdapter
    }

    private fun navigateToNews(it: SubjectNews?) {
        // Opens the article with the first column code of the item as id and marks flash news from
        // its attributes.
        NewsNavigator.openArticle(
            context = requireContext(),
            subTitle = "文章",
            articleId = it?.newsId,
            id = it?.columnBeans?.firstOrNull()?.code,
            isFlash = it?.attributes?.isFlashNews() == true,
            source = "banner",
            position = "columnlist"
        )
    }

    /**
     * 按文章id发起请求，返回结果不做处理
     * @param id
     */
    private fun loadColumnContent(id: String) {
        // Cancels a tracking request that is still pending before a new one starts; the reply is
        // ignored.
        cancelSubscription(searchSubscription)
        searchSubscription =
            moduleService.trackVisit(requireContext(), id)
                .subscribe(object : ResultSubscriber<Result<*>>() {
                    override fun onNext(result: Result<*>?) {
                    }
                })
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Quotes and playback stop while the page is hidden; onUserVisible subscribes again from
        // the cache.
        cancelQuote(quoteSubscription)
        detailAdapter?.pausePlayback()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Subscribes again with the stocks kept from the loaded pages, so quotes resume without
        // reloading the news.
        if (stockCacheList.size > 0) {
            subscribeQuotes(stockCacheList)
        }
        // 更新文章点击数
        updateHitCounts()

        // Runs on every return to the page, paired with the pause in onUserInvisible.
        detailAdapter?.registerFullScreenListener()
    }

    private fun updateHitCounts() {
        if (currentNews != null) {
            // Counts are raised locally, not reloaded, by matching newsId with currentNews, which
            // is cleared at the end so one visit counts once.
            var topIndex = -1
            var detailIndex = -1
            topAdapter?.data?.forEachIndexed { index, subjectNews ->
                if (currentNews?.newsId == subjectNews.newsId) {
                    subjectNews.hitCount = subjectNews.hitCount.longOrZero() + 1
                    topIndex = index
                }
            }
            // The top list has no header, so its own index is notified; if several items match,
            // all are raised but only the last is redrawn.
            if (topIndex != -1) {
                topAdapter?.notifyItemChanged(topIndex)
            }
            detailAdapter?.data?.forEachIndexed { index, subjectNews ->
                if (currentNews?.newsId == subjectNews.newsId) {
                    subjectNews.hitCount = subjectNews.hitCount.longOrZero() + 1
                    // The detail list has a header, so the adapter position is the data index plus
                    // headerLayoutCount: a match at index 3 with one header gives 4.
                    detailIndex = index + detailAdapter?.headerLayoutCount.intOrZero()
                    // This label return only ends the current element, so later matches are still
                    // raised and the last one sets the index.
                    return@forEachIndexed
                }
            }
            if (detailIndex != -1) {
                detailAdapter?.notifyItemChanged(detailIndex)
            }
            currentNews = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockItem) {
        (0 until stockCacheList.size).forEach { i ->
            val stock = MarketIndexConverter.convert(stockCacheList[i])
            // These four fields are saved before the resolved quote is copied in and set back
            // afterward, so the list's own values win.
            val isTop = stock.isTop
            val isSina = stock.isFromSina
            val marketCode = stock.market
            val name = stock.name

            NBApplication.getInstance().resolveStock(stock)?.let {
                stock.copy(it)
                stock.isFromSina = isSina
                stock.market = marketCode
                stock.isTop = isTop
                stock.name = name
            }
        }
        // Passes the updated cache to the adapter so the stock rows show the new quotes.
        detailAdapter?.updateStockCache(stockCacheList)
    }

    private fun cancelQuote(quote: QuoteSubscription?) {
        quote?.unsubscribe()
    }

    private fun subscribeQuotes(list: List<Stock>) {
        // An empty list keeps the current subscription; otherwise the old one is cancelled, so
        // only one quote subscription is live.
        if (list.isNotEmpty()) {
            cancelQuote(quoteSubscription)
            quoteSubscription = AuthClient.subscribe(list)
        }
    }

    fun refreshList() {
        // Asked for before the pager has added this page: the list loads once its view is made.
        if (isAdded) {
            // Shows the loading state before the presenter is asked for page one; showTopNews or
            // showNewsList switch to content.
            binding.progressContent.showProgress()
            (presenter as SectionPresenter).loadFirstPage(columnCode, columnType)
        } else {
            refreshPending = true
        }
    }

    override fun showTopNews(columnTopNews: List<SubjectNews>?) {
        binding.progressContent.showContent()
        // A null or empty top list hides the header strip instead of showing an empty strip.
        if (columnTopNews.isNullOrEmpty()) {
            topBinding?.container?.gone()
        } else {
            topBinding?.container?.visible()
            topAdapter?.setNewData(columnTopNews)
        }
    }

    override fun showNewsList(refresh: Boolean, arrayList: ArrayList<SubjectNews>) {
        binding.progressContent.showContent()
        if (refresh) {
            // A refresh starts the cache over; load-more appends, so the cache covers all pages
            // and the whole list is subscribed again. Three items linked to 5, 1 and 0 stocks add
            // 2 + 1 + 0 = 3 stocks.
            stockCacheList.clear()
            detailAdapter?.setNewData(arrayList)
        } else {
            detailAdapter?.addData(arrayList)
        }
        arrayList.forEach { newsItem ->
            //每条新闻只取前两条关联股票
            newsItem.stockList.take(2).forEach { data ->
                val stock = Stock().apply {
                    symbol = data.stockCode
                    market = data.stockMarket
                    name = data.stockName
                    exchange = data.stockExchange
                }
                stockCacheList.add(stock)
            }
        }
        detailAdapter?.updateStockCache(stockCacheList)
        //新闻拉取成功后，再依据新闻目前关联的股票，去订阅行情
        subscribeQuotes(stockCacheList)
    }

    override fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        if (loadMoreEnabled) {
            with(binding) {
                // When the flag is true, the empty state is shown while the list stays visible;
                // false changes nothing.
                progressContent.showEmpty()
                contentList.visible()
            }
        }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        if (enabled) {
            with(binding) {
                // When the flag is true, the error state is shown while the list stays visible;
                // false changes nothing.
                progressContent.showError()
                contentList.visible()
            }
        }
    }

    override fun finishRefresh(success: Boolean, noMore: Boolean, resultSize: Int) {
        binding.smartRefreshLayout.finishRefresh()
        // After the refresh animation ends, no message is requested when noMore is set.
        if (noMore) {
            return
        }
        requestPage(
            if (success) {
                // The page code is 1 for a successful refresh with no results, 2 for success with
                // results and 3 for failure: ten results give requestPage(2, 10).
                if (resultSize <= 0) 1 else 2
            } else
                3,
            resultSize,
        )
    }

    private fun requestPage(page: Int, resultSize: Int) {
        // The message uses an offset read from the host activity; under any other host nothing is
        // shown.
        if (requireActivity() is ThemeDetailActivity) {
            supportService.showMessage(page, resultSize, (requireActivity() as ThemeDetailActivity).getHeaderOffset())
        } else if (requireActivity() is SectionDetailActivity) {
            supportService.showMessage(page, resultSize, (requireActivity() as SectionDetailActivity).getStickyOffset())
        }
    }

    override fun showError() {
        // Ends the load-more footer after a failed page, so the user can ask for more again.
        detailAdapter?.loadMoreComplete()
    }

    /**
     * 检查列表状态后结束加载更多，回调为false时隐藏加载结束的footer
     */
    override fun showNoMore() {
        binding.apply {
            // The adapter reports whether the list can scroll, and the footer is kept or hidden
            // based on that answer.
            detailAdapter?.checkLoadMore(contentList, object : YtxBaseMultiItemQuickAdapter.LoadMoreCallback {
                override fun onResult(scrollable: Boolean) {
                    if (scrollable) {
                        detailAdapter?.loadMoreEnd()
                    } else {
                        detailAdapter?.loadMoreEnd(true)
                    }
                }
            })
        }
    }

    override fun hideEmptyView() {
        // requireActivity throws when the fragment is not attached, so the host is only told when
        // the fragment is added.
        if (isAdded) {
            if (requireActivity() is SectionDetailActivity) {
                (requireActivity() as SectionDetailActivity).observeLayout(true)
            }
            if (requireActivity() is ThemeDetailActivity) {
                (requireActivity() as ThemeDetailActivity).adjustContentPanel(true)
            }
        }
    }

    override fun onSupportSuccess(newsId: String?, position: Int) {
        // Every item whose circleNewsId matches has its count lowered by one and isSupport set to
        // 0; a position of -1 means no single row is notified.
        detailAdapter?.data?.forEach { subjectNews ->
            if (newsId == subjectNews.attributes?.circleNewsId) {
                subjectNews.praisesCount = subjectNews.praisesCount.longOrZero() - 1
                subjectNews.isSupport = 0
            }
        }
        if (position != -1) {
            detailAdapter?.notifyItemChanged(position)
        }
    }

    override fun onUnsupportSuccess(newsId: String?, position: Int) {
        // Every item whose circleNewsId matches has its count raised by one and isSupport set to
        // 1; -1 skips the row notify as above.
        detailAdapter?.data?.forEach { subjectNews ->
            if (newsId == subjectNews.attributes?.circleNewsId) {
                subjectNews.praisesCount = subjectNews.praisesCount.longOrZero() + 1
                subjectNews.isSupport = 1
            }
        }
        if (position != -1) {
            detailAdapter?.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSupportStatus(labelFlagBean: LabelFlagBean?) {
        // Null events are ignored; the label is matched against each item's circleNewsId and the
        // last match is used.
        labelFlagBean ?: return
        var position = -1
        detailAdapter?.data?.forEachIndexed { index, subjectNews ->
            if (subjectNews.attributes?.circleNewsId == labelFlagBean.label) {
                // 列表带有头部，刷新位置需加上头部数量
                position = index + detailAdapter?.headerLayoutCount.intOrZero()
            }
        }
        if (position != -1) {
            // A checked event takes the path that adds one and sets isSupport to 1; an unchecked
            // event takes the path that subtracts one and sets it to 0.
            if (labelFlagBean.checked) {
                onUnsupportSuccess(labelFlagBean.label, position)
            } else {
                onSupportSuccess(labelFlagBean.label, position)
            }
        }
    }

    override fun onLoadMoreRequested() {
        (presenter as SectionPresenter).loadMore(columnCode, columnType)
    }

    override fun onRetry() {
        refreshList()
    }

    override fun onNewsAction(item: SubjectNews?, isComment: Boolean) {
        currentNews = item
        NewsNavigator.openArticle(
            context = requireContext(),
            subTitle = "文章",
            articleId = item?.newsId,
            id = item?.columnBeans?.firstOrNull()?.code,
            isFlash = item?.attributes?.isFlashNews() == true,
            source = "list",
            position = "columnlist",
            showComment = isComment,
        )
    }

    override fun onNewsClick(item: SubjectNews?) {
        VideoDetailActivity.start(requireContext(), item?.newsId, "")
    }

    override fun onStockClick(stock: Stock) {
        openStockDetail(requireContext(), stock, "other")
    }

    override fun onItemClick(position: Int, item: SubjectNews?) {
        // When the user is already logged in, -1 is passed as the position, which the success
        // callbacks treat as no row to notify.
        if (UserHelper.getInstance().isLogin()) {
            handleSupport(-1, item)
        } else {
            LoginGate.checkLogin(
                requireActivity(),
                "other",
                object : ActivityResultCallback() {
                    override fun onResult(result: Instrumentation.ActivityResult) {
                        // Login is checked again on return, because the result callback also runs
                        // when the login screen closes without signing in.
                        if (UserHelper.getInstance().isLogin()) {
                            handleSupport(position, item)
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    private fun handleSupport(position: Int, newsItem: SubjectNews?) {
        newsItem ?: return
        // The item's current supportStatus decides the action: a supported item is unsupported and
        // any other item is supported.
        if (newsItem.supportStatus) {
            removeSupport(position, newsItem)
        } else {
            addSupport(position, newsItem)
        }
    }

    private fun addSupport(position: Int, newsItem: SubjectNews) {
        // Sends the item's circleNewsId, not its newsId, which is the key the success callbacks
        // and LabelFlagBean events match on.
        supportHelper?.support(newsItem.attributes?.circleNewsId, position)
    }

    private fun removeSupport(position: Int, newsItem: SubjectNews) {
        supportHelper?.unsupport(newsItem.attributes?.circleNewsId, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Quotes stop with the view; the cache stays, so a new view can subscribe again.
        cancelQuote(quoteSubscription)
    }

    /**
     * Without a thread mode, EventBus delivers this event on the thread that posted it.
     */
    @Subscribe
    fun onExitBackEvent(exitFullScreenEvent: ExitFullScreenEvent) {
        detailAdapter?.exitFullScreenIfActive()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Players are released only here, when the fragment itself is destroyed, after the view
        // teardown.
        detailAdapter?.releaseAll()
        EventBus.getDefault().unregister(this)
    }

    private fun cancelSubscription(subscription: Subscription?) {
        // Skips null subscriptions and ones already ended, so it can be called before any request
        // has been made.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
