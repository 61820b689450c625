/*
 * Shows the current simulated-trading holdings in a list, keeps them up to date, and reports
 * summary asset figures. loadHoldData and reloadHoldData fetch HolderData from HoldRepository.
 * setHolderData stores the result, notifies the listener, switches the ProgressContent page state,
 * fills the adapter and subscribes quotes for HoldRepository.stockList. It then calls refresh,
 * which arms a cacheTimeout-second timer back into loadHoldData, so fetching becomes a polling
 * loop. Pushed quotes arrive as EventBus StockItem events, which patch single rows and rerun the
 * AssetCalculator summary for assetCallback. onShow registers the bus and starts loading, release
 * undoes it, and both need the root view already created because the lateinit views are used.
 */
package com.example.simulatetrade.my

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.nortevio.mvp.framework.fragment.MvpFragment
import com.nortevio.mvp.framework.presenter.MvpPresenter
import com.example.simulatetrade.R
import com.example.simulatetrade.SimulateTradeActivity
import com.example.simulatetrade.adapter.HoldAdapter
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.config.AccountConfig
import com.example.simulatetrade.hold.HoldRepository
import com.example.simulatetrade.my.share.AssetCalculator
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import com.soltetec.newstar.base.support.util.StockUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import com.sina.ggt.sensorsdata.SensorsBaseEvent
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
 * activity may be null and is checked before routing calls. type selects the TYPE_POSITION_TAB or
 * TYPE_MY_SIMULATION branches in the action handler. A null assetCallback switches off the whole
 * asset-summary timer.
 */
