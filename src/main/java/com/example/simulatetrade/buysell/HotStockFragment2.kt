/*
 * Shows hot stocks in a three-column grid, three at a time, with a button that steps to the next
 * three and a close button. loadHotStocks fetches the list over HTTP, flattens and maps it into
 * Stock objects, keeps them in hotStocks and subscribes live quotes for the current three. Quote
 * updates arrive as StockItem events on the main thread through EventBus: the first three distinct
 * matching ones fill pendingTopStocks and become the grid's data, and later ones update single
 * rows. Only resetAndLoad registers with EventBus, so events arrive only after it has been called
 * and until stopLoading or destroy.
 */
package com.example.simulatetrade.buysell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.logutil.Logger
import com.nortevio.mvp.framework.fragment.BaseMvpFragment
import com.nortevio.mvp.framework.presenter.Presenter
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.HotStockAdapter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HotStockFragment2 : BaseMvpFragment<Presenter<*, *>>(), View.OnClickListener {

    private var otherButton: TextView? = null
    private var closeImage: ImageView? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: HotStockAdapter? = null
    private var subscription: Subscription? = null
    private var quoteSubscriber: QuoteSubscription? = null
    private var listener: HotStockListener? = null

    /**
     * pageCount is the number of full pages of three, and currentPage counts the pages already
     * subscribed, starting at 1.
     */
    private var pageCount = 1
    private var currentPage = 1
    /**
     * Stocks whose quotes have arrived for the page being shown. onStockEvent fills this list, and
     * it is cleared whenever the page changes.
     */
    private val pendingTopStocks = mutableListOf<Stock>()
    private val hotStocks = mutableListOf<Stock>()

    interface HotStockListener {
        fun onCloseClicked()
        fun onStockClicked(stock: Stock)
        fun onDataEmpty()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.rl_hot_stock, container, false)
    }

    override fun onContentViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        bindViews(view)
        loadHotStocks()
    }

    private fun bindViews(view: View?) {
        otherButton = view?.findViewById(R.id.tv_hot_other)
        closeImage = view?.findViewById(R.id.img_hot_stock_close)
        recyclerView = view?.findViewById(R.id.rc_hot)

        otherButton?.setOnClickListener(this)
        closeImage?.setOnClickListener(this)
    }

    /**
     * Registers for StockItem events only if not yet registered, so repeated calls never register
     * twice, then restarts from page one.
     */
    fun resetAndLoad() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        currentPage = 1
        pendingTopStocks.clear()
        hotStocks.clear()
        loadHotStocks()
    }

    fun stopLoading() {
        subscription?.unsubscribe()
        unsubscribeQuote(quoteSubscriber)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun loadHotStocks() {

        subscription = HttpApiFactory.getNewStockApi()
                .fetchHotStockNew()
                .flatMap(HotStockListFlattener)
                .map(HotStockToStockMapper)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<Stock>>() {
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        Logger.log("111","测试数据---onError-------")
                        listener?.onDataEmpty()
                    }

                    override fun onNext(stocks: List<Stock>?) {
                        if (stocks == null || stocks.isEmpty()) {
                            Logger.log("111","测试数据---else-------")
                            listener?.onDataEmpty()
                            return
                        }
                        hotStocks.clear()
                        Logger.log("111","测试数据---onNext--"+currentPage+"-----"+stocks.size)
                        // Integer division drops a partial last page: 10 stocks give 3 pages and
                        // the tenth is never shown, while fewer than 3 stocks give 0.
                        pageCount = stocks.size / 3
                        hotStocks.addAll(stocks)
                        // Only the first page is subscribed here. The other button subscribes
                        // later pages in onClick.
                        if (currentPage == 1 && stocks.size >= 3) {
                            Logger.log("111","测试数据-----"+currentPage+"-----"+stocks.size)
                            quoteSubscriber =
                                    AuthClient.subscribeQuotes(stocks.subList(0, 3))
                        }
                        // The grid and its adapter are built once and reused by later loads. The
                        // adapter's data is set only when quotes arrive in onStockEvent.
                        if (adapter == null) {
                            recyclerView?.layoutManager = GridLayoutManager(getHostContext(), 3)
                            adapter = getHostContext()?.let { HotStockAdapter(it) }
                            recyclerView?.adapter = adapter
                            recyclerView?.itemAnimator = null
                            adapter?.setListener(object : HotStockAdapter.StockClickListener {
                                override fun onStockClick(stock: Stock?) {
                                    hotStocks.forEach {
                                        // A clicked stock is matched back to hotStocks by
                                        // marketCode. On a match, the quote subscription is
                                        // stopped before the listener is told.
                                        if (stock?.marketCode == it.marketCode) {
                                            quoteSubscriber?.unsubscribe()
                                            listener?.onStockClicked(it)
                                        }
                                    }
                                }
                            })
                        }
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hot_other -> {
                pendingTopStocks.clear()
                unsubscribeQuote(quoteSubscriber)
                // With 9 stocks pageCount is 3. From currentPage 1, a click subscribes indices 3
                // to 5 and moves to page 2, and the next subscribes 6 to 8 and moves to 3. The
                // click after that reaches the else branch and reloads from the server at page 1.
                if (currentPage < pageCount) {
                    if (hotStocks.size < 3) return
                    quoteSubscriber = AuthClient.subscribeQuotes(
                            hotStocks.subList(currentPage * 3, (currentPage + 1) * 3))
                    currentPage++
                } else {
                    pageCount = 1
                    currentPage = 1
                    pendingTopStocks.clear()
                    hotStocks.clear()
                    unsubscribeQuote(quoteSubscriber)
                    subscription?.unsubscribe()
                    loadHotStocks()
                }
            }
            R.id.img_hot_stock_close -> {
                unsubscribeQuote(quoteSubscriber)
                subscription?.unsubscribe()
                listener?.onCloseClicked()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        // A stock is added only when it is in hotStocks and not already contained in
        // pendingTopStocks, so the grid gets data once three distinct quoted stocks have arrived,
        // and setNewData is called exactly at the third.
        hotStocks.forEach {
            if (event.stock.marketCode == it.marketCode &&
                    !pendingTopStocks.contains(event.stock)) {
                pendingTopStocks.add(event.stock)
                if (pendingTopStocks.size == 3) {
                    adapter?.setNewData(pendingTopStocks.take(3))
                    return
                }
            }
        }
        // Once the page is full, each further event updates the matching row in place instead of
        // replacing the grid's data.
        if (pendingTopStocks.size >= 3) {
            pendingTopStocks.forEach {
                if (event.stock.marketCode == it.marketCode) {
                    adapter?.updateStock(event.stock)
                }
            }
        }
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        unsubscribeQuote(quoteSubscriber)
        subscription?.unsubscribe()
        EventBus.getDefault().unregister(this)
    }

    fun setListener(listener: HotStockListener) {
        this.listener = listener
    }

    /**
     * Skips null or already-unsubscribed quote subscriptions, so calling it more than once, as the
     * else branch of onClick does, unsubscribes at most once.
     */
    fun unsubscribeQuote(quoteSubscription: QuoteSubscription?) {
        if (quoteSubscription != null && !quoteSubscription.isUnsubscribed()) {
            quoteSubscription.unsubscribe()
        }
    }
}
