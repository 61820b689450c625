/*
 * Drives the gold and silver T+D chart tabs and their buy and sell buttons. A tap on either button
 * records an analytics event and then queries current holdings. When the result arrives, it checks
 * three things in order: the trading status, an existing position in the same contract and
 * direction, and whether funds cover the smallest lot. The first failed check shows a failure
 * dialog; if all pass, a quantity picker opens. Prices, available funds and trading status are not
 * fetched here but kept from EventBus events received between initViews and onDestroy.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.soltetec.kepler.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.simulateStock.adapter.ContractChartPagerAdapter
import com.soltetec.newstar.module.simulateStock.dialog.OrderFailedDialogFragment
import com.soltetec.newstar.module.simulateStock.dialog.SelectNumberDialogFragment
import com.soltetec.newstar.module.simulateStock.fragment.TDChartFragment
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.bean.InstStatusBean
import com.soltetec.newstar.provider.bean.MarketDataEvent
import com.soltetec.newstar.provider.bean.NamedPrice
import com.soltetec.newstar.provider.bean.ReservedBean
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.TabEntity
import com.soltetec.newstar.support.widget.WrapContentViewpager
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.SelectNumber
import com.sina.ggt.httpprovider.data.simulateStock.TDHold
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import quote.Inststatus
import rx.Subscription

class SimulateChartDelegate(private val fragmentManager: FragmentManager) : TabPagerDelegate(),
    View.OnClickListener {

    /**
     * Available funds from the latest MarketDataEvent. They are compared against the required
     * margin in hasEnoughMargin and again when marking quantity options selectable.
     */
    private var availableFunds: Float = 0.0f
    private var fundRatio: Float = 0.0f

    /**
     * Latest Au(T+D) and Ag(T+D) prices from NamedPrice events. They stay 0.0 until a matching
     * event arrives, and at 0.0 every margin computed here is 0.
     */
    private var goldPrice: Double = 0.0
    private var silverPrice: Double = 0.0
    /**
     * Handle of the holdings query started by the latest tap. It is replaced on each tap and
     * cancelled in onDestroy.
     */
    private var requestSubscription: Subscription? = null
    private lateinit var chartViewPager: WrapContentViewpager
    /**
     * Starts as trading, so orders pass this check until an InstStatusBean reports another status.
     * initViews resets it to trading again.
     */
    private var tradeStatus: Inststatus.TypeInstStatus =
        Inststatus.TypeInstStatus.TypeInst_Trade_Ing
    private val tradeApi: SimulateStockRepository by lazy {
        SimulateStockRepository()
    }

    /**
     * Builds a fresh list on each call because showSelectNumberDialog overwrites selectable on
     * every entry. Gold lots are 1, 3, 6, 10 and 15, and the third constructor argument is true
     * only for the first.
     */
    private fun goldNumberOptions(): ArrayList<SelectNumber> {
        return ArrayList<SelectNumber>().apply {
            add(SelectNumber(1, false, true))
            add(SelectNumber(3, false, false))
            add(SelectNumber(6, false, false))
            add(SelectNumber(10, false, false))
            add(SelectNumber(15, false, false))
        }
    }

    /**
     * Silver quantities run from 100 to 1200 and are built fresh per call, for the same reason as
     * the gold list.
     */
    private fun silverNumberOptions(): ArrayList<SelectNumber> {
        return ArrayList<SelectNumber>().apply {
            add(SelectNumber(100, false, true))
            add(SelectNumber(200, false, false))
            add(SelectNumber(500, false, false))
            add(SelectNumber(800, false, false))
            add(SelectNumber(1200, false, false))
        }
    }

    override fun getLayoutResId(): Int = com.soltetec.newstar.R.layout.delegate_center_chart

    override fun getViewPagerId(): Int = com.soltetec.newstar.R.id.view_pager_simulate_chart

    override fun getTabLayoutId(): Int = com.soltetec.newstar.R.id.ll_tab_container

    /**
     * The order here fixes the indices: gold must stay first and silver second for every
     * currentIndex check.
     */
    override fun getTabs(): ArrayList<CustomTabEntity> = arrayListOf(
        TabEntity("黄金延时AU(T+D)", 0, 0),
        TabEntity("白银延时(T+D)", 0, 0)
    )

    override fun createAdapter(fragmentManager: FragmentManager): PagerAdapter =
        ContractChartPagerAdapter(fragmentManager)

    override fun initViews(rootView: View, bundle: Bundle?) {
        super.initViews(rootView, bundle)
        // Registration enables the three @Subscribe handlers below, which feed prices, funds and
        // status into the order checks. onDestroy undoes it.
        EventBus.getDefault().register(this)
        tradeStatus = Inststatus.TypeInstStatus.TypeInst_Trade_Ing
        bindViews(rootView)
    }

    private fun bindViews(view: View) {
        view.findViewById<TextView>(R.id.tv_buy).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_sell).setOnClickListener(this)
        chartViewPager =
            view.findViewById<WrapContentViewpager>(com.soltetec.newstar.R.id.view_pager_simulate_chart)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_buy -> onBuyClicked()
            R.id.tv_sell -> onSellClicked()
        }
    }

    private fun onBuyClicked() {
        // Index 0 is reported as gold and any other index as silver.
        if (currentIndex == 0) trackTradeClick("click_trading_maoduo", "gold") else trackTradeClick("click_trading_maoduo", "silver")
        // Trade way 0 is buy and 1 is sell. Holdings are matched against the same code in
        // checkHoldsThenOrder.
        placeOrder(0)
    }

    private fun onSellClicked() {
        if (currentIndex == 0) trackTradeClick("click_trading_maikong", "gold") else trackTradeClick("click_trading_maikong", "silver")
        placeOrder(1)
    }

    private fun placeOrder(tradeWay: Int) {
        checkHoldsThenOrder(tradeWay)
    }

    private fun checkHoldsThenOrder(tradeWay: Int) {
        // Set when a position in the current contract with the same direction is already held
        var hasHold = false
        // Cancels a still-running query from an earlier tap, so only the latest result goes on to
        // open a dialog.
        unsubscribeQuietly(requestSubscription)
        requestSubscription = tradeApi.getTradeHold().subscribe(object : ResultSubscriber<Any?>() {
            override fun onNext(result: Any?) {
                // The result is cast unchecked to a list of TDHold. currentIndex is read when the
                // response arrives, not when the button was tapped, so a tab switch in between
                // changes which contract is checked.
                handleResult(result as Result<MutableList<TDHold>>)
            }

            private fun handleResult(result: Result<MutableList<TDHold>>) {
                if (result.isNewSuccess()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        result.data?.forEach { hold ->
                            when (currentIndex) {
                                0 -> {
                                    // A hold matches when its contract name equals either the
                                    // symbol or the value of the contract type and its trade way
                                    // equals the tapped direction. A hold in the opposite
                                    // direction does not block the order.
                                    if ((hold.contractName == TDChartFragment.ContractType.CONTRACT_AU.symbol || hold.contractName == TDChartFragment.ContractType.CONTRACT_AU.value) && hold.tradeWay == tradeWay) {
                                        hasHold = true
                                    }
                                }
                                1 -> {
                                    if ((hold.contractName == TDChartFragment.ContractType.CONTRACT_AG.symbol || hold.contractName == TDChartFragment.ContractType.CONTRACT_AG.value) && hold.tradeWay == tradeWay) {
                                        hasHold = true
                                    }
                                }
                            }
                        }
                    }
                } else hasHold = false

                // This check runs after the query returns but takes priority over the holding and
                // margin checks. Outside trading status, only this message is shown.
                if (tradeStatus != Inststatus.TypeInstStatus.TypeInst_Trade_Ing) {
                    showOrderFailedDialog("当前为非交易时间，不可操作")
                    return
                }

                when {
                    // An existing position is checked before margin, and the quantity picker opens
                    // only when both checks pass.
                    hasHold -> showOrderFailedDialog("当前已有持仓，不可操作")
                    !hasEnoughMargin() -> showOrderFailedDialog("保证金不足，不可操作")
                    else -> showSelectNumberDialog(tradeWay)
                }
            }

            // A failed query shows a retry message and skips the trading, holding and margin
            // checks.
            override fun onError(e: ApiException) {
                super.onError(e)
                showOrderFailedDialog("查询持仓信息失败，请重试")
            }
        })
    }

    private fun showOrderFailedDialog(message: String) {
        val dialog = OrderFailedDialogFragment.newInstance(message)
        dialog.show(fragmentManager, "OrderFailedDialogFragment")
    }

    private fun trackTradeClick(elementContent: String, type: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(elementContent)
            .withParam("type", type)
            .track()
    }

    private fun trackTabClick(elementContent: String, type: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(elementContent)
            .withParam("type", type)
            .track()
    }

    override fun onTabSelected() {
        when (currentIndex) {
            0 -> trackTabClick("click_trading_tab", "gold")
            1 -> trackTabClick("click_trading_tab", "silver")
        }
        // Posted on every tab switch, after the analytics event for the newly selected tab.
        EventBus.getDefault().post(ReservedBean())
    }

    // Margin needed for the smallest lot of the current contract
    private fun hasEnoughMargin(): Boolean {
        // Gold needs price × 1000 × 0.08, so a price of 400 needs 32,000. Silver needs price × 100
        // × 0.09, so a price of 5,000 needs 45,000. Any other index needs 0 and so always passes.
        val needMargin = when (currentIndex) {
            0 -> goldPrice * 1000 * 1 * 0.08
            1 -> silverPrice * 1 * 100 * 0.09
            else -> 0.0
        }
        // The Float funds are widened to Double for the comparison, and equality counts as enough.
        return needMargin <= availableFunds
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTDFoundEvent(event: MarketDataEvent) {
        // EventBus delivers this on the main thread. The values are only stored here for later
        // checks.
        availableFunds = event.availableFunds
        fundRatio = event.fundRatio
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTDPriceEvent(event: NamedPrice) {
        // Only these two exact names update a price; any other name is ignored.
        when (event.name) {
            "Au(T+D)" -> {
                goldPrice = event.price
            }

            "Ag(T+D)" -> {
                silverPrice = event.price
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTDTradeStatusEvent(event: InstStatusBean) {
        tradeStatus = event.instStatus
    }

    private fun showSelectNumberDialog(tradeWay: Int) {
        val contractType = if (currentIndex == 0) {
            TDChartFragment.ContractType.CONTRACT_AU
        } else {
            TDChartFragment.ContractType.CONTRACT_AG
        }

        val contractPrice = if (currentIndex == 0) {
            goldPrice
        } else {
            silverPrice
        }

        val numberList = if (currentIndex == 0) {
            goldNumberOptions()
        } else {
            silverNumberOptions()
        }

        // Each option is marked selectable only if its margin fits available funds, using the same
        // rates as hasEnoughMargin. For example, gold at 400 with 6 lots needs 1000 × 400 × 6 ×
        // 0.08 = 192,000. The smallest option gives the same figure hasEnoughMargin used just
        // before this dialog was reached.
        numberList.forEach {
            val enableTrade = if (currentIndex == 0) {
                1000 * contractPrice * it.number * 0.08 <= availableFunds
            } else {
                1.toDouble() * contractPrice * it.number * 0.09 <= availableFunds
            }
            it.selectable = enableTrade
        }

        // Both prices are passed whatever the tab, and the selected contract is identified by its
        // symbol.
        val dialog = SelectNumberDialogFragment.newInstance(
            goldPrice,
            silverPrice,
            contractType.symbol,
            tradeWay,
            numberList
        )
        dialog.show(fragmentManager, "SelectNumberDialogFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending holdings query so its callback does not open a dialog after
        // destruction, then ends the EventBus registration made in initViews.
        unsubscribeQuietly(requestSubscription)
        EventBus.getDefault().unregister(this)
    }

    private fun unsubscribeQuietly(subscription: Subscription?) {
        // Does nothing for null or an already cancelled subscription.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