class HoldFragment2(
    val activity: Activity?,                                          // 上下文
    val type: Int,                                                    // 显示类型
    private val activityId: String,
    private var titleCallback: ((title: String) -> Unit)? = null, // 标题回调
    val assetCallback: ((totalAsset: BigDecimal, marketValue: BigDecimal, profit: BigDecimal, cash: BigDecimal) -> Unit)? = null    // 资产回调
) :
    MvpFragment<MvpPresenter<*, *>>() {

    private lateinit var pcHold: ProgressContent                           // 状态页
    private lateinit var rvHold: RecyclerView                              // 持仓列表
    private lateinit var adapter: HoldAdapter                              // 持仓Adapter

    /**
     * Created lazily by setHoldConfig. While it is non-null, refreshItem ignores any single-row
     * position and refreshes by section mode instead.
     */
    private var holdConfig: HoldAdapter.HoldSection? = null                // 显示配置

    /**
     * Replaced on every fetch after the previous one is cancelled, so only one holdings request is
     * in flight at a time.
     */
    private var holdSubscription: Subscription? = null                     // 持仓订阅
    private var quoteSubscription: QuoteSubscription? = null               // 行情订阅

    private var refreshSubscription: Subscription? = null                  // 刷新订阅
    private var assetSubscription: Subscription? = null                    // 资产订阅

    /**
     * Last applied holdings. After a failed or unsuccessful fetch it is re-applied as a fallback,
     * so the list keeps showing old data instead of an error.
     */
    private var holderData: HolderData? = null                          // 持仓数据
    private var holderDataListener: ((holderData: HolderData?) -> Unit)? =
        null                                                               // 持仓数据监听
    private var positionClickListener: ((position: AllPosition) -> Unit)? =
        null                                                               // 持仓点击监听
    /**
     * Set to true by any onNext, even an unsuccessful result, and set to false by an API error.
     * startAssetRefresh reports totals only while it is true.
     */
    private var loaded: Boolean = false

    /**
     * Refilled from HoldRepository.stockList in onShow and setHolderData just before quotes are
     * resubscribed.
     */
    private var stocks: MutableList<Stock> = mutableListOf()                           // 用于订阅的股票数据列表

    // 设置持仓数据监听
    fun setHolderDataListener(listener: ((holderData: HolderData?) -> Unit)?) {
        this.holderDataListener = listener
    }

    fun getHolderDataListener(): ((holderData: HolderData?) -> Unit)? {
        return this.holderDataListener
    }

    // 设置持仓点击监听
    fun setPositionClickListener(listener: ((position: AllPosition) -> Unit)?) {
        this.positionClickListener = listener
    }

    fun getPositionClickListener(): ((position: AllPosition) -> Unit)? {
        return this.positionClickListener
    }

    /**
     * 初始化View
     */
    override fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.my_simulate_hold, container, false)
    }

    /**
     * 初始化界面并显示loading
     */
    override fun onRootViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated(rootView, savedInstanceState)
        // initViews must run before showLoading because it assigns the lateinit pcHold that
        // showLoading uses.
        initViews()
        showLoading()
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        pcHold = rootView.findViewById(R.id.pc_hold)
        rvHold = rootView.findViewById(R.id.rv_hold)

        // Tapping the error or empty page shows loading again and refetches at once.
        pcHold.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                loadHoldData()
            }
        })

        initAdapter()
    }

    /**
     * 设置持仓显示配置
     * count 显示个数
     * mode 显示模式
     */
    fun setHoldConfig(count: Int, mode: Int) {
        // The first call builds the section from (count, mode). Later calls only overwrite
        // sectionType with mode and sectionIndex with count, then redraw through refreshItem.
        if (holdConfig == null) {
            holdConfig = HoldAdapter.HoldSection(count, mode)
        }
        holdConfig!!.sectionType = mode
        holdConfig!!.sectionIndex = count

        refreshItem()
    }

    private fun scrollToTop() {
        // Posted so the scroll runs from the view's message queue rather than inside the click
        // callback that triggers it.
        rvHold.post {
            with(rvHold) {
                fling(0, 0)
                scrollToPosition(0)
            }
        }
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        rvHold.layoutManager = LinearLayoutManager(activity)
        adapter = HoldAdapter(activity, type)
        rvHold.adapter = adapter

        // Item clicks do nothing unless an external position listener is set. With one set, the
        // list returns to the top before the listener gets the clicked AllPosition.
        adapter.setOnItemClickListener {
            // 如果有外部持仓点击监听，才回到顶部并回调。
            if (positionClickListener != null) {

                scrollToTop()

                positionClickListener?.invoke(it)
            }
        }

        // The action code i selects the target. Codes 1 and 2 open SimulateTradeActivity on tab 0
        // or 1. Code 3 opens trading for the stock through the router. Code 4 opens the stock
        // order page. A type other than the two known ones skips navigation but still reaches the
        // tracking below.
        adapter.setOnItemActionListener(
            fun(i: Int, position: AllPosition) {
                if (i == 1) {
                    /** 不同显示类型不同处理 */
                    if (type == HoldAdapter.TYPE_POSITION_TAB) {
                        launchTradeActivity(0, position, "position_tab")

                    } else if (type == HoldAdapter.TYPE_MY_SIMULATION) {
                        launchTradeActivity(0, position, "mysimulation_position")

                    }
                } else if (i == 2) {
                    /** 不同显示类型不同处理 */
                    if (type == HoldAdapter.TYPE_POSITION_TAB) {
                        launchTradeActivity(1, position, "position_tab")

                    } else if (type == HoldAdapter.TYPE_MY_SIMULATION) {
                        launchTradeActivity(1, position, "mysimulation_position")

                    }
                } else if (i == 3) {
                    /** 不同显示类型不同处理 */
                    if (type == HoldAdapter.TYPE_POSITION_TAB) {
                        SimulateRouter.openTradeWithStock(
                            activity,
                            position.stock,
                            "simulation_position_tab"
                        )

                    } else if (type == HoldAdapter.TYPE_MY_SIMULATION) {
                        // For TYPE_MY_SIMULATION, the source tag depends on
                        // AccountConfig.normalMode, with the contest tag used outside normal mode.
                        if (AccountConfig.normalMode) {
                            SimulateRouter.openTradeWithStock(
                                activity,
                                position.stock,
                                "mysimulation_position"
                            )
                        } else {
                            SimulateRouter.openTradeWithStock(
                                activity,
                                position.stock,
                                "contest_mysimulation_position"
                            )
                        }
                    }
                } else if (i == 4) {

                    /** 不同显示类型不同处理 */
                    if (type == HoldAdapter.TYPE_POSITION_TAB) {

                        // The order page opens only when both the activity and the position's
                        // stock are non-null; otherwise the tap only records tracking.
                        if (activity != null) {
                            position.stock?.let {
                                SimulateRouter.openStockOrder(
                                    activity,
                                    it,
                                    "simulation_position_tab",
                                    "simulation_position_tab_zhengu"
                                )
                            }
                        }
                    } else if (type == HoldAdapter.TYPE_MY_SIMULATION) {

                        if (activity != null) {
                            position.stock?.let {
                                SimulateRouter.openStockOrder(
                                    activity,
                                    it,
                                    "mysimulation_position",
                                    "mysimulation_position_zhengu"
                                )
                            }
                        }
                    }

                }

                // Only the trade-entry codes 1 and 2 record the enter-simulation events.
                // trackClickPositions below then runs for every action code, including unknown
                // ones.
                if (i == 1 || i == 2) {
                    /** 进入交易埋点 **/
                    if (type == HoldAdapter.TYPE_POSITION_TAB) {
                        SensorsDataHelper.SensorsDataBuilder()
                            .withElementContent("enter_simulation")
                            .withParam("source", "simulation_position")
                            .track()

                    } else if (type == HoldAdapter.TYPE_MY_SIMULATION) {
                        trackContestEnter()
                    }

                    /** 从组件进入功能埋点 **/
                    trackStockPageEnter()
                }

                /** 持仓点击埋点 **/
                trackClickPositions()
            })
    }

    /**
     * 加载持仓数据
     */
    fun loadHoldData() {
        // Cancelling first means a late response from an earlier request cannot overwrite this
        // one. If fetchHold returns null, nothing is subscribed, no callback runs and no further
        // refresh gets scheduled from here.
        unsubscribe(holdSubscription)
        holdSubscription =
            HoldRepository.instance.fetchHold(AccountConfig.getAccountName())
                ?.subscribe(object : NBSubscriber<Result<HolderData>>() {
                    override fun onNext(result: Result<HolderData>?) {
                        loaded = true
                        // A non-success result re-applies the cached holderData when there is one.
                        // With no cache, setHolderData(null) shows the empty page and titles the
                        // list with a count of 0.
                        if (result != null && result.isNewSuccess) {
                            setHolderData(result.data)
                        } else {
                            if (holderData != null) {
                                setHolderData(holderData)
                            } else {
                                setHolderData(null)
                            }
                        }
                    }

                    // With cached data, it is re-applied, which also reschedules polling. Without
                    // a cache, showError shows the error page and schedules a retry through
                    // refresh, and the listener is told null.
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        loaded = false
                        if (holderData != null) {
                            setHolderData(holderData)
                        } else {
                            showError()
                            holderDataListener?.invoke(null)
                        }
                    }
                })
    }

    /**
     * Same flow as loadHoldData, but it fetches by the given activityId and fetches nothing when
     * activity is null. The listener receives true only for a success result.
     */
    fun reloadHoldData(activityId: String, listener: (success: Boolean) -> Unit) {
        unsubscribe(holdSubscription)
        holdSubscription = if (activity != null) {
            HoldRepository.instance.fetchHold(activityId)
                ?.subscribe(object : NBSubscriber<Result<HolderData>>() {
                    override fun onNext(result: Result<HolderData>?) {
                        loaded = true
                        if (result != null && result.isNewSuccess) {
                            setHolderData(result.data)
                            listener.invoke(true)
                        } else {
                            if (holderData != null) {
                                setHolderData(holderData)
                                listener.invoke(false)
                            } else {
                                setHolderData(null)
                                listener.invoke(false)
                            }
                        }
                    }

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        loaded = false
                        if (holderData != null) {
                            setHolderData(holderData)
                            listener.invoke(false)
                        } else {
                            showError()
                            holderDataListener?.invoke(null)
                        }
                    }
                })
        } else {
            null
        }
    }

    /**
     * 释放数据资源
     */
    fun release() {
        // Stops the poll timer, the asset timer, quotes and any pending fetch, then leaves the
        // EventBus. onShow is the matching start.
        unsubscribe(refreshSubscription)
        unsubscribe(assetSubscription)
        unsubscribeQuotes(quoteSubscription)
        unsubscribe(holdSubscription)
        clearQuotes()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun onShow() {
        // The isRegistered check keeps repeated onShow calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        stocks.clear()
        // Quotes are resubscribed from the cached stock list before the immediate fetch, so rows
        // can update before the network answers.
        HoldRepository.stockList?.let {
            if (it.isNotEmpty()) {
                stocks.addAll(HoldRepository.stockList!!)
                subscribeQuotes(stocks)
            }
        }
        refresh(true)
    }

    /**
     * 显示内容
     */
    fun showContent() {
        pcHold.showContent()
    }

    /**
     * 显示空数据页面
     */
    fun showEmpty() {
        pcHold.showEmpty()
    }

    /**
     * 显示异常页面
     */
    fun showError() {
        pcHold.showError()
        // Showing the error page also arms the delayed refresh, so a failed screen retries by
        // itself after AccountConfig.cacheTimeout seconds.
        refresh()
    }

    /**
     * 显示loading页面
     */
    fun showLoading() {
        pcHold.showLoading()
    }

    /**
     * 设置持仓数据
     */
    fun setHolderData(holderData: HolderData?) {
        // The listener is notified before any view work and also receives null. For 3 positions,
        // the title callback gets "我的持仓(3)".
        this.holderData = holderData
        holderDataListener?.invoke(this.holderData)       // 持仓数据回调
        if (holderData?.allPosition != null && holderData.allPosition!!.isNotEmpty()) {
            showContent()
            titleCallback?.invoke("我的持仓(${this.holderData?.allPosition?.size})")
            adapter.updateData(this.holderData?.allPosition)
            refreshItem()
            // An empty cached stock list leaves the existing quote subscription untouched instead
            // of clearing it.
            HoldRepository.stockList?.let {
                if (it.isEmpty()) {
                    return@let
                }
                stocks.clear()
                stocks.addAll(HoldRepository.stockList!!)
                subscribeQuotes(stocks)
            }
        } else {
            showEmpty()
            titleCallback?.invoke("我的持仓(0)")
        }
        // Every apply, whether content or empty, schedules the next delayed poll. This closes the
        // loop load, setHolderData, refresh, timer, load.
        refresh()
    }

    /**
     * 刷新单条
     */
    fun refreshItem(position: Int = -1) {
        // With a section config, position is ignored: modes 0 and 3 redraw everything and others
        // go to notifySectionChanged. Without a config, the default -1 redraws all rows, and a
        // value such as 2 redraws only row 2.
        if (holdConfig != null) {
            // 模式 0 和 3 整体刷新，其它模式交给Adapter按配置处理
            if (holdConfig!!.sectionType != 0 && holdConfig!!.sectionType != 3) {
                adapter.notifySectionChanged(holdConfig)
                return
            }
            adapter.notifyDataSetChanged()
        } else if (position < 0) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemChanged(position)
        }

    }

    /**
     * 取消订阅
     */
    fun unsubscribe(subscription: Subscription?) {
        // A null or already cancelled subscription is a no-op, so callers may pass any field
        // without checking it.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun unsubscribeQuotes(subscription: QuoteSubscription?) {
        subscription?.unsubscribe()
    }

    private fun subscribeQuotes(list: List<Stock>?) {
        // The old subscription is always cancelled first, so at most one quote subscription is
        // live. An empty or null list ends with no live subscription.
        clearQuotes()
        if (list.isNullOrEmpty()) {
            return
        }
        // Stocks without a code are left out of the subscription.
        val subs = mutableListOf<Stock>().apply {
            list.forEach {
                if (it.code != null) {
                    add(it)
                }
            }
        }
        quoteSubscription = AuthClient.subscribe(subs.toList())
    }

    /**
     * 定时器刷新持仓数据
     */
    fun refresh(isRefreshImmediately: Boolean = false) {
        // Cancelling first keeps at most one pending timer. The asset summary is recomputed on
        // every call, whether the reload is immediate or delayed.
        unsubscribe(refreshSubscription)
        startAssetRefresh()
        if (isRefreshImmediately) {
            loadHoldData()
        } else {
            refreshSubscription = Observable.timer(
                AccountConfig.cacheTimeout,
                TimeUnit.SECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Long?>() {
                    override fun onNext(aLong: Long?) {
                        loadHoldData()
                    }
                })
        }
    }

    /**
     * 加载持仓数据
     */
    fun refreshHoldData(activityId: String, listener: (success: Boolean) -> Unit) {
        // Only the pending timer is cancelled here. reloadHoldData replaces any in-flight fetch,
        // and its setHolderData call arms the next timer.
        unsubscribe(refreshSubscription)
        startAssetRefresh()
        reloadHoldData(activityId, listener)
    }

    private fun startAssetRefresh() {
        if (assetCallback == null) {
            // 如果没有assetCallback回调的话，就不需要资产刷新逻辑。
            return
        }

        unsubscribe(assetSubscription)
        // The calculation is posted after a 20-microsecond timer, moving it to the main thread
        // after the current call returns. Each call replaces the previous pending run.
        assetSubscription = Observable.timer(20, TimeUnit.MICROSECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Long?>() {
                override fun onNext(aLong: Long?) {
                    // Each figure feeds the next: market value comes from the positions, total
                    // assets come from the data plus that market value, and profit comes from the
                    // data plus the total.
                    val marketValue = AssetCalculator.calculateMarketValue(holderData)
                    val totalAsset = AssetCalculator.calculateTotalAssets(holderData, marketValue)
                    val profitAndLoss = AssetCalculator.calculateProfit(holderData, totalAsset)
                    // availAssert is a string. It is turned into a BigDecimal, with "0" used when
                    // there is no data or no value.
                    val availAsset = if (holderData != null && holderData?.availAssert != null) {
                        holderData?.availAssert
                    } else {
                        "0"
                    }
                    // Before the first successful response, or after an API error, nothing is
                    // reported, so callers never receive totals computed from missing data.
                    if (loaded) {
                        assetCallback?.invoke(
                            totalAsset,
                            marketValue,
                            profitAndLoss,
                            BigDecimal(availAsset)
                        )
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        if (holderData != null && HoldRepository.stockList != null) {
            if (holderData?.allPosition != null) {

                holderData?.allPosition?.forEach {
                    // Each matching position gets the pushed stock, is written back to the
                    // repository cache, has its own row redrawn by index, and triggers a fresh
                    // asset summary.
                    if (StockUtils.isSameStock(event, it.stock)) {
                        it.stock = event.stock
                        HoldRepository.cacheStock(it)

                        refreshItem(holderData?.allPosition?.indexOf(it)!!)

                        startAssetRefresh()
                    }
                }
            }
        }
    }

    private fun clearQuotes(){
        // Same effect as unsubscribeQuotes(quoteSubscription); the field keeps the cancelled
        // reference.
        quoteSubscription?.unsubscribe()
    }

    override fun onDestroyRootView() {
        // Cancels the fetch, asset timer and quotes when the view goes away, because their
        // callbacks touch the views.
        super.onDestroyRootView()
        unsubscribe(holdSubscription)
        unsubscribe(assetSubscription)
        unsubscribeQuotes(quoteSubscription)
    }

    /**
     * 进入交易页面
     */
    private fun launchTradeActivity(position: Int, holdPosition: AllPosition, postful: String) {
        // An account name equal to SimulateRouter.getToken() means the user's own simulation. Any other
        // name is treated as a contest account, the same test used by getTrackType and
        // trackStockPageEnter.
        if (AccountConfig.getAccountName() == SimulateRouter.getToken()) {
            // The second argument is the tab chosen by the action code, 0 from code 1 and 1 from
            // code 2, not an adapter index. The last argument marks an own-account trade.
            SimulateTradeActivity.start(
                activity!!,
                position,
                holdPosition.stock,
                postful, "type_simulate_trade"

            )

        } else {
            SimulateTradeActivity.start(
                activity!!,
                position,
                holdPosition.stock,
                postful, "type_simulate_game"
            )
        }
    }

    /**
     * 从组件进入功能埋点
     */
    private fun trackStockPageEnter() {
        // Only contest accounts record this event, and their trading account name is used as the
        // type.
        if (AccountConfig.getAccountName() != SimulateRouter.getToken()) {
            SensorsBaseEvent.onEvent(
                "enter_stock_page_new",
                "source", "contest_mysimulation_position",
                "type", AccountConfig.getTradingAccountName()
            )
        }
    }

    /**
     * 持仓点击埋点
     */
    private fun trackClickPositions() {
        // Recorded once per action callback, whatever the action code.
        SensorsDataHelper.SensorsDataBuilder()
            .withElementContent("click_my_positions")
            .track()
    }

    /**
     * 竞赛模拟进入交易埋点
     */
    private fun trackContestEnter() {
        // The type value separates own simulation from contest accounts using the same
        // account-name test as launchTradeActivity.
        SensorsDataHelper.SensorsDataBuilder()
            .withElementContent("enter_simulation")
            .withParam("source", "contest_mysimulation_position")
            .withParam("type", getTrackType())
            .track()

    }

    /**
     * 区分我的模拟和竞赛模拟的埋点类型
     */
    private fun getTrackType(): String {
        return if (AccountConfig.getAccountName() == SimulateRouter.getToken())
            "my_simulation"
        else
            "contest_simulation"
    }

}
