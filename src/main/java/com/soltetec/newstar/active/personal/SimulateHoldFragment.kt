/*
 * Shows a simulated-trading account's holdings in a RecyclerView wrapped in a ProgressContent that
 * switches between loading, content, empty and error states. startLoading registers with EventBus,
 * subscribes to quotes for the stocks cached in PositionRepository and fetches at once. Each fetch
 * result goes through updateHolderData, which fills the adapter, informs the listeners and calls
 * refreshData, so another fetch runs after AccountConfig.cacheTimeout seconds, forming a polling
 * loop. StockItem events from EventBus patch the matching position and redraw its row, and asset
 * totals are recomputed on a short timer and passed to assetCallback. releaseResources stops the
 * timers, quotes, request and EventBus registration, while onUserInvisible stops only part of
 * them.
 */
package com.soltetec.newstar.active.personal

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.nortevio.mvp.framework.fragment.BaseFragment
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.example.simulatetrade.SimulateTradeActivity
import com.example.simulatetrade.adapter.HoldAdapter
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.config.AccountConfig
import com.example.simulatetrade.my.share.AssetCalculator
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.active.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import com.soltetec.newstar.base.support.util.StockUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * pageType is compared with HoldAdapter.TYPE_POSITION_TAB and TYPE_MY_SIMULATION to pick
 * navigation targets and tracking sources, and other values make item actions do nothing.
 * positionCountListener gets the position count and whether it exceeds three. assetCallback gets
 * total assets, market value, profit and available funds, in that order.
 */
