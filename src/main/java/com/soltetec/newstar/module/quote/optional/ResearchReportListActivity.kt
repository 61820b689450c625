/*
 * Shows a paged list of research reports for the user's watchlist, with live quotes for the
 * leading watchlist stocks shown alongside. On creation it copies the first ten stocks of the
 * sorted watchlist into firstTenStocks, requests page zero, and subscribes those stocks to quote
 * pushes, with US index codes on a second subscription. Quote updates arrive as EventBus events,
 * are copied into that list and passed to the adapter. Paging state lives in currentPage:
 * load-more advances it, requestPage asks for pages of 20, and showReportList uses the returned
 * size to decide whether more pages remain. Item clicks open either the report web page or the
 * stock's quote detail.
 */
package com.soltetec.newstar.module.quote.optional

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nortevio.domain.DomainUtil
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.adapter.ResearchReportListAdapter
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.RightAction
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.module.webview.data.WebDataType
import com.soltetec.newstar.module.webview.data.WebViewData
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.QuoteUtils
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.optional.ResearchReportListResult
import com.sina.ggt.httpprovider.data.optional.ResearchReportRequestBean
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_research_report_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 研报列表
 */
class ResearchReportListActivity : NBBaseActivity<NBPresenter<*, *>>(),
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page most recently requested; load-more advances it and a failed later page steps it back.
     */
    private var currentPage: Int = 0
    /**
     * Up to maxStocks entries from the sorted watchlist, filled by hasStockListChanged and used
     * for quote matching, item stock lookup and the adapter.
     */
    private var firstTenStocks = arrayListOf<Stock>()

    /**
     * Page index of the first request, which onCreate, pull-to-refresh and error retry all ask
     * for.
     */
    private val firstPage = 0
    /**
     * Set by findSelectedStock to the entry in firstTenStocks that matches a report's first stock,
     * or null when none matches.
     */
    private var selectedStock: Stock? = null
    /**
     * Main quote push for stocks that are not US index codes.
     */
    private var quoteSubscription: QuoteSubscription? = null
    /**
     * Separate push for US index codes, which subscribeStocks sends through
     * subscribeSecondaryQuote.
     */
    private var secondarySubscription: QuoteSubscription? = null
    private lateinit var adapter: ResearchReportListAdapter
    /**
     * In-flight report request, cancelled before each new page request and in onDestroy so only
     * the latest response updates the list.
     */
    private var pageSubscription: Subscription? = null
    private val maxStocks = 10

    /**
     * Registers with EventBus so onStockEvent can receive quote events; onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_report_list)
        EventBus.getDefault().register(this)
        initView()
        // firstTenStocks is still empty at this point, so hasStockListChanged returns true and
        // page zero is requested; the call also fills the list that subscribeStocks uses next.
        if (hasStockListChanged()) {
            requestPage()
        }
        subscribeStocks(firstTenStocks)
    }

    private fun initView() {
        adapter = ResearchReportListAdapter()
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        // Load-more is bound to recycler_view, and the adapter calls onLoadMoreRequested when the
        // footer is reached.
        adapter.setOnLoadMoreListener(this, recycler_view)
        // Child clicks are told apart by view id, and the row's data is read from the adapter list
        // at the clicked position.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val reportListResult = adapter.data[position] as ResearchReportListResult
            when (view.id) {
                R.id.research_report_item -> {
                    // 跳转研报详情，神策埋点
                    openReportPage(reportListResult)
                }
                R.id.research_report_stock_item -> {
                    // 跳转个股详情
                    openStockDetail(reportListResult)
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        refresh_layout.setRefreshHeader(RefreshLottieHeader(this, TAG))
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh always restarts from the first page, which replaces the adapter
                // data in showReportList.
                requestPage()
            }
        })

        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Tapping the error view shows the spinner again and retries the first page.
            override fun onErrorClick() {
                progress_content.showProgress()
                requestPage()
            }
        })
        // The spinner stays until the first response calls showContent, showError or showEmpty.
        progress_content.showProgress()
    }

    /**
     * Last list given to subscribeStocks.
     */
    private var stocks: List<Stock>? = ArrayList()

    /**
     * Routes stocks by market: US index codes go unchanged to the secondary subscription, and all
     * others are converted with toQuoteStock and go to the main one. An empty group leaves that
     * group's existing subscription in place. Example: three stocks with one US index code give a
     * main list of two and a secondary list of one.
     */
    fun subscribeStocks(stocks: List<Stock>?) {
        this.stocks = stocks
        val iStocks = ArrayList<Stock>()
        val secondaryStocks = ArrayList<Stock>()
        val length = this.stocks!!.size
        for (i in 0 until length) {
            val stock = this.stocks!![i]
            if (QuoteUtils.isUsIndexCode(stock.marketCode)) {
                secondaryStocks.add(stock)
            } else {
                iStocks.add(MarketIndexConverter.StockIndexFilter.toQuoteStock(stock))
            }
        }
        postStockListUpdate(iStocks)
        updateSecondarySubscription(secondaryStocks)
    }

    private fun unsubscribeAll() {
        unsubscribeQuote(quoteSubscription)
        unsubscribeQuote(secondarySubscription)
    }

    /**
     * Resubscribing is deferred through frameworkHelper.postRunnable. The isDestroyed check stops
     * a runnable that runs after onDestroy from opening a subscription that nothing would cancel.
     */
    private fun postStockListUpdate(stocks: List<Stock>?) {
        if (stocks == null || stocks.isEmpty()) {
            return
        }
        NBApplication.getInstance().frameworkHelper.postRunnable(object : Runnable {
            override fun run() {
                if (this@ResearchReportListActivity.isDestroyed) return
                unsubscribeQuote(quoteSubscription)
                updateQuoteSubscription(stocks)
            }

        })
    }

    /**
     * Any earlier subscription in the field is closed before it is replaced, so at most one stays
     * open per field; the secondary update does the same.
     */
    private fun updateQuoteSubscription(stocks: List<Stock>) {
        if (!stocks.isEmpty()) {
            unsubscribeQuote(quoteSubscription)
            quoteSubscription = AuthClient.subscribeQuote(stocks)
        }
    }

    private fun updateSecondarySubscription(stocks: List<Stock>) {
        if (!stocks.isEmpty()) {
            unsubscribeQuote(secondarySubscription)
            secondarySubscription = AuthClient.subscribeSecondaryQuote(stocks)
        }
    }

    /**
     * Accepts null so it can be called before any subscription exists.
     */
    private fun unsubscribeQuote(quoteSubscription: QuoteSubscription?) {
        quoteSubscription?.unsubscribe()
    }

    /**
     * Runs on the main thread because it updates the adapter. Each matching entry in
     * firstTenStocks is updated in place, and the adapter is refreshed once per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockItem) {
        for (stock in firstTenStocks) {
            if (QuoteUtils.isSameStock(stockEvent, stock)) {
                stock.copy(stockEvent.stock)
                refreshAdapter()
            }
        }
    }

    /**
     * Each call replaces the previous request. It asks for 20 reports per page for the stocks from
     * buildStockBeans, and showReportList relies on the same 20 to detect the last page.
     */
    private fun requestPage(page: Int = firstPage) {
        currentPage = page
        cancelRequest(pageSubscription)
        val bean = ResearchReportRequestBean()
        bean.pageNo = page
        bean.pageSize = 20
        bean.stocks = buildStockBeans()
        pageSubscription = HttpApiFactory.getQuoteListApi().getOptionalResearchReportList(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<ResearchReportListResult>>>() {
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        // A failed first page shows the full-screen error. A failed later page
                        // rolls currentPage back and shows the footer's failed state, keeping the
                        // rows already loaded.
                        if (page == firstPage) {
                            progress_content?.showError()
                        } else {
                            currentPage = page - 1
                            adapter.loadMoreFail()
                        }
                        refresh_layout?.finishRefresh()
                    }

                    override fun onNext(t: Result<List<ResearchReportListResult>>?) {
                        progress_content.showContent()
                        refresh_layout.finishRefresh()
                        // The first page is shown only if it has at least one report, so a null
                        // body or an empty first page falls through to the empty view. An empty
                        // later page still goes to showReportList, which ends load-more. Example:
                        // page 0 with [] shows empty; page 3 with [] calls loadMoreEnd.
                        if (t?.data != null && (!t.data.isEmpty() || page != firstPage)) {
                            showReportList(t.data)
                            // After each page, the stocks in firstTenStocks are refreshed from the
                            // application's resolved stocks and passed to the adapter.
                            syncStockInfo(firstTenStocks)
                            refreshAdapter()
                            return
                        }
                        progress_content.showEmpty()
                    }

                })
    }

    private fun refreshAdapter() {
        adapter.setStocks(firstTenStocks)
    }

    /**
     * Converts each stock with toLocalStock and copies the application's resolved data into it. It
     * then restores isTop, isFromSina, market and name, so these four keep the values they had
     * before the copy. Stocks the application cannot resolve stay as converted.
     */
    fun syncStockInfo(stocks: List<Stock>?) {
        if (stocks == null || stocks.isEmpty()) return
        var stock: Stock
        var stockFromSina: Boolean
        var market: String
        var name: String
        for (i in stocks.indices) {
            stock = MarketIndexConverter.StockIndexFilter.toLocalStock(stocks[i])

            val isTop = stock.isTop
            stockFromSina = stock.isFromSina
            market = stock.market
            name = stock.name

            val resolvedStock = NBApplication.getInstance().resolveStock(stock)
            if (resolvedStock != null) {
                stock.copy(resolvedStock)

                stock.isFromSina = stockFromSina
                stock.market = market
                stock.isTop = isTop
                stock.name = name
            }
        }
    }

    /**
     * Builds the stock filter for the report request from the full sorted watchlist, taking at
     * most 10 entries after skipping three index codes. Skipped entries are not counted, so the
     * filter can reach past the entries held in firstTenStocks, which does include those codes.
     */
    private fun buildStockBeans(): Array<OptionalNewsStockBean> {
        val stocks = OptionalStockManager.sortStocks(
                OptionalStockManager.getStocksByType(OptionalStockManager.MarketType.ALL.type),
                OptionalStockManager.getSortType())
        val news = arrayListOf<OptionalNewsStockBean>()
        for (i in stocks.indices) {
            // 跳过上证指数、深证成指、创业板指
            if (("000001".equals(stocks[i].symbol) && "sh".equals(stocks[i].market, true)) ||
                    ("399001".equals(stocks[i].symbol) && "sz".equals(stocks[i].market, true)) ||
                    ("399006".equals(stocks[i].symbol) && "sz".equals(stocks[i].market, true))) {
                continue
            }
            val newsStockBean = OptionalNewsStockBean()
            newsStockBean.market = stocks[i].market
            newsStockBean.symbol = stocks[i].symbol
            news.add(newsStockBean)
            if (news.size == 10)
                break
        }
        // Copies the list into the Array<OptionalNewsStockBean> that the request bean's stocks
        // field takes.
        return Array(news.size, {
            news[it]
        })
    }

    /**
     * Skips subscriptions that are null or already finished.
     */
    private fun cancelRequest(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * Compares firstTenStocks with the current first ten watchlist stocks by lower-cased
     * marketCode. It reports a change when either list is empty, the sizes differ, or any current
     * stock is missing from firstTenStocks. Example: stored [sh600000, sz000002] and current
     * [SH600000, SZ000002] match, so it returns false.
     */
    private fun hasStockListChanged(): Boolean {
        var isChanged = false
        val currentStocksMap = HashMap<String, Stock>()
        val length = firstTenStocks.size
        for (i in 0 until length) {
            val marketCode = firstTenStocks[i].marketCode.toLowerCase()
            currentStocksMap[marketCode] = firstTenStocks[i]
        }

        val localStocks = getFirstTenStocksLocal()
        if (localStocks.size == 0 || firstTenStocks.size == 0 ||
                localStocks.size != firstTenStocks.size) {
            isChanged = true
        } else {
            var localStock: Stock
            var getStockFromMap: Stock?
            var marketCode: String = ""
            val localStockCount = localStocks.size

            for (i in 0 until localStockCount) {
                localStock = localStocks[i]
                marketCode = localStock.marketCode.toLowerCase()
                getStockFromMap = currentStocksMap[marketCode]

                // A match resets the flag and the loop continues; the first miss ends the loop
                // with true.
                if (getStockFromMap != null) {
                    isChanged = false
                } else {
                    isChanged = true
                    break
                }
            }
        }
        // The list is replaced whatever the result, so firstTenStocks always holds the latest ten
        // after the call.
        firstTenStocks.clear()
        firstTenStocks.addAll(localStocks)
        return isChanged
    }

    /**
     * Returns the first maxStocks entries of the sorted watchlist, or all of them when there are
     * fewer.
     */
    private fun getFirstTenStocksLocal(): ArrayList<Stock> {
        var stock: Stock
        val result = ArrayList<Stock>()
        val dataType = OptionalStockManager.getStocksByType(OptionalStockManager.MarketType.ALL.type)
        val optionalData = OptionalStockManager.getSortType()
        val stocks = OptionalStockManager.sortStocks(dataType, optionalData)

        val length = stocks!!.size
        for (i in 0 until length) {
            stock = stocks[i]
            result.add(stock)
            if (result.size == maxStocks) {
                break
            }
        }
        return result
    }

    /**
     * Opens quote detail only for a report stock found in firstTenStocks with a non-empty
     * marketCode. US and HK index codes are converted first, and every route passes
     * "optional_other" as the source.
     */
    private fun openStockDetail(data: ResearchReportListResult) {
        findSelectedStock(data)
        val stock = selectedStock ?: return
        val marketCode = stock.marketCode
        if (marketCode.isNullOrEmpty()) {
            return
        }
        if (QuoteUtils.isUsIndexCode(marketCode)) {
            startActivity(QuotationDetailActivity.createIntent(
                    this@ResearchReportListActivity, QuoteUtils.toUsIndex(stock), "optional_other"))
        } else if (QuoteUtils.isHkIndexCode(marketCode)) {
            startActivity(QuotationDetailActivity.createIntent(
                    this@ResearchReportListActivity, QuoteUtils.toHkIndex(stock), "optional_other"))
        } else {
            startActivity(QuotationDetailActivity.createIntent(
                    this@ResearchReportListActivity, stock, "optional_other"))
        }
    }

    /**
     * Matches on the report's first stock only, joining the trimmed market and symbol and
     * lower-casing the result. Example: market "SH " and symbol "600000" give "sh600000", which
     * matches an entry with market "sh" and symbol "600000".
     */
    private fun findSelectedStock(optionalNewsResult: ResearchReportListResult?) {
        selectedStock = null
        val stocks = optionalNewsResult?.stocks ?: return
        if (stocks.isNotEmpty()) {
            val marketCode = (stocks[0].market.trim() + stocks[0].symbol.trim()).toLowerCase()
            val stockListSize = firstTenStocks.size
            for (i in 0 until stockListSize) {
                val stock = firstTenStocks[i]
                val cutMarketCode = (stock.market.trim() + stock.symbol.trim()).toLowerCase()
                if (cutMarketCode == marketCode) {
                    selectedStock = stock
                    return
                }
            }
        }
    }

    /**
     * Records a click event, then builds the report URL by formatting the page domain with the
     * report id, an empty stock code and the first stock's name. The name stays empty when the
     * report lists no stocks or the name is null.
     */
    private fun openReportPage(data: ResearchReportListResult) {
        // 神策埋点
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_yanbao_abstract_page")
                .withParam("enter_source", "自选")
                .track()

        findSelectedStock(data)
        var stockName = ""
        val stockCodeParam = ""
        data.stocks?.takeIf {
            it.isNotEmpty()
        }?.let {
            if (it[0].name != null) {
                stockName = it[0].name
            }
        }

        val webUrl = String.format(DomainUtil.getPageDomain(PageType.RESEARCH_REPORT), data.id, stockCodeParam, stockName)

        // Article fields passed to the web page's view tracking.
        val mapSrc = HashMap<String, String>()
        mapSrc["source"] = "zixuan_yanbao"
        mapSrc["article_title"] = data.title
        mapSrc["title"] = data.title
        mapSrc["news_id"] = data.id.toString()
        mapSrc["url"] = webUrl
        mapSrc["type"] = "yanbao"

        // The web page cannot reload, offers a text resize action and shares the report title with
        // the URL.
        val webViewData = WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("研报")
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.TEXT_RESIZE.value)
                .viewArticleSensorsData(mapSrc)
                .share(Share(getString(R.string.app_name).toString() + "研报", data.title, webUrl))
                .build()
        startActivity(WebViewIntents.buildIntent(this, webViewData))
    }

    /**
     * currentPage decides whether rows are replaced or appended. A page shorter than 20 ends
     * load-more, and a full page leaves it open. Example: page 0 with 12 reports replaces the list
     * and ends load-more; page 2 with 20 appends and allows another request.
     */
    private fun showReportList(data: List<ResearchReportListResult>) {
        if (currentPage == firstPage) {
            adapter.setNewData(data)
            if (data.isEmpty()) {
                progress_content.showEmpty()
            } else if (data.size < 20) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            if (!data.isEmpty()) {
                adapter.addData(data)
            }
            if (data.size < 20) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    override fun onLoadMoreRequested() {
        // currentPage is advanced before the request. A failed later page steps it back, so the
        // footer's retry asks for the same page again.
        requestPage(++currentPage)
    }

    /**
     * Unregisters from EventBus, closes both quote subscriptions and cancels any pending report
     * request, so no further events or responses arrive after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unsubscribeAll()
        cancelRequest(pageSubscription)
    }

    companion object {
        private var TAG: String = "ResearchReportListActivity"
        /**
         * Starts the screen with no extras, because it reads all its input from the watchlist.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ResearchReportListActivity::class.java))
        }
    }
}
