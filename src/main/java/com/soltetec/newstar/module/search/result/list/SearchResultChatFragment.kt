/*
 * Shows stock search results as checkable rows and keeps their quotes live. showSearchResult
 * copies the incoming list into searchResults, and a framework task then drops the previous quote
 * subscription and subscribes to the new stocks. StockItem events arrive on the main thread only
 * while the fragment is user-visible. Each one is merged into the app's cached stock and schedules
 * a refresh; one second later the refresh copies cached quotes back into searchResults and resets
 * the adapter data. Checkbox choices are reloaded from StockChooseCache on every bind and saved
 * back on every toggle, with at most five stocks allowed. onDestroy cancels any pending refresh
 * and the subscription.
 */
package com.soltetec.newstar.module.search.result.list

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.nortevio.logutil.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.PriceFormatter
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.newlive.event.NewLiveEvent
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.StockChooseCache
import com.soltetec.newstar.module.search.event.SearchFinishedEvent
import com.soltetec.newstar.support.utils.StockUtils
import com.soltetec.newstar.support.utils.getLabelIcon
import com.soltetec.newstar.support.utils.indexOfStock

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Date

class SearchResultChatFragment : BaseSearchResultListFragment<Stock>() {

    /**
     * Current quote subscription; requestStockData replaces it and onDestroy cancels it.
     */
    private var subscription: QuoteSubscription? = null
    /**
     * True while refreshTask is posted but has not yet run, so scheduleRefresh posts it at most
     * once at a time.
     */
    private var refreshPending = false
    /**
     * Working list of chosen stocks. It is reloaded from StockChooseCache at each row bind, so a
     * list passed to setSelectedStocks holds only until the next bind.
     */
    private var selectedStocks: ArrayList<Stock> = ArrayList()
    private val handler = Handler()
    /**
     * Runs on the handler's looper: it merges cached quotes into searchResults, gives that list to
     * the adapter, then clears refreshPending so the next update can schedule again.
     */
    private val refreshTask = Runnable {
        refreshStockQuotes(searchResults)
        listAdapter.setNewData(searchResults)
        refreshPending = false
    }
    /**
     * Stocks from the latest showSearchResult; refreshTask resets the adapter to this list.
     */
    private val searchResults: MutableList<Stock> = ArrayList()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showResultText(true)
    }

    fun getSelectedStocks(): java.util.ArrayList<Stock> {
        return selectedStocks
    }

    fun setSelectedStocks(selectedStocks: java.util.ArrayList<Stock>) {
        this.selectedStocks = selectedStocks
    }

    override fun onCreateAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        return object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_chat_item) {
            override fun convert(helper: BaseViewHolder, item: Stock?) {
                bindStockItem(helper, item)
            }

            /**
             * The name comes from the app's resolved stock and the symbol from the row itself.
             * Every case-sensitive match of searchingWord is wrapped in a blue font tag that
             * Html.fromHtml renders; for example, word "60" and symbol "600000" give "<font
             * color=#007AFF>60</font>0000" followed by "." and the market.
             */
            protected fun bindStockItem(helper: BaseViewHolder, stock: Stock?) {
                // Reloads before binding so the checkbox reflects choices saved by other rows or
                // screens.
                selectedStocks = StockChooseCache.getChosenStocks()
                val nameColorful = NBApplication.getInstance().resolveStock(stock).name!!.replace(searchingWord,
                        "<font " + "color=" + "#007AFF" + ">" + searchingWord + "</font>", false)
                val symbolAndMarket = stock!!.symbol!!.replace(searchingWord,
                        "<font " + "color=" + "#007AFF" + ">" + searchingWord + "</font>", false) +
                        "." + StockFormatter.resolveMarket(stock.market, stock.exchange)

                helper.getView<TextView>(R.id.tv_stock_name).text = Html.fromHtml(nameColorful)
                helper.getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(symbolAndMarket)

                helper.getView<ImageView>(R.id.iv).setImageResource(stock.getLabelIcon())

                val tvStockPrice = helper.getView<TextView>(R.id.tv_lastest_quoted_price)
                // A missing dynaQuotation formats as price 0.0, using the decimal count StockUtils
                // picks for the stock's market.
                tvStockPrice.text = PriceFormatter.formatPrice(stock.dynaQuotation?.lastPrice ?: 0.0, false,
                        StockUtils.getFixNumByMarket(stock))

                val tvStockChange = helper.getView<TextView>(R.id.tv_quoted_price_change)
                // For these status codes, the change column shows the delist text with gray
                // styling instead of a change value.
                if (stock.status == 17 || stock.status == 16 || stock.status == 20 || stock.status == 18 ||
                        stock.status == 21 || stock.status == 6) {
                    tvStockChange.text = tvStockChange.context.resources.getString(R.string.text_optional_stock_delist)
                    tvStockChange.setTextColor(resources.getColor(R.color.ggt_stock_gray_stop_text_color))
                    tvStockChange.background = resources.getDrawable(R.drawable.ggt_bg_stop_percent)
                } else {
                    tvStockChange.setTextColor(StockFormatter.getChangeColor(context!!,
                            StockColorHelper.getChangeRate(stock)))
                    // The change is computed from last price against previous close to 2 decimals,
                    // with each missing value taken as 0f.
                    tvStockChange.text = PriceFormatter.formatChange(stock.dynaQuotation?.lastPrice?.toFloat() ?: 0f,
                            stock.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
                }
                val divider = helper.getView<View>(R.id.divider)
                // Only the last row hides its divider.
                divider.visibility = if (helper.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
                val checkBox = helper.getView<CheckBox>(R.id.check_box)

                // The tag carries this row's stock into the listener, because the view is reused
                // for other rows.
                checkBox.tag = stock

                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    val stockTag = (buttonView.tag as Stock)

                    val targetIndex = indexOfStock(selectedStocks, stockTag)

                    if (isChecked && targetIndex < 0) {
                        // More than 4 means five are already chosen. Resetting the box re-enters
                        // this listener with isChecked false and targetIndex below 0, so nothing
                        // is removed.
                        if (selectedStocks.size > 4) {
                            ToastUtils2.show("最多只能选择5个")
                            checkBox.isChecked = false
                        } else {
                            selectedStocks.add(stockTag)
                        }
                    }

                    if (!isChecked && targetIndex > -1) {
                        selectedStocks.removeAt(targetIndex)
                    }
                    // Posts NewLiveEvent only when this toggle really added the stock, not when
                    // the limit rejected it.
                    if (isChecked && targetIndex < 0 && indexOfStock(selectedStocks, stockTag) > -1) {
                        EventBus.getDefault().post(NewLiveEvent(activity?.localClassName))
                    }
                    // Saves on every callback, including rejected and no-op toggles.
                    StockChooseCache.saveChosenStocks(selectedStocks)
                }
                selectedStocks = StockChooseCache.getChosenStocks()

                val targetIndex = indexOfStock(selectedStocks, stock)
                checkBox.isChecked = (targetIndex > -1 || false)
            }
        }
    }

    override fun onSearchType(): SearchType {
        return SearchType.STOCK
    }

    /**
     * A null or empty list keeps the existing subscription.
     */
    private fun requestStockData(stocks: List<Stock>?) {
        if (stocks == null || stocks.isEmpty()) {
            return
        }

        // The unsubscribe and subscribe run together in one posted task, so the old subscription
        // is dropped before the new one is stored.
        NBApplication.getInstance().frameworkHelper.postTask {
            unsubscribeQuote(subscription)
            subscribeStocks(stocks)
        }
    }

    private fun unsubscribeQuote(quote: QuoteSubscription?) {
        if (quote != null && !quote.isUnsubscribed) {
            quote.unsubscribe()
        }
    }

    private fun subscribeStocks(stocks: List<Stock>?) {
        if (stocks != null) {
            subscription = AuthClient.subscribe(stocks)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(refreshTask)
        refreshPending = false
        unsubscribeQuote(subscription)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun StockEvent(stockEvent: StockItem) {
        val stock = stockEvent.stock
        if (stockEvent.stock.dynaQuotation != null) {
            // The quote time is multiplied by 1000 because Date takes milliseconds.
            Logger.debug("延迟行情log", stock.name + "shijian " + Date(stockEvent.stock.dynaQuotation!!.time * 1000).toString())
        }
        updateStock(stock)

    }

    /**
     * Only stocks that NBApplication.resolveStock already knows are updated. copy overwrites the
     * cached stock, so isTop, isFromSina and market are saved first and restored after, and a push
     * cannot change them. Unresolved stocks are ignored and schedule no refresh.
     */
    private fun updateStock(stock: Stock?) {
        if (stock == null) return
        val existedStock = NBApplication.getInstance().resolveStock(stock)
        if (existedStock != null) {
            val isTop = existedStock.isTop
            val isFromSina = existedStock.isFromSina
            val market = existedStock.market
            existedStock.copy(stock)
            existedStock.isTop = isTop
            existedStock.isFromSina = isFromSina
            existedStock.market = market
            scheduleRefresh()
        }
    }

    /**
     * Coalesces quote updates into at most one list refresh per second.
     */
    fun scheduleRefresh() {
        // For example, updates at 0 ms, 300 ms and 800 ms post one task, which runs at 1000 ms.
        if (!refreshPending) {
            refreshPending = true
            handler.postDelayed(refreshTask, 1000)
        }
    }

    /**
     * Copies cached quote data into the listed stocks while keeping their own market and name.
     */
    private fun refreshStockQuotes(stocks: List<Stock?>?) {
        if (stocks == null || stocks.isEmpty()) {
            return
        }

        // Each stock's market and name are captured before copy and written back after it. Stocks
        // with no cache entry keep their own data.
        val size = stocks.size
        for (i in 0 until size) {
            val stock = stocks[i]
            val market = stock?.market
            val name = stock?.name
            val existingStock = NBApplication.getInstance().resolveStock(stock)
            if (existingStock != null) {
                stock?.copy(existingStock)
                stock?.market = market
                stock?.name = (name)
            }
        }
    }

    fun getSearchResults(): MutableList<Stock> {
        return searchResults
    }

    override fun showSearchResult(data: List<*>?) {

        super.showSearchResult(data)
        // A null list leaves the previous searchResults in place, and requestStockData then
        // returns without changing the subscription.
        val stocks = data as MutableList<Stock>?
        if (stocks != null) {
            searchResults.clear()
            searchResults.addAll(stocks)

        }
        requestStockData(stocks)
    }

    /**
     * Row taps do nothing; selection goes through the checkbox listener.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchFinished(searchFinished: SearchFinishedEvent) {

    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Registering here and unregistering in onUserInvisible limits StockEvent to the time the
        // fragment is visible.
        EventBus.getDefault().register(this)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
