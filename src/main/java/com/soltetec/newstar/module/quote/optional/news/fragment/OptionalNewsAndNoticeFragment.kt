/*
 * Shows news or announcements for up to ten stocks taken from OptionalStockManager, with
 * NewsPresenter fetching the data and calling back through the NewsView methods. FACTORY.create
 * puts the type, origin and source into the arguments, and parseArguments reads them back before
 * the adapter is built. Each time the page becomes visible it registers for EventBus, recomputes
 * the stock list, refreshes news if that list changed and resubscribes quotes; when hidden it
 * unregisters and unsubscribes. Pull-to-refresh and a scroll listener drive paging, with
 * isLoadingData guarding load-more until onLoadFinished clears it.
 */
package com.soltetec.newstar.module.quote.optional.news.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsActivity
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.hotStock.BaseSubscribeFragment
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.optional.news.adapter.NewsAdapter
import com.soltetec.newstar.module.quote.optional.news.presenter.NewsPresenter
import com.soltetec.newstar.module.quote.optional.news.view.NewsView
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.bean.HeadlineRefreshEvent
import com.soltetec.newstar.support.utils.QuoteUtils
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean
import kotlinx.android.synthetic.main.fragment_optional_news_notice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 自选资讯、公告 fragment
 * 外部通过 Factory.create(optionalNewsType, type, source) 来构建
 */