class SimulateHoldFragment(
    private val activity: Activity?,
    private val ownerId: String?,
    private val combineId: String?,
    var pageType: Int,//根据页面tab动态传递
    private var positionCountListener: ((Int, Boolean) -> Unit)?,
    var assetCallback: ((BigDecimal, BigDecimal, BigDecimal, BigDecimal) -> Unit)?
) : BaseFragment<BasePresenter<*, *>>() {

    private lateinit var progressContent: ProgressContent
    private lateinit var holdList: RecyclerView
    private lateinit var adapter: HoldAdapter

    /**
     * Last data passed to updateHolderData; it is reused when a later fetch fails, so the list
     * keeps showing old positions instead of an error.
     */
    private var holderData: HolderData? = null
    private var refreshSubscription: Subscription? = null
    private var valueSubscription: Subscription? = null
    private var requestSubscription: Subscription? = null
    private var quoteSubscription: QuoteSubscription? = null

    private var holdSection: HoldAdapter.HoldSection? = null
    /**
     * Set true by each onNext and false by each API error; updateAssetValues sends values to
     * assetCallback only while it is true.
     */
    private var visible = false
    /**
     * When false, getDisplayPositions cuts the list to its first three positions.
     */
    private var showAll = false
    /**
     * Local copy of PositionRepository.stockList, used as the source for the quote subscription.
     */
    private val stockList: MutableList<Stock> = mutableListOf()

    var holdDataListener: ((HolderData?) -> Unit)? = null
    var allPositionListener: ((AllPosition) -> Unit)? = null

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.my_simulate_hold, container, false)
    }

    override fun onRootViewCreated(rootView: View, bundle: Bundle?) {
        super.onRootViewCreated(rootView, bundle)
        bindViews()
        // Only the loading state is shown here; data arrives once startLoading or requestHoldData
        // is called.
        showLoading()
    }

    private fun bindViews() {
        progressContent = rootView.findViewById(R.id.pc_hold)
        holdList = rootView.findViewById(R.id.rv_hold)
        progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                //重试
                requestHoldData()
            }
        })
        initAdapter()
    }

    /**
     * The section is created only once; later calls overwrite its type and index, and the adapter
     * is then refreshed in the way notifyAdapterChanged picks for that type.
     */
    fun initSectionConfig(posIndex: Int, type: Int) {
        if (holdSection == null) {
            holdSection = HoldAdapter.HoldSection(posIndex, type)
        }
        holdSection?.run {
            sectionType = type
            sectionIndex = posIndex
        }
        notifyAdapterChanged()
    }

    private fun scrollListToTop() {
        holdList.run {
            // Posting defers the jump until after pending layout, and fling(0, 0) stops any
            // running fling so it cannot move the list again after scrollToPosition.
            post {
                fling(0, 0)
                scrollToPosition(0)
            }
        }
    }

    private fun initAdapter() {
        holdList.layoutManager = LinearLayoutManager(activity)
        adapter = HoldAdapter(activity, pageType, false)
        holdList.adapter = adapter
        adapter.setOnItemClickListener(object : HoldAdapter.OnItemClickListener {
            // The list scrolls back to the top only when someone listens for item clicks, just
            // before the clicked position is handed over.
            override fun onItemClick(allPosition: AllPosition) {
                if (allPositionListener != null) {
                    scrollListToTop()
                    allPositionListener?.invoke(allPosition)
                }
            }
        })
        adapter.setOnItemActionListener(object : HoldAdapter.OnItemActionListener {
            override fun onItemAction(action: Int, allPosition: AllPosition) {
                //跳转买卖页
                when (action) {
                    1 -> {
                        if (pageType == HoldAdapter.TYPE_POSITION_TAB) {
                            SimulateTradeActivity.launch(activity!!, 0, allPosition.stock, "type_simulate_game")
                        } else if (pageType == HoldAdapter.TYPE_MY_SIMULATION) {
                            SimulateTradeActivity.launch(activity!!, 0, allPosition.stock, "type_simulate_game")
                        }
                    }
                    2 -> {
                        if (pageType == HoldAdapter.TYPE_POSITION_TAB) {
                            SimulateTradeActivity.launch(activity!!, 1, allPosition.stock, "type_simulate_game")
                        } else if (pageType == HoldAdapter.TYPE_MY_SIMULATION) {
                            SimulateTradeActivity.launch(activity!!, 1, allPosition.stock, "type_simulate_game")
                        }
                    }
                    3 -> {
                        if (pageType == HoldAdapter.TYPE_POSITION_TAB) {
                            SimulateRouter.openTradeWithStock(activity, allPosition.stock, "simulation_position_tab")
                        } else if (pageType == HoldAdapter.TYPE_MY_SIMULATION) {
                            SimulateRouter.openTradeWithStock(activity, allPosition.stock, "mysimulation_position")
                        }
                    }

                    4 -> {
                        if (pageType == HoldAdapter.TYPE_POSITION_TAB) {
                            // Action 4 needs both a non-null activity and a stock, while actions 1
                            // and 2 use activity!! and throw if the fragment was built without an
                            // activity.
                            if (activity != null && allPosition.stock != null) {
                                SimulateRouter.openStockOrder(activity, allPosition.stock!!, "simulation_position_tab", "simulation_position_tab_zhengu")
                            }
                        } else if (pageType == HoldAdapter.TYPE_MY_SIMULATION) {
                            if (activity != null && allPosition.stock != null) {
                                SimulateRouter.openStockOrder(activity, allPosition.stock!!, "mysimulation_position", "mysimulation_position_zhengu")
                            }
                        }
                    }
                }
                //神策埋点：我的模拟：买/卖
                if (action == 1 || action == 2) {
                    if (pageType == HoldAdapter.TYPE_POSITION_TAB) {
                        SensorsDataHelper.SensorsDataBuilder()
                            .withElementContent("enter_simulation")
                            .withParam("source", "simulation_position")
                            .track()
                    } else if (pageType == HoldAdapter.TYPE_MY_SIMULATION) {
                        SensorsDataHelper.SensorsDataBuilder()
                            .withElementContent("enter_simulation")
                            .withParam("source", "mysimulation_position")
                            .track()
                    }
                }
            }
        })
    }

    /**
     * Any request still in flight is cancelled first, so only the newest response reaches
     * updateHolderData. ownerId and combineId must be set, or the !! throws. If fetchHoldData
     * returns null, nothing is subscribed and no callback runs.
     */
    fun requestHoldData() {
        unsubscribeSafely(requestSubscription)
        requestSubscription = PositionRepository.instance.fetchHoldData(ownerId!!, combineId!!)?.subscribe(object : NBSubscriber<Result<HolderData>>() {
            override fun onApiError(e: ApiException) {
                super.onApiError(e)
                visible = false
                // On failure cached data is shown again, and updateHolderData restarts the refresh
                // timer. With no cache the error view is shown and showError starts the timer
                // instead.
                if (holderData != null) {
                    updateHolderData(holderData)
                } else {
                    showError()
                    holdDataListener?.invoke(null)
                }
            }

            override fun onNext(result: Result<HolderData>?) {
                visible = true
                // A response that is not a success falls back to the cached data, or to null,
                // which shows the empty view.
                if (result != null && result.isNewSuccess()) {
                    updateHolderData(result.data)
                } else if (holderData != null) {
                    updateHolderData(holderData)
                } else {
                    updateHolderData(null)
                }

            }
        })
    }

    fun releaseResources() {
        unsubscribeSafely(refreshSubscription)
        unsubscribeSafely(valueSubscription)
        releaseQuote(quoteSubscription)
        unsubscribeSafely(requestSubscription)
        cancelQuote()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Registration is checked first because registering the same subscriber twice with EventBus
     * throws. stockList is reloaded from the repository, and refreshData(true) fetches at once
     * instead of waiting for the timer.
     */
    fun startLoading() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        stockList.clear()
        PositionRepository.stockList?.run {
            if (isNotEmpty()) {
                stockList.addAll(this)
                updateQuoteSubscription(stockList)
            }
        }
        refreshData(true)
    }

    fun showContent() {
        progressContent.showContent()
    }

    fun showEmpty() {
        progressContent.showEmpty()
    }

    fun showError() {
        progressContent.showError()
        // Starting the delayed refresh here makes the error state retry on its own after
        // AccountConfig.cacheTimeout seconds.
        refreshData()
    }

    fun showLoading() {
        progressContent.showProgress()
    }

    /**
     * Listeners are told even when holdData is null. With five positions positionCountListener
     * gets (5, true), and with three it gets (3, false). Both branches end in refreshData(), which
     * schedules the next poll.
     */
    fun updateHolderData(holdData: HolderData?) {
        this.holderData = holdData
        holdDataListener?.invoke(holdData)
        if (holdData?.allPosition != null && holdData.allPosition!!.isNotEmpty()) {
            showContent()
            val list = holdData.allPosition!!
            positionCountListener?.invoke(list.size, list.size > 3)
            adapter.updateData(getDisplayPositions())
            notifyAdapterChanged()

            // The repository's stock list is read again after each result, so quotes follow the
            // current holdings, and an empty list keeps the previous subscription.
            PositionRepository.stockList?.run {
                if (isNotEmpty()) {
                    stockList.clear()
                    stockList.addAll(this)
                    updateQuoteSubscription(stockList)
                }
            }
            refreshData()
        } else {
            showEmpty()
            positionCountListener?.invoke(0, false)
            refreshData()
        }
    }

    /**
     * It is called after holderData has a position list, since the !! on its size throws when the
     * list is missing.
     */
    private fun getDisplayPositions(): List<AllPosition>? {
        return if (showAll) {
            holderData?.allPosition
        } else {
            holderData?.allPosition?.size!!.run {
                if (this > 3) {
                    holderData?.allPosition?.take(3)
                } else {
                    holderData?.allPosition
                }
            }
        }
    }

    /**
     * Section types 0 and 3 redraw the whole list and other types redraw only their section.
     * Without a section, the default -1 redraws everything, and a non-negative value redraws just
     * that row, as onStockEvent does.
     */
    fun notifyAdapterChanged(position: Int = -1) {
        holdSection?.let {
            when (it.sectionType) {
                0,
                3 -> {
                    adapter.notifyDataSetChanged()
                }

                else -> {
                    adapter.notifySectionChanged(it)
                }
            }
        } ?: run {
            if (position < 0) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * The adapter gets a new slice of the same holderData, so no network request is made.
     */
    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
        adapter.updateData(getDisplayPositions())
        notifyAdapterChanged()
    }

    /**
     * Null and already-cancelled subscriptions are skipped, so every field can be passed here
     * without checks.
     */
    fun unsubscribeSafely(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe()
        }
    }

    private fun releaseQuote(quote: QuoteSubscription?) {
        quote?.unsubscribe()
    }

    private fun cancelQuote() {
        if (quoteSubscription != null) {
            quoteSubscription!!.unsubscribe()
        }
    }

    /**
     * The old quote subscription is cancelled first. Stocks with a null code are filtered out, and
     * a null or empty list creates no new subscription.
     */
    private fun updateQuoteSubscription(list: MutableList<Stock>?) {
        cancelQuote()
        if (!list.isNullOrEmpty()) {
            quoteSubscription = AuthClient.subscribeQuote(mutableListOf<Stock>().apply {
                for (stock in list) {
                    if (stock.code != null) {
                        add(stock)
                    }
                }
            })
        }
    }

    /**
     * Any pending refresh timer is cancelled so at most one is scheduled. Asset values are
     * recomputed on every call, even when no fetch follows at once.
     */
    fun refreshData(isLoad: Boolean = false) {
        unsubscribeSafely(refreshSubscription)
        updateAssetValues()

        if (isLoad) {
            requestHoldData()
        } else {
            refreshSubscription = Observable.timer(AccountConfig.cacheTimeout, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Long>() {
                    override fun onNext(aLong: Long?) {
                        requestHoldData()
                    }
                })
        }
    }

    /**
     * Without an assetCallback nothing is computed. The 20-microsecond timer moves the work onto
     * the main thread after the current call returns, and the earlier pending run is cancelled, so
     * quick repeated calls collapse into one.
     */
    private fun updateAssetValues() {
        if (assetCallback == null) {
            return
        }
        unsubscribeSafely(valueSubscription)
        valueSubscription = Observable
            .timer(20, TimeUnit.MICROSECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Long>() {
                override fun onNext(aLong: Long?) {

                    val marketValue = AssetCalculator.calculateMarketValue(holderData)
                    val totalAssets = AssetCalculator.calculateTotalAssets(holderData, marketValue)
                    // When availAssert is missing, "0" is used so BigDecimal gets a parsable value
                    // and the callback still receives four numbers.
                    val availAssert = if (holderData != null && holderData?.availAssert != null) {
                        holderData?.availAssert
                    } else {
                        "0"
                    }

                    if (visible) {
                        assetCallback?.invoke(
                            totalAssets,
                            marketValue,
                            AssetCalculator.calculateProfit(holderData, totalAssets),
                            BigDecimal(availAssert)
                        )
                    }

                }
            })
    }

    /**
     * Runs on the main thread because it changes adapter data. Each position whose stock matches
     * the event gets the new stock, is stored in PositionRepository, has its row redrawn by index,
     * and triggers an asset update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockItem: StockItem) {
        if (holderData != null && PositionRepository.stockList != null && holderData?.allPosition != null) {
            for (allPosition in holderData!!.allPosition!!) {
                if (StockUtils.isSameStock(stockItem, allPosition.stock)) {
                    allPosition.stock = stockItem.stock
                    PositionRepository.addPosition(allPosition)
                    val posIndex = holderData?.allPosition?.indexOf(allPosition)!!
                    notifyAdapterChanged(posIndex)
                    updateAssetValues()
                }
            }
        }
    }

    /**
     * The request, asset timer and quote subscription are stopped here, while refreshSubscription
     * and the EventBus registration stay active until releaseResources.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        unsubscribeSafely(requestSubscription)
        unsubscribeSafely(valueSubscription)
        releaseQuote(quoteSubscription)
    }
}
