/*
 * Shows a paged list of subject news items with inline video, linked stock quotes and like
 * toggles, leaving the actual fetching to subclasses through loadNews. The presenter returns pages
 * through showNews, finishLoadMore, showLoadMoreEnd and showLoadMoreError, and the adapter reports
 * taps back through the SectionItemListener and SupportView callbacks. Up to two stocks per news
 * item are gathered into stockCacheList, which drives both the adapter's quote display and a live
 * quote subscription. That subscription follows visibility: it is dropped when the page is hidden
 * and restored from the cache when it is shown again. EventBus is registered from onCreate to
 * onDestroy, and request subscriptions are cancelled in onDestroyView.
 */
package com.soltetec.newstar.module.headline.concern.fragment

import android.app.Instrumentation
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.activityresult.ActivityResultCallback
import com.soltetec.newstar.base.activityresult.LoginGate
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.databinding.SubjectColumnThemeBinding
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineModel
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.concern.adapter.SubjectColumnThemeAdapter
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.section.interaction.SupportContract
import com.soltetec.newstar.module.headline.section.interaction.SupportPresenter
import com.soltetec.newstar.module.headline.section.interaction.SupportRepository
import com.soltetec.newstar.module.headline.section.adapter.SectionDetailAdapter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter
import com.soltetec.newstar.provider.bean.LabelFlagBean
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.YtxBaseMultiItemQuickAdapter
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectNews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription

