/*
 * Shows strategy picks fetched from the network, gathers the stocks inside them into a
 * deduplicated map, and subscribes to live quotes for those stocks while the host is started.
 * onStart registers with EventBus and subscribes; onStop undoes both. The started flag lets a late
 * network result decide whether to open a quote subscription now or leave it to the next onStart.
 * Incoming StockItem events only make the adapter refresh prices, at most once per 1.5 seconds. If
 * the load fails, the list shows six placeholder rows so the block keeps its shape.
 */
package com.soltetec.newstar.module.select

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.select.alphaselect.AlphaSelectDetailActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.dialog.StrategyDialogHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StrategyPickStock
import com.sina.ggt.sensorsdata.SensorsDataHelper

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StrategyPickDelegate(val activity: FragmentActivity) : BaseDelegate<Presenter<*, *>>() {

    private lateinit var recycleView: RecyclerView
    private lateinit var containerView: View
    private lateinit var adapter: StrategyPickStockAdapter
    private var stocksSubscription: Subscription? = null
    private var quoteSubscriber: QuoteSubscription? = null

    /**
     * Time in milliseconds of the last quote event that was let through, used to throttle
     * refreshes.
     */
    private var lastEventTime = 0L
    /**
     * True between onStart and onStop, and checked after a load so that quotes are subscribed only
     * while started.
     */
    private var started = false

    /**
     * Keyed by market plus symbol in upper case, and kept in insertion order. The adapter is given
     * this same instance in bindStocks.
     */
    private val stocksMap = LinkedHashMap<String, Stock>()
    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_strategy_pick_stock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        containerView = rootView.findViewById(R.id.ll_root_container)
        recycleView = rootView.findViewById(com.soltetec.kepler.R.id.recycler_view)
        rootView.findViewById<TextView>(R.id.tv_strategy_select_title).setOnClickListener {
            StrategyDialogHelper.showStrategyDialog(activity.supportFragmentManager)
        }

        adapter = StrategyPickStockAdapter()
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter
        // Only taps on tv_stock_pool are handled. TextUtils.isEmpty also treats null as empty, so
        // the !! below is reached only with a non-null strategyCode; otherwise a toast is shown.
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            val strategyPickStock = adapter1.data[position] as StrategyPickStock
            when (view.id) {
                R.id.tv_stock_pool -> {
                    if (!TextUtils.isEmpty(strategyPickStock.strategyCode)) {
                        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                            .withElementContent("enter_strategy_listpage")
                            .withParam("title", strategyPickStock.strategyCode)
                            .withParam("source", "xuangu").track()
                        activity.startActivity(AlphaSelectDetailActivity.createIntent(activity, strategyPickStock.strategyCode!!, 2))
                    } else {
                        ToastUtils2.toastShort("未获取到策略信息")
                    }
                }
            }
        }
    }

    fun onStart() {
        started = true
        // Must be paired with the unregister in onStop, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)
        subscribeStocks()
    }

    fun onStop() {
        started = false
        EventBus.getDefault().unregister(this)
        unsubscribeStocks()
    }

    private fun subscribeStocks() {
        // With no stocks collected yet there is nothing to subscribe; the load callback calls this
        // again once stocks arrive.
        if (stocksMap.isEmpty()) {
            return
        }
        // Cancels the current quote subscription first, so a reload does not leave two streams
        // open.
        unsubscribeStocks()
        // Subscribes with a fresh list copied from the map's values, in insertion order.
        quoteSubscriber = AuthClient.subscribe(
            ArrayList(stocksMap.values)
        )
    }

    private fun unsubscribeStocks() {
        quoteSubscriber?.unsubscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockItem: StockItem) {
        // The StockItem content is ignored. If the last accepted event was at 0 ms, one at 1000 ms
        // is dropped, while one at 1600 ms refreshes prices and becomes the new reference.
        if (System.currentTimeMillis() - lastEventTime > 1500) {
            lastEventTime = System.currentTimeMillis()
            adapter.refreshPrices()
        }
    }

    fun loadStrategyPicks() {
        // Cancels any earlier request so that only the latest response updates the list.
        stocksSubscription?.unsubscribe()
        stocksSubscription = HttpApiFactory.getQuoteListApi()
            .strategyPickStock
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<StrategyPickStock>>>() {
                override fun onNext(t: Result<List<StrategyPickStock>>) {
                    handleResult(t)
                }

                override fun onError(apiException: ApiException) {
                    super.onError(apiException)
                    // On failure the block stays visible with placeholder rows, and stocksMap
                    // keeps whatever an earlier load left in it.
                    containerView.visibility = View.VISIBLE
                    adapter.bindStocks(buildPlaceholderStocks(), stocksMap)
                }

                private fun handleResult(t: Result<List<StrategyPickStock>>) {
                    // collectStocks leaves stocksMap untouched when the data is null or empty, so
                    // the adapter then still receives the earlier stocks.
                    collectStocks(t.data)
                    containerView.visibility = View.VISIBLE
                    adapter.bindStocks(t.data, stocksMap)
                    // If the result arrives after onStop, subscribing waits until the next
                    // onStart.
                    if (started) {
                        subscribeStocks()
                    }
                }
            })
    }

    /**
     * Six identical rows filled with empty strings, "--" text and no stocks, used only to fill the
     * list when loading fails.
     */
    private fun buildPlaceholderStocks(): List<StrategyPickStock> {
        return listOf<StrategyPickStock>(
            StrategyPickStock("", "--", ArrayList(), "", "--", "--", "--", ArrayList<StrategyPickStock.StrategyStock>()),
            StrategyPickStock("", "--", ArrayList(), "", "--", "--", "--", ArrayList<StrategyPickStock.StrategyStock>()),
            StrategyPickStock("", "--", ArrayList(), "", "--", "--", "--", ArrayList<StrategyPickStock.StrategyStock>()),
            StrategyPickStock("", "--", ArrayList(), "", "--", "--", "--", ArrayList<StrategyPickStock.StrategyStock>()),
            StrategyPickStock("", "--", ArrayList(), "", "--", "--", "--", ArrayList<StrategyPickStock.StrategyStock>()),
            StrategyPickStock("", "--", ArrayList(), "", "--", "--", "--", ArrayList<StrategyPickStock.StrategyStock>())
        )
    }

    private fun collectStocks(list: List<StrategyPickStock>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        // The map is cleared only once non-empty data has arrived, so a new pick list fully
        // replaces the previous stocks.
        stocksMap.clear()
        list.forEach {
            if (it.stocks != null && it.stocks.isNotEmpty()) {
                for (i in it.stocks) {
                    Stock().apply {
                        this.market = i.market
                        this.exchange = i.exchange
                        this.symbol = i.inst
                        this.name = i.name
                    }.also {
                        // Inside also, it is the new Stock, not the pick. Market "sh" with symbol
                        // "600000" gives the key "SH600000", trimmed and then upper-cased.
                        val code = (it.market + it.symbol).trim().toUpperCase()
                        // When a stock appears in several picks, the first Stock object is kept
                        // and later ones are ignored.
                        if (!stocksMap.containsKey(code)) {
                            stocksMap[code] = it
                        }
                    }
                }
            }
        }
    }
}
