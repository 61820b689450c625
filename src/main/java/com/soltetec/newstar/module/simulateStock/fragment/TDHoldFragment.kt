/*
 * Shows the user's simulated T+D holdings for the two SSGE contracts, Au(T+D) and Ag(T+D), and
 * keeps their profit figures current from live quotes. Holdings come from SimulateStockRepository
 * in loadData. Quote pushes from QuotationDataManager are re-posted as NamedPrice events through
 * EventBus. onTDPriceEvent caches the latest Au and Ag prices, updates each row's profit and posts
 * the total as a ValueBean. Close and backhand orders go through a confirmation dialog, and a
 * successful order posts EmptyHolderZ, which makes this fragment reload its holdings.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.text.TextUtils
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.nortevio.appframework.BasePresenter
import com.nortevio.logutil.Logger
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.nortevio.quotation.ContractVO
import com.nortevio.quotation.DynaDataCache
import com.nortevio.quotation.QuotationDataManager
import com.nortevio.quotation.QuotationMessage
import com.nortevio.quotation.QuotationType
import com.nortevio.quotation.StatisticsData
import com.futures.Contract.data.ContractData
import com.futures.Contract.data.StaticData
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.contact.util.ContractDataUtil
import com.soltetec.newstar.module.contact.detail.chart.ChartDetailActivity
import com.soltetec.newstar.module.contact.quotation.QuotationClient
import com.soltetec.newstar.module.simulateStock.adapter.TdHoldAdapter
import com.soltetec.newstar.module.simulateStock.dialog.TDOperateConfirmDialogFragment
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.bean.EmptyHolderZ
import com.soltetec.newstar.provider.bean.NamedPrice
import com.soltetec.newstar.provider.bean.OrderPlacedEvent
import com.soltetec.newstar.provider.bean.ReservedBean
import com.soltetec.newstar.provider.bean.ValueBean
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDHold
import com.sina.ggt.sensorsdata.SensorsDataHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import quote.Service

import rx.Observable
import rx.Subscription

class TDHoldFragment : NBLazyFragment<BasePresenter<*, *>>(), QuotationDataManager.OnQuotationListener {
    private lateinit var adapter: TdHoldAdapter
    private lateinit var progressContent: ProgressContent
    /**
     * Operation codes passed to TDOperateConfirmDialogFragment and matched in showConfirmDialog;
     * closeType is 0 and backhandType is 1.
     */
    private val closeType = 0
    /**
     * Latest pushed prices. A value of 0.0f means no quote has arrived yet, and every profit
     * calculation skips a contract whose price is still zero.
     */
    private var currentAuPrice = 0.0f
    private var currentAgPrice = 0.0f
    /**
     * Holds the in-flight holdings request so that the next loadData can remove it before starting
     * a new one.
     */
    private var subscription: Subscription? = null
    private val tradeService by lazy { SimulateStockRepository() }
    private val backhandType = 1
    /**
     * Last non-empty holdings list from loadData; calculateTotalProfit reads it whenever a new
     * price arrives.
     */
    private var holdList: ArrayList<TDHold> = arrayListOf()
    /**
     * The VOs that were subscribed, kept so that unsubscribeQuotes can unsubscribe exactly the
     * same set.
     */
    private var contractVOs = mutableListOf<ContractVO>()
    private val subscribeContracts = ArrayList<ContractData>()
    /**
     * The two contracts filled in by initContractData; subscribeQuotes builds its subscription
     * list from them.
     */
    private val contractData = ArrayList<ContractData>()

    override fun getLayoutResource(): Int = R.layout.fragment_td_hold

    companion object {
        fun newInstance(): TDHoldFragment {
            return TDHoldFragment()
        }
    }

    /**
     * Order matters. contractData must be filled before subscribeQuotes reads it, and initViews
     * must set the lateinit adapter and progressContent before any EventBus handler can touch
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContractData()
        initViews(view)
        EventBus.getDefault().register(this)
        subscribeQuotes()
        QuotationDataManager.getInstance().addListener(this)
    }

    /**
     * Undoes each registration made in onViewCreated, so no quote or EventBus callback reaches a
     * view that has been torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        this.removeAllSubscription()
        unsubscribeQuotes()
        QuotationDataManager.getInstance().removeListener(this)
    }

    /**
     * Holdings are fetched each time the fragment becomes visible, not once at creation.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        loadData()
    }

    private fun initViews(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycle_view_td_hold)
        progressContent = view.findViewById(com.soltetec.kepler.R.id.progress_content)
        adapter = TdHoldAdapter()
        // A single child-click listener routes the close, backhand, quotation and row-container
        // clicks by the clicked view's id.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val hold = quickAdapter.data[position] as TDHold
            when (view.id) {
                R.id.tv_close_hold -> {//平仓
                    showConfirmDialog(hold.contractName, closeType, hold)
                }
                R.id.tv_backhand -> {//反手
                    showConfirmDialog(hold.contractName, backhandType, hold)
                }
                R.id.tv_quotation -> {//转到行情
                    openMarket(hold.contractName)
                }
                R.id.ll_content_container -> {//条目点击
                    selectPosition(position)
                }
            }
        }
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetryClick() {
                loadData()
            }
        })
        recyclerView.adapter = adapter
    }

    /**
     * 加载合约数据
     */
    private fun initContractData() {
        // Only InstrumentID and Desc are set here; exchange and market fields are added later by
        // subscribeQuotes.
        val au = ContractData()
        val ag = ContractData()
        au.setInstrumentID("Au(T+D)")
        ag.setInstrumentID("Ag(T+D)")
        au.setDesc("黄金延期")
        ag.setDesc("白银延期")
        contractData.add(au)
        contractData.add(ag)
    }

    /**
     * 选中条目
     */
    private fun selectPosition(position: Int) {
        // notifyDataSetChanged redraws every row so that the previously selected row loses its
        // highlight.
        adapter.setSelectedPosition(position)
        adapter.notifyDataSetChanged()
    }

    /**
     * 转到行情
     */
    private fun openMarket(contractName: String) {
        // Matching uses contains, and "Au" is tested first. A name containing neither opens
        // nothing, and trackTrade then records nothing either.
        when {
            contractName.contains("Au") -> {
                activity!!.startActivity(ChartDetailActivity.createIntent(activity, "Au(T+D)"))
            }
            contractName.contains("Ag") -> {
                activity!!.startActivity(ChartDetailActivity.createIntent(activity, "Ag(T+D)"))
            }
        }
        trackTrade(contractName, "click_trading_goto_market")
    }

    /**
     * 反手
     */
    private fun backhandPosition(contractName: String, hold: TDHold) {
        // Any name without "Au" uses the Ag price. The float is sent as text, so 400.5f becomes
        // "400.5", and "0.0" is sent if no quote has arrived yet.
        val content = if (contractName.contains("Au")) {
            currentAuPrice
        } else {
            currentAgPrice
        }
        subscribeResult(tradeService.backhandOrder(hold.tradeId, content.toString()))
    }

    /**
     * 平仓
     */
    private fun closePosition(contractName: String, hold: TDHold) {
        // Picks the price the same way as backhandPosition, then submits closeOrder instead of
        // backhandOrder.
        val content = if (contractName.contains("Au")) {
            currentAuPrice
        } else {
            currentAgPrice
        }
        subscribeResult(tradeService.closeOrder(hold.tradeId, content.toString()))
    }

    /**
     * 埋点
     */
    private fun trackClick(elementContent: String, type: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent(elementContent).withParam("type", type)
            .track()
    }

    /**
     * Maps the contract to a "gold" or "silver" type parameter; a name matching neither sends no
     * event.
     */
    private fun trackTrade(contractName: String, elementContent: String) {
        when {
            contractName.contains("Au") -> {
                trackClick(elementContent, "gold")
            }
            contractName.contains("Ag") -> {
                trackClick(elementContent, "silver")
            }
        }
    }

    /**
     * 下单结果回调
     */
    class OrderResultSubscriber : ResultSubscriber<Any?>() {
        /**
         * This is a nested class, not an inner one, so it cannot reach the fragment. It reports
         * success only by posting EmptyHolderZ, which onTdOperateEvent turns into a reload.
         */
        override fun onNext(result: Any?) {
            onOrderResult(result as Result<*>)
        }

        private fun onOrderResult(result: Result<*>) {
            if (result.isNewSuccess) {
                ToastUtils2.show("下单成功")
                EventBus.getDefault().post(EmptyHolderZ())
            } else {
                // Prefers the server's msg and falls back to message when msg is empty.
                if (!TextUtils.isEmpty(result.msg))
                    ToastUtils2.show(result.msg)
                else
                    ToastUtils2.show(result.message)
            }
        }
    }


    /**
     * Registering through addSubscription lets removeAllSubscription in onDestroyView drop pending
     * order requests.
     */
    private fun subscribeResult(observable: Observable<Result<*>>) {
        addSubscription(observable.subscribe(OrderResultSubscriber()))
    }

    /**
     * Resets the selection to the first row and shows the progress view before the request, so
     * stale rows do not stay selected during a reload.
     */
    private fun loadData() {
        adapter.setSelectedPosition(0)
        progressContent.showProgress()
        removeSubscription(subscription)
        subscription = tradeService.getTradeHold().subscribe(object : ResultSubscriber<Any?>() {
            override fun onNext(result: Any?) {
                handleResult(result as Result<List<TDHold>>)
            }

            fun handleResult(result: Result<List<TDHold>>) {
                Logger.log("TDHoldFragment", "loadData()")
                if (result.isNewSuccess) {
                    if (result.data != null && !result.data.isEmpty()) {
                        result.data.forEach {
                            // Rows get profits from the cached prices before setNewData, so a
                            // reload does not wait for the next quote to show profits.
                            if (it.contractName == TDChartFragment.ContractType.CONTRACT_AU.symbol && currentAuPrice != 0.0f) {
                                calculateProfit(currentAuPrice, it)
                            }
                            if (it.contractName == TDChartFragment.ContractType.CONTRACT_AG.symbol && currentAgPrice != 0.0f) {
                                calculateProfit(currentAgPrice, it)
                            }
                        }
                        adapter.setNewData(result.data)
                        progressContent.showContent()
                        holdList = result.data as ArrayList<TDHold>
                        calculateTotalProfit(holdList)
                    } else {
                        // With no holdings, the total is posted as 0.0 explicitly, because
                        // calculateTotalProfit would not be reached.
                        holdList.clear()
                        EventBus.getDefault().post(ValueBean(0.0))
                        progressContent.showEmpty()
                    }
                } else {
                    progressContent.showError()
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                progressContent?.showError()
            }
        })
        addSubscription(this.subscription)
    }

    /**
     * 计算持仓总盈亏
     */
    private fun calculateTotalProfit(list: List<TDHold>) {
        // Sums priceDiff × multiplier × tradeNum × direction. Example: an Au hold, price 400, open
        // 390, 2 lots, buy-up gives 10 × 1000 × 2 × 1 = 20000.
        var total = 0.0
        list.forEach {
            val priceDiff = when {
                it.isAg() -> {
                    currentAgPrice - it.openPrice
                }
                else -> {
                    currentAuPrice - it.openPrice
                }
            }
            val direction = if (it.isBuyUp()) 1 else -1
            // Each contract contributes only when its own price is non-zero. Ag uses a multiplier
            // of 1, and Au uses 1000.
            if (it.isAg() && currentAgPrice != 0.0f) {
                val amount = 1 * priceDiff * it.tradeNum * direction
                total += amount.toDouble()
            }
            if (it.isAu() && currentAuPrice != 0.0f) {
                val amount = priceDiff * 1000 * it.tradeNum * direction
                total += amount.toDouble()
            }
        }
        // Nothing is posted while both prices are zero. A total built from a single known price is
        // still posted.
        if (!(currentAgPrice == 0.0f && currentAuPrice == 0.0f)) {
            EventBus.getDefault().post(ValueBean(total))
        }
    }

    /**
     * 交易成功，刷新持仓界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTdOperateEvent(event: EmptyHolderZ) {
        // Posted by OrderResultSubscriber after a successful order.
        Logger.log("TDHoldFragment", "onTdOperateEvent")
        loadData()
    }

    /**
     * 下单成功，刷新持仓界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderPlacedEvent(event: OrderPlacedEvent) {
        loadData()
    }

    /**
     * 订阅合约行情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTdSubscribeEvent(event: ReservedBean) {
        // Lets another component trigger a rebuild of the quote subscriptions by posting a
        // ReservedBean.
        Logger.log("TDHoldFragment", "onTdSubscribeEvent")
        subscribeQuotes()
    }

    /**
     * 行情推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTDPriceEvent(event: NamedPrice) {
        // Names other than the two contracts leave the cached prices unchanged but still trigger a
        // refresh.
        when (event.name) {
            "Au(T+D)" -> currentAuPrice = event.price.toFloat()
            "Ag(T+D)" -> currentAgPrice = event.price.toFloat()
        }
        Logger.log("TDHoldFragment", "currentAuPrice = $currentAuPrice \n currentAgPrice=$currentAgPrice")
        refreshProfits()
        calculateTotalProfit(holdList)
    }

    private fun refreshProfits() {
        // Updates the adapter's TDHold objects in place, then redraws the whole list.
        adapter.data.forEach {
            if (it.contractName == TDChartFragment.ContractType.CONTRACT_AU.symbol) {
                if (currentAuPrice != 0.0f) {
                    calculateProfit(currentAuPrice, it)
                }
            }
            if (it.contractName == TDChartFragment.ContractType.CONTRACT_AG.symbol) {
                if (currentAgPrice != 0.0f) {
                    calculateProfit(currentAgPrice, it)
                }
            }
        }
        adapter.setBasePrices(currentAuPrice, currentAgPrice)
        adapter.notifyDataSetChanged()
    }

    /**
     * 计算盈亏
     */
    private fun calculateProfit(price: Float, hold: TDHold) {
        // profit = price − openPrice, and the rate is that divided by openPrice × 100. For
        // example, price 402 and open 400 give a profit of 2 and a rate of 0.5. An openPrice of 0
        // makes the float division yield Infinity or NaN rather than throw.
        val profit = price - hold.openPrice
        hold.profit = profit
        val profitRate = (profit / hold.openPrice).toDouble() * 100
        hold.profitRate = QuotationFormatter.format(profitRate, true, 2)
    }

    /**
     * 确认弹框
     */
    private fun showConfirmDialog(contractName: String, operateType: Int, hold: TDHold) {
        // Returns without showing a dialog when the fragment is detached.
        if (context == null)
            return
        when (operateType) {
            closeType -> {
                trackTrade(contractName, "click_trading_pingcang")
            }
            backhandType -> {
                trackTrade(contractName, "click_trading_fanshou")
            }
            else -> {
                trackTrade(contractName, "click_trading_pingcang")
            }
        }
        val dialog = TDOperateConfirmDialogFragment.newInstance(operateType)
        dialog.show(fragmentManager!!, "TDOperateConfirmDialogFragment")
        // The listeners are attached after show() but before any click can occur. Confirming runs
        // only the close or backhand path, so any other operateType submits nothing.
        dialog.onConfirmClickListener = {
            trackTrade(contractName, "trading_confirm")
            when (operateType) {
                closeType -> {
                    closePosition(contractName, hold)
                }
                backhandType -> {
                    backhandPosition(contractName, hold)
                }
            }
        }
        dialog.onCancelClickListener = {
            trackTrade(contractName, "trading_cancel")
        }
    }

    /**
     * 行情订阅
     */
    private fun subscribeQuotes() {
        // 构造待订阅的合约信息
        subscribeContracts.clear()
        // The list is cleared and rebuilt on every call, so repeated ReservedBean events do not
        // add duplicate contracts.
        contractData.forEach {
            val subscribeContract = ContractData()
            subscribeContract.staticData = StaticData().apply {
                exchangeID = "SSGE"
                exchangeName = "上海黄金交易所"
                instrumentID = it.instrumentID
            }
            subscribeContract.instrumentID = it.instrumentID
            subscribeContract.marketId = "SSGE"
            subscribeContract.desc = it.desc
            subscribeContracts.add(subscribeContract)
        }

        // If the conversion yields no VOs, nothing is subscribed, and the empty contractVOs also
        // makes unsubscribeQuotes do nothing.
        contractVOs = ContractDataUtil.convertToContractVO(subscribeContracts)
        if (contractVOs.isEmpty()) {
            return
        }
        //产品动态行情订阅
        QuotationClient.getInstance().subscribe(QuotationType.DYNA_DATA, Service.SubType.SubOn, contractVOs, null, 0, 0)
        // Before the SubOn statistic subscription, the full VO list from convertToAllContractVO is
        // sent with SubNone and a range ending at Long.MAX_VALUE.
        QuotationClient.getInstance().subscribe(QuotationType.STATISTIC,  Service.SubType.SubNone, ContractDataUtil.convertToAllContractVO(subscribeContracts), null,0, Long.MAX_VALUE)
        //产品统计信息订阅
        QuotationClient.getInstance().subscribe(QuotationType.STATISTIC, Service.SubType.SubOn, contractVOs, null,0, 0)
    }

    /**
     * 取消订阅
     */
    private fun unsubscribeQuotes() {
        // Returns early when nothing was subscribed; the list is cleared afterwards so a second
        // call does nothing.
        if (contractVOs.isEmpty()) {
            return
        }
        //产品动态行情退订
        QuotationClient.getInstance().subscribe(QuotationType.DYNA_DATA, Service.SubType.SubOff, contractVOs, null, 0, 0)
        //产品统计信息退订
        QuotationClient.getInstance().subscribe(QuotationType.STATISTIC, Service.SubType.SubOff, contractVOs, null, 0, 0)
        contractVOs.clear()
    }

    override fun onReceive(content: QuotationMessage.Content) {
        // Only dynamic data is turned into a price; other message types are ignored.
        if (content.type == QuotationType.DYNA_DATA) {
            //动态行情数据解析，通过合约marketId和instrumentID获取
            val dyna = DynaDataCache.getDyna(content.market, content.instrument)
            dyna?.also {
                EventBus.getDefault().post(NamedPrice(content.instrument, it.getLastPrice()))
            }
        }
    }

    override fun onStatisticsChanged(marketId: String, instrumentID: String, statistics: StatisticsData) {
        // Statistics changes are also turned into a price event, using the cached last price for
        // that market and instrument.
        val dyna = DynaDataCache.getDyna(marketId, instrumentID)
        dyna?.also {
            EventBus.getDefault().post(NamedPrice(instrumentID, it.getLastPrice()))
        }
    }
}