abstract class SubjectBaseFragment : BaseMVPViewBindingFragment<SubjectColumnPresenter, SubjectColumnThemeBinding>(), BaseQuickAdapter.RequestLoadMoreListener,
    SubjectColumnContract.SubjectColumnView, SupportContract.SupportView, SectionDetailAdapter.SectionItemListener {

    private var mAdapter: SubjectColumnThemeAdapter? = null

    /**
     * Holds only the latest video-click report, so a new click cancels one that is still pending.
     */
    private var newsSubscription: Subscription? = null
    private var quoteSubscription: QuoteSubscription? = null

    private var mCircleContract: SupportPresenter? = null

    /**
     * Last item opened from this list, remembered so its hit count can be bumped locally when the
     * user returns.
     */
    private var currentNews: SubjectNews? = null

    /**
     * Cleared only on refresh and appended to on each later page, so the live quote subscription
     * covers every page loaded so far.
     */
    private val stockCacheList = ArrayList<Stock>()

    private var videoUrlDisposable: Subscription? = null

    private val headlineModel by lazy { HeadlineModel() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SubjectColumnThemeBinding {
        return SubjectColumnThemeBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): SubjectColumnPresenter {
        return SubjectColumnPresenter(SubjectColumnRepository(), this)
    }

    override fun onSupportFailed() {
        super.onSupportFailed()
    }

    override fun onUnsupportFailed() {
        super.onUnsupportFailed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCircleContract = SupportPresenter(SupportRepository(), this)
        setupAdapter()
    }

    /**
     * Pull-to-refresh and the refresh layout's own load-more are both off, so paging depends only
     * on the adapter's load-more footer calling onLoadMoreRequested.
     */
    fun setupAdapter() {
        val binding = binding
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)

        val theAdapter = SubjectColumnThemeAdapter(requireActivity(), this)
        mAdapter = theAdapter

        theAdapter.setLoadMoreView(LoadMoreFootView())
        theAdapter.setEnableLoadMore(true)
        // Any earlier URL request is cancelled first, so only the newest tap can start playback in
        // the adapter.
        theAdapter.fetchVideoUrlListener = { view, position, news ->
            unsubscribe(videoUrlDisposable)
            videoUrlDisposable = headlineModel.getVideoUrl(news?.newsId)
                .subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {
                    override fun onNext(result: Result<RecommendVideoUrl>) {
                        mAdapter?.playVideo(view, position, result.data.url)
                    }

                    override fun onError(apiException: ApiException) {
                        super.onError(apiException)
                        ToastUtils2.show("视频加载失败，请重试")
                    }
                })

        }
        // A missing news id is reported as an empty string, not skipped.
        theAdapter.videoClickListener = { _, _, news -> loadVideoUrl(news?.newsId ?: "") }

        theAdapter.disableLoadMoreIfNotFullPage(binding.contentList)

        theAdapter.setOnLoadMoreListener(this, binding.contentList)
        binding.contentList.adapter = theAdapter
    }

    /**
     * Only reports the click; the result body is ignored.
     */
    private fun loadVideoUrl(newsId: String) {
        unsubscribe(newsSubscription)
        newsSubscription = headlineModel.reportVideoClick(requireContext(), newsId)
            .subscribe(object : ResultSubscriber<Result<*>>() {
                override fun onNext(result: Result<*>) {}
            })
    }

    private fun unsubscribeQuotes(sub: QuoteSubscription?) {
        sub?.unsubscribe()
    }

    /**
     * An empty list leaves the current subscription running. Otherwise the old one is dropped
     * before the whole list is subscribed again, so there is never more than one live
     * subscription.
     */
    private fun subscribeQuotes(stocks: List<Stock>) {
        if (stocks.isNotEmpty()) {
            unsubscribeQuotes(quoteSubscription)
            quoteSubscription = AuthClient.subscribe(stocks)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribeQuotes(quoteSubscription)
        unsubscribe(videoUrlDisposable)
        unsubscribe(newsSubscription)
    }

    /**
     * The first time the page is shown it displays the loading state and asks for the first page,
     * not a load-more.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        binding.progressContent.showLoading()
        loadNews(false)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        unsubscribeQuotes(quoteSubscription)
        mAdapter?.pausePlayback()
    }

    /**
     * Restores quotes from the cache without refetching, and bumps the hit count of the item last
     * opened. The adapter position is the data index plus the header count, so index 3 with one
     * header gives notifyItemChanged(4).
     */
    override fun onUserVisible() {
        super.onUserVisible()

        if (stockCacheList.size > 0) {
            subscribeQuotes(stockCacheList)
        }

        mAdapter?.resumePlayback()

        var hit = false
        var hitPosition = -1
        // Every matching item is bumped, but only the last match's position is refreshed.
        mAdapter?.data?.withIndex()?.forEach {
            it.value.run {
                if (newsId == currentNews?.newsId) {
                    hitCount = hitCount.longOrZero() + 1
                    hit = true
                    hitPosition = it.index.plus(mAdapter?.headerLayoutCount.intOrZero())
                }
            }
        }

        if (hit && hitPosition != -1) {
            mAdapter?.notifyItemChanged(hitPosition)
        }
    }

    /**
     * The event's contents are ignored; any StockItem post runs this pass over the cached stocks
     * and then hands the list to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(@Suppress("UNUSED_PARAMETER") stockEvent: StockItem) {
        for (i in stockCacheList.indices) {
            val oldStock = stockCacheList[i]
            val newStock = MarketIndexConverter.convert(oldStock)
            val isTop = newStock.isTop
            val isFromSina = newStock.isFromSina
            val market = newStock.market
            val name = newStock.name
            // When the application has a cached quote it is copied in, and the flags, market and
            // name read beforehand are written back so the copy does not replace them.
            val cacheStock = NBApplication.getInstance().resolveStock(newStock)
            if (cacheStock != null) {
                newStock.copy(cacheStock)
                newStock.isFromSina = isFromSina
                newStock.market = market
                newStock.isTop = isTop
                newStock.name = name
            }
        }
        mAdapter?.updateStockCache(stockCacheList)
    }

    /**
     * The adapter's players are released here, after the view subscriptions were already cancelled
     * in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.releaseAll()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Accepts null and skips subscriptions that are already finished, so it can be called again
     * with the same field.
     */
    private fun unsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed){
            subscription.unsubscribe()
        }
    }

    /**
     * Called with false for the first page or a retry after an error, and with true when the
     * adapter asks for more.
     */
    abstract fun loadNews(loadMore: Boolean)

    override fun onLoadMoreRequested() {
        loadNews(true)
    }

    override fun finishLoadMore() {
        mAdapter?.loadMoreComplete()
    }

    /**
     * Asks the adapter whether the list has more content, then ends loading either with the footer
     * kept (true) or hidden (false).
     */
    override fun showLoadMoreEnd() {
        mAdapter?.checkLoadMore(binding.contentList, object : YtxBaseMultiItemQuickAdapter.LoadMoreCallback {
            override fun onResult(hasMore: Boolean) {
                if (hasMore) {
                    mAdapter?.loadMoreEnd()
                } else {
                    mAdapter?.loadMoreEnd(true)
                }
            }
        })
    }

    /**
     * A refresh replaces the adapter data and empties the stock cache; a later page is appended to
     * both. With three items holding 5, 1 and 0 stocks, three Stock entries are added.
     */
    override fun showNews(refresh: Boolean, newsList: ArrayList<SubjectNews>) {
        binding.progressContent.showContent()
        if (refresh) {
            stockCacheList.clear()
            mAdapter?.setNewData(newsList)
        } else {
            mAdapter?.addData(newsList)
        }

        newsList.forEach { news ->
            news.stockList.take(2).forEach { analyseStock ->
                stockCacheList.add(Stock().also {
                    it.symbol = analyseStock.stockCode
                    it.market = analyseStock.stockMarket
                    it.name = analyseStock.stockName
                    it.exchange = analyseStock.stockExchange
                })
            }
        }
        mAdapter?.updateStockCache(stockCacheList)
        subscribeQuotes(stockCacheList)
    }

    /**
     * Only a failed first load shows the error view, and tapping it reloads the first page; a
     * failed later page changes nothing here.
     */
    override fun showLoadMoreError(refresh: Boolean) {
        if (refresh) {
            binding.progressContent.run {
                showError()
                findViewById<View>(R.id.error_view).click {
                    loadNews(false)
                }
            }
        }
    }

    /**
     * The news is stored before navigating so onUserVisible can find it when this page comes back.
     */
    override fun onNewsAction(news: SubjectNews?, isComment: Boolean) {
        currentNews = news
        NewsNavigator.openArticle(requireContext(), "文章",
            news?.newsId,
            news?.columnBeans?.firstOrNull()?.code,
            news?.columnType == 2,
            news?.attributes?.isFlashNews() == true,
            "list", "columnlist", isComment)
    }

    override fun onNewsClick(news: SubjectNews?) {
        currentNews = news
        VideoDetailActivity.start(requireContext(), news?.newsId, "")
    }

    /**
     * Changes the passed Stock in place. "sh", "sz" and "hk" are removed wherever they appear, so
     * "sh600000" becomes "600000". Exchange is set to the market, except Hong Kong stocks, which
     * get market HKSE and exchange HKEX.
     */
    override fun onStockClick(stock: Stock) {
        stock.symbol = stock.symbol.replace("sh", "")
        stock.symbol = stock.symbol.replace("sz", "")
        stock.symbol = stock.symbol.replace("hk", "")
        stock.exchange = stock.market
        if ("hk" == stock.market || "HKSE" == stock.market) {
            stock.market = "HKSE"
            stock.exchange = "HKEX"
        }
        requireContext().startActivity(QuotationDetailActivity.createIntent(requireContext(), stock, "zhuanti_lanmu_list"))
    }

    /**
     * The callback fires whatever the login screen's result is, so login state is checked again
     * before acting.
     */
    override fun onItemClick(position: Int, news: SubjectNews?) {
        LoginGate.checkLogin(requireActivity(), "other", object : ActivityResultCallback() {
            override fun onCancel() {
            }

            override fun onResult(result: Instrumentation.ActivityResult) {
                val userHelper = UserHelper.getInstance()
                if (userHelper.isLogin) {
                    handleSupportClick(position, news)
                }
            }
        })
    }

    /**
     * The news item's current supportStatus decides whether the tap sends a like or a removal; a
     * null item does nothing.
     */
    private fun handleSupportClick(position: Int, news: SubjectNews?) {
        news ?: return
        if (news.supportStatus) {
            cancelPraise(position, news)
        } else {
            praise(position, news)
        }
    }

    private fun praise(position: Int, news: SubjectNews) {
        mCircleContract?.support(news.attributes?.circleNewsId, position)
    }

    private fun cancelPraise(position: Int, news: SubjectNews) {
        mCircleContract?.unsupport(news.attributes?.circleNewsId, position)
    }

    override fun onSupportSuccess(id: String?, position: Int) {
        mAdapter?.data?.forEach { news ->
            if (id == news.attributes?.circleNewsId) {
                news.apply {
                    praisesCount = praisesCount.longOrZero() - 1
                    isSupport = 0
                }
            }
        }
    }

    override fun onUnsupportSuccess(id: String?, position: Int) {
        mAdapter?.data?.forEach { news ->
            if (id == news.attributes?.circleNewsId) {
                news.apply {
                    praisesCount = praisesCount.longOrZero() + 1
                    isSupport = 1
                }
            }
        }
    }

    /**
     * Finds the list item whose circleNewsId equals the event label; if more than one matches, the
     * last one is used. The checked flag picks which success handler runs, and then that row is
     * redrawn at the data index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSupportStatus(bean: LabelFlagBean?) {
        if (bean == null) {
            return
        }
        var targetIndex = -1
        mAdapter?.data?.withIndex()?.forEach { indexValue ->
            val news = indexValue.value
            if (news.attributes?.circleNewsId == bean.label) {
                targetIndex = indexValue.index
            }
        }
        if (targetIndex != -1) {
            bean.run {
                if (checked) {
                    onUnsupportSuccess(label, targetIndex)
                } else {
                    onSupportSuccess(label, targetIndex)
                }
            }
            mAdapter?.notifyItemChanged(targetIndex)
        }
    }
}