class OptionalNewsAndNoticeFragment : BaseSubscribeFragment<NewsPresenter>(), NewsAdapter.OnNewsClickListener,
        NewsView {

    /**
     * Lazy, so requireActivity runs only on first use in showErrorMessage, after the fragment is
     * attached.
     */
    private val detailHelper by lazy { ToastHelper.from(requireActivity()) }

    companion object FACTORY {
        /**
         * The bundle keys must match the ones parseArguments reads; a renamed key there silently
         * yields 0, null or the "other" default.
         */
        fun create(optionalNewsType: OptionalNewsType, type: String, source: String): OptionalNewsAndNoticeFragment {
            val args = Bundle()
            args.putInt("TYPE_NAME", optionalNewsType.value)
            args.putString("TYPE_FROM", type)
            args.putString("source", source)
            return OptionalNewsAndNoticeFragment().apply {
                arguments = args
            }
        }
    }

    // 是否首次加载
    private var isFirstLoad: Boolean = false
    // 标志是否正在加载数据
    private var isLoadingData: Boolean = false
    // adapter
    private var mAdapter: NewsAdapter? = null
    // 新闻类型
    private var newsType: Int = -1
    // 页面来源
    private var typeFrom: String = ""
    // 前十支自选股
    private var firstTenStocks: ArrayList<Stock> = ArrayList()
    // 自选股最大数量
    private val maxStockCount: Int = 10

    /**
     * Filled from the "source" argument, or "other" when it is absent; used only by the
     * news-detail path, since openStockDetail computes its own source value.
     */
    private var source :String = ""

    /**
     * 点击新闻/公告事件
     */
    override fun onNewsClick(bean: OptionalNewsReponseListBean, type: NewsDetailType) {
        // Items that carry no stock are ignored, so tapping them does nothing.
        val stockBean = bean.stock ?: return
        // Match key is market plus symbol, trimmed and lowercased; for example market "SH" and
        // symbol " 600000" give "sh600000", compared with each entry of firstTenStocks built the
        // same way.
        val beanMarketCode = (stockBean.market.trim() + stockBean.symbol.trim()).toLowerCase()
        var stock: Stock? = null
        for (choosedStock in firstTenStocks) {
            val marketCode = (choosedStock.market.trim() + choosedStock.symbol.trim()).toLowerCase()
            if (marketCode == beanMarketCode) {
                stock = choosedStock
                break
            }
        }
        // A tapped item whose stock is no longer among firstTenStocks, for example after the list
        // was replaced, opens nothing.
        if (stock == null) {
            return
        }
        when (type) {
            NewsDetailType.STOCK_DETAIL_ACTIIVTY -> openStockDetail(stock, type)
            NewsDetailType.NEW_OR_NOTICE_DETAIL -> openNewsDetail(bean, stock,source)
        }
    }

    private fun openStockDetail(stock: Stock, type: NewsDetailType) {
        val activity = activity ?: return
        // Defaults to "headline_optional" and becomes "optional_other" only when the hosting
        // activity is an OptionalNewsActivity.
        var source = "headline_optional"
        if (activity !is MainActivity && activity is OptionalNewsActivity) {
            source = "optional_other"
        }
        when {
            // US and HK index codes are converted through QuoteUtils before the detail intent is
            // built; every other stock is passed as it is.
            QuoteUtils.isUsIndexCode(stock.marketCode) -> activity.startActivity(QuotationDetailActivity.createIntent(activity, QuoteUtils.toUsIndex(stock), source))
            QuoteUtils.isHkIndexCode(stock.marketCode) -> activity.startActivity(QuotationDetailActivity.createIntent(activity, QuoteUtils.toHkIndex(stock), source))
            else -> activity.startActivity(QuotationDetailActivity.createIntent(activity, stock, source))
        }
    }

    private fun openNewsDetail(bean: OptionalNewsReponseListBean, stock: Stock, source: String) {
        val properties = HashMap<String, String>()
        val newsId = bean.news_id
        // Falls back to eventId when news_id is null or empty.
        properties["news_id"] = if (newsId.isNullOrEmpty()) bean.eventId else newsId
        properties["url"] = bean.url
        properties["title"] = bean.title
        properties["type"] = "zixun"
        properties["source"] = source
        // The item's type text is trimmed and parsed as an integer, then compared with the two
        // OptionalNewsType values; any other number starts no activity.
        val cmsType = bean.type.trim().toInt()
        if (cmsType == OptionalNewsType.ONLY_OPTIONAL_NOTICE.value) {
            activity!!.startActivity(WebViewIntents.quoteReportIntent(activity!!, bean, stock, properties))
        } else if (cmsType == OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE.value) {
            activity!!.startActivity(WebViewIntents.quoteNewsIntent(activity!!, bean, stock, properties))
        }
    }

    override fun getStocks(): MutableList<Stock> {
        // Returns the live list rather than a copy, so the presenter sees the in-place replacement
        // done by isStockListChanged.
        return firstTenStocks
    }

    /**
     * 当前新闻类型
     */
    override fun getNewsType(): IntArray {
        // Only the ONLY_OPTIONAL_NOTICE argument narrows the request to the single code 2; every
        // other type, including the -1 default, requests both codes.
        return if (OptionalNewsType.ONLY_OPTIONAL_NOTICE.value == newsType) {
            intArrayOf(2)
        } else {
            intArrayOf(1, 2)
        }
    }


    override fun refreshAdapter() {
        notifyAdapter()
    }

    private fun notifyAdapter() {
        // Pushes the current stock list into the adapter; called after new news is set and
        // whenever the presenter asks for a refresh.
        mAdapter?.setStockList(firstTenStocks)
    }

    override fun showProgress(show: Boolean) {
        // Passing false does nothing here; the loading state is replaced by showContent, showEmpty
        // or showError.
        if (show) {
            optional_news_progress.showLoading()
        }
    }

    override fun resetAdapter() {
        mAdapter?.refresh()
    }

    override fun showContent() {
        optional_news_progress.showContent()
    }

    override fun showEmpty() {
        optional_news_progress.showEmpty()
    }

    override fun setNews(news: List<OptionalNewsReponseListBean>) {
        // Skipped when the view is gone; otherwise it replaces the list, jumps to the top, and
        // then restores and re-pushes stock info so rows are bound to the current stocks.
        recycler_view_optional_news?.let {
            mAdapter?.setNews(news)
            it.scrollToPosition(0)
            restoreStockInfo(firstTenStocks)
            notifyAdapter()
        }
    }

    override fun showError() {
        optional_news_progress.showError()
    }

    override fun showNoMoreFooter() {
        // The footer is looked up by id inside the RecyclerView, so it is only found while the
        // adapter's footer view is attached.
        val tvNoMoreFooter = getNoMoreContainer() ?: return
        tvNoMoreFooter.visibility = View.VISIBLE
    }

    override fun hideNoMoreFooter() {
        val tvNoMoreFooter = getNoMoreContainer() ?: return
        // INVISIBLE keeps the footer's space, so the list height does not jump.
        tvNoMoreFooter.visibility = View.INVISIBLE
    }

    override fun showErrorMessage(messageId: Int, header: Boolean) {
        // Errors from a header (pull-to-refresh) request are not toasted.
        if (header) return
        detailHelper.showInActivity(requireActivity(), messageId)
    }

    override fun appendNews(news: MutableList<OptionalNewsReponseListBean>) {
        // Pages are appended only while isFirstLoad is false.
        if (!isFirstLoad) {
            mAdapter?.appendNews(news)
        }
    }

    override fun startFootAnimation() {
        val imageView = getRefreshFootView() ?: return
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.anim_loading)
        // The cast relies on anim_loading being an animation-list drawable.
        val animationDrawable = imageView.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    override fun onLoadFinished() {
        // Ends the refresh header and clears the load-more guard before the footer lookup, so the
        // guard is reset even if the footer view is not found.
        optional_news_refresh.finishRefresh()
        //标示数据获取完毕
        resetLoadingFlag()
        //结束底部动画
        val imageView = getRefreshFootView() ?: return
        val drawable = imageView.drawable
        if (drawable is AnimationDrawable && drawable.isRunning) {
            drawable.stop()
        }
        imageView.visibility = View.INVISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Arguments are parsed before inflation so newsType is ready when onViewCreated builds the
        // adapter.
        parseArguments()
        return inflater.inflate(R.layout.fragment_optional_news_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefresh()
        setupProgressContent()
    }

    private fun setupProgressContent() {
        optional_news_progress.run {
            //设置空位图
            setEmptyImgRes(R.mipmap.empty_logo_no_optional_news)
            setEmptyText("")
            //设置加载失败的点击事件
            setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {

                override fun onErrorClick() {
                    // Retry from the error view asks for a forced refresh.
                    loadNews(refresh = true, force = true)
                }
            })
        }
    }

    /**
     * 返回前几支股票
     */
    private fun getTopStocks(): ArrayList<Stock> {
        val topStocks = ArrayList<Stock>()

        // Group stocks and optional stocks are merged, and the merge order decides which stocks
        // count as the top ones.
        val groupStocks = OptionalStockManager.getGroupStocks(OptionalStockManager.MarketType.ALL.value)
        val optionalStocks = OptionalStockManager.getOptionalStocks()
        val stocks = OptionalStockManager.mergeStocks(groupStocks, optionalStocks)

        // Copies in merge order and stops at maxStockCount; for example, 15 merged stocks give the
        // first 10, and 4 give all 4.
        for (stock in stocks) {
            topStocks.add(stock)
            if (topStocks.size == maxStockCount) {
                break
            }
        }
        return topStocks
    }

    override fun createPresenter(): NewsPresenter {
        return NewsPresenter(
                BaseModel(),
                this)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The check is needed because this can run many times without a matching invisible call
        // between them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // This call also replaces firstTenStocks, so it must run before updateStocks below.
        if (isStockListChanged()) {
            // The refresh is requested with both the refresh and first-load flags set.
            requestNews(true, true)
        }
        //重新订阅行情
        updateStocks(firstTenStocks)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // 关闭行情
        unsubscribeQuote()
    }

    private fun loadNews(refresh: Boolean, force: Boolean) {
        // On the load-more path the force flag is not used.
        if (refresh) {
            requestNews(force)
        } else {
            (presenter as NewsPresenter).loadMore()
        }
    }

    private fun requestNews(refresh: Boolean, firstLoad: Boolean = false) {
        (presenter as NewsPresenter).refresh(refresh, firstLoad)
    }

    /**
     * 判断自选股列表是否有变化，并更新为最新列表
     *
     * @return true 列表有变化，false, 列表无变化
     */
    private fun isStockListChanged(): Boolean {
        // 保存原来自选股，更新列表
        val dataMap = HashMap<String, Stock>()
        for (stock in firstTenStocks) {
            dataMap[stock.marketCode.toLowerCase()] = stock
        }
        val newData = getTopStocks()

        // Either list being empty counts as changed, so a page with no stocks refreshes every time
        // it becomes visible.
        val listChanged: Boolean = if (newData.size == 0 || firstTenStocks.size == 0) {
            true
        } else if (newData.size != firstTenStocks.size) {
            true
        } else {
            // Only membership is compared; for example old [a, b] and new [b, a] have equal sizes
            // and every key is found, so a pure reorder reports no change.
            newData.any { dataMap[it.marketCode.toLowerCase()] == null }
        }

        // 更新新闻列表自选股数据
        firstTenStocks.clear()
        // The list is refilled in place so the adapter and presenter, which hold the same
        // instance, see the new stocks.
        firstTenStocks.addAll(newData)
        return listChanged
    }

    private fun parseArguments() {
        val input = arguments
        // Arguments must be present, or the non-null assertion throws; a missing TYPE_NAME reads
        // as 0.
        newsType = input!!.getInt("TYPE_NAME")
        typeFrom = input.getString("TYPE_FROM").orEmpty()
        source = input.getString("source", "other")
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {

        recycler_view_optional_news!!.run {
            layoutManager = LinearLayoutManager(activity!!)
            // The adapter is created with newsType, so parseArguments must already have run.
            mAdapter = NewsAdapter(newsType)
            adapter = mAdapter
            mAdapter!!.setListener(this@OptionalNewsAndNoticeFragment)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val loadMoreRecycleView = recycler_view_optional_news
                    val adapter = loadMoreRecycleView?.adapter ?: return
                    // Stops repeated load-more requests while one is in flight; onLoadFinished
                    // clears this flag.
                    if (isLoadingData) {
                        return
                    }
                    //首次加载且已有21条以上时不加载更多
                    if (adapter.itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                            && !(isFirstLoad && adapter.itemCount >= 21)) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Triggers when the last visible row is within two of the item count; for
                        // example 30 items with position 28 visible gives 2, which loads more.
                        if (adapter.itemCount - visibleItemPosition <= 2) {
                            loadNews(false, false)
                            // Set after the request call; it stays set until onLoadFinished runs.
                            isLoadingData = true
                        }
                    }
                }
            })
        }
    }


    private fun setupRefresh() {
        optional_news_refresh.apply {
            setRefreshHeader(RefreshLottieHeader(activity!!,"OptionalNewsAndNoticeFragment"))
            // The refresh layout's own load-more is off; paging comes only from the scroll
            // listener above.
            setEnableLoadMore(false)
            setOnRefreshListener(object : OnRefreshListener {

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A pull refresh is requested without the force flag, unlike the error-view
                    // retry.
                    loadNews(true, false)
                }
            })
        }
    }

    private fun resetLoadingFlag() {
        isLoadingData = false
    }

    private fun getRefreshFootView(): ImageView? {
        val loadMoreRecycleView = recycler_view_optional_news ?: return null
        // Returns null when the list is gone or the footer row is not currently attached.
        return loadMoreRecycleView.findViewById(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        val loadMoreRecycleView = recycler_view_optional_news ?: return null
        return loadMoreRecycleView.findViewById(R.id.ll_no_more_container)
    }

    /**
     * 头条刷新事件
     */
    @Subscribe
    fun onHeadlineRefreshEvent(event: HeadlineRefreshEvent) {
        //返回到列表顶部
        recycler_view_optional_news!!.smoothScrollToPosition(0)
        //刷新数据
        optional_news_refresh!!.autoRefresh()
    }
}
