/*
 * Shows hot stocks three at a time in a three-column grid fed by live quotes. The presenter loads
 * the list and calls showHotStocks, which stores it, computes pageCount and subscribes quotes for
 * the first three. Quote events arrive in onStockEvent, which fills selectedStocks and renders
 * only once three have come in; later events update prices in place. The other button moves the
 * quote subscription to the next three or, after the last page, reloads the list.
 */
package com.example.simulatetrade.buysell.delegate.hot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.appframework.LazyFragment
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.HotStockAdapter
import com.example.simulatetrade.buysell.model.StockHolder2
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.hotstock.StockItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotDelegateFragment : LazyFragment<HotDelegatePresenter>(), View.OnClickListener, HotDelegateView {

    companion object {
        fun create(): HotDelegateFragment {
            return HotDelegateFragment()
        }
    }

    private var otherView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var stockAdapter: HotStockAdapter? = null
    /**
     * Pages shown so far, counted from one; it is also the zero-based index of the next page to
     * subscribe.
     */
    private var currentPage: Int = 1
    private var pageCount: Int = 1
    /**
     * Stocks of the current page whose first quote has arrived; rendering waits until this holds
     * three.
     */
    private val selectedStocks = mutableListOf<Stock>()
    private var stockSubscription: QuoteSubscription? = null
    private val hotStocks = mutableListOf<Stock>()
    override fun createPresenter(): HotDelegatePresenter {
        return buildPresenter()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // EventBus refuses to register the same subscriber twice, so the check guards against
        // repeated visibility changes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Reset so the reload starts again at page one and showHotStocks subscribes the first
        // three.
        selectedStocks.clear()
        hotStocks.clear()
        currentPage = 1
        loadHotStocks()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        unsubscribeQuietly(stockSubscription)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun buildPresenter(): HotDelegatePresenter {
        return HotDelegatePresenter(HotDelegateModel(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hot_delegate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        loadHotStocks()
    }

    private fun bindViews(view: View) {
        otherView = view.findViewById(R.id.tv_hot_other)
        recyclerView = view.findViewById<RecyclerView>(R.id.rc_hot)

        otherView?.setOnClickListener(this)
    }

    private fun loadHotStocks() {
        (presenter as HotDelegatePresenter).loadData()
    }

    fun unsubscribeQuietly(quoteSubscription: QuoteSubscription?) {
        // Skips null and already-ended subscriptions, so it can be called repeatedly.
        if (quoteSubscription != null && !quoteSubscription.isUnsubscribed()) {
            quoteSubscription.unsubscribe()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hot_other -> {
                // Clearing this makes onStockEvent wait for three fresh quotes before it redraws
                // the grid.
                selectedStocks.clear()
                unsubscribeQuietly(stockSubscription)
                if (currentPage < pageCount) {
                    if (hotStocks.size < 3) {
                        return
                    }
                    // With 9 stocks (pageCount 3), clicks subscribe indices 3-5, then 6-8. The
                    // third click resets to page one and reloads, which subscribes 0-2 again in
                    // showHotStocks.
                    stockSubscription = AuthClient.subscribeQuotes(hotStocks.subList(currentPage * 3, (currentPage + 1) * 3))
                    currentPage++
                } else if (currentPage >= pageCount){
                    pageCount = 1
                    currentPage = 1
                    selectedStocks.clear()
                    hotStocks.clear()
                    unsubscribeQuietly(stockSubscription)
                    loadHotStocks()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        // 收齐当前页3只股票的行情后再刷新列表
        hotStocks.forEach {
            // Matches by marketCode against the whole hot list. It returns on the event that
            // completes three, so that event is not also treated as an update.
            if (event.stock.marketCode == it.marketCode && !selectedStocks.contains(event.stock)) {
                selectedStocks.add(event.stock)
                if (selectedStocks.size == 3) {
                    stockAdapter?.setNewData(selectedStocks.take(3))
                    return
                }
            }
        }
        //热门股拿到后，实时更新接口返回的行情数据
        if (selectedStocks.size >= 3) {
            selectedStocks.forEach {
                if (event.stock.marketCode == it.marketCode) {
                    stockAdapter?.updateStock(event.stock)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeQuietly(stockSubscription)
        EventBus.getDefault().unregister(this)
    }

    override fun showHotStocks(hotStocks: List<Stock>) {
        this.hotStocks.clear()
        // Integer division, e.g. 9 stocks give 3 pages; the button shows only when there is more
        // than one page.
        pageCount = hotStocks.size / 3
        if (pageCount <= 1) {
            otherView?.gone()
        } else {
            otherView?.visible()
        }
        this.hotStocks.addAll(hotStocks)
        // Only the first page is subscribed here; onClick subscribes the later pages. With fewer
        // than three stocks, no quotes are subscribed.
        if (currentPage == 1 && hotStocks.size >= 3) {
            val stockSub = AuthClient.subscribeQuotes(hotStocks.subList(0, 3))
            stockSubscription = stockSub
        }
        // The grid and adapter are set up once; on a reload, only the quote events change the
        // adapter's data.
        if (stockAdapter == null) {
            recyclerView?.layoutManager = GridLayoutManager(context, 3)
            stockAdapter = context?.let { HotStockAdapter(it) }
            recyclerView?.adapter = stockAdapter
            // No item animator, so frequent per-quote updates redraw cells without change
            // animations.
            recyclerView?.itemAnimator = null
            stockAdapter?.setListener(object : HotStockAdapter.StockClickListener {
                override fun onStockClick(stock: Stock?) {
                    // Stops quote updates, then posts the matching entry from hotStocks rather
                    // than the adapter's stock object.
                    this@HotDelegateFragment.hotStocks.forEach {
                        if (stock?.marketCode == it.marketCode) {
                            stockSubscription?.unsubscribe()
                            EventBus.getDefault().post(StockHolder2(it))
                        }
                    }
                }
            })
        }
    }

    /**
     * The presenter calls this both for an empty list and on an API error.
     */
    override fun showEmpty() {
        //返回显示为空
        EventBus.getDefault().post(StockHolder2(null))
    }
}
