/*
 * Shows the current user's simulated trading summary: nickname, leaderboard rank, total fund,
 * holding profit and position ratio. fetchUserHold pulls a TDUserHold from
 * SimulateStockRepository, and updateHoldView writes it to the views and rebroadcasts the
 * available and total fund as a MarketDataEvent. Two EventBus handlers share state with that path.
 * A TdOperateEvent sets skipHoldUpdate and refetches, and a ValueBean pushes a live profit that is
 * added to the stored totalAmount. The host must call onUserVisible to load data, and the bus
 * registration made in onViewCreated is only released in onDestroy.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.logutil.Logger
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.soltetec.newstar.R
import com.soltetec.newstar.active.gamesupport.GameSupportFacade
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.bean.MarketDataEvent
import com.soltetec.newstar.provider.bean.TdOperateEvent
import com.soltetec.newstar.provider.bean.ValueBean
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.QuoteColorUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDUserHold
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Subscription

class SimulateTopHoldDelegate() : ViewDelegate<Presenter<*, *>>() {

    private var logTag = "SimulateTopHoldDelegate"
    private val simulateModel by lazy { SimulateStockRepository() }

    private lateinit var tvNickName: TextView
    private lateinit var tvPosition: TextView
    private lateinit var tvTotalFund: TextView
    private lateinit var tvHoldPosition: TextView
    private lateinit var tvTotalRate: TextView

    private var userHoldSubscription: Subscription? = null
    /**
     * While true, a fetched hold leaves the fund and profit text alone, so values from
     * onTdHoldProfitEvent are not overwritten; it is set by onTdOperateEvent and cleared only by
     * onUserInvisible.
     */
    private var skipHoldUpdate: Boolean = false
    /**
     * Base amount from the last fetch, stored even when skipHoldUpdate blocks the text, so that
     * onTdHoldProfitEvent can add live profit to it.
     */
    private var totalAmount: Float = 0f

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_top_hold, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers below can
        // run at any point while the view exists.
        EventBus.getDefault().register(this)

        initView(rootView)
    }

    private fun initView(rootView: View) {
        tvNickName = rootView.findViewById(R.id.tv_user_name)
        tvPosition = rootView.findViewById(com.soltetec.kepler.R.id.tv_my_position)
        tvTotalFund = rootView.findViewById(com.soltetec.kepler.R.id.tv_total_fund)
        tvHoldPosition = rootView.findViewById(R.id.tv_hold_position)
        tvTotalRate = rootView.findViewById(com.soltetec.kepler.R.id.tv_total_rate)
        // The nickname is read once at view creation and is not refreshed by later fetches.
        tvNickName.text = UserHelper.getInstance().getUserInfo().nickname
        rootView.findViewById<RelativeLayout>(R.id.layout_right).onClick {
            GameSupportFacade.openGameTab(context, "gold_trading", "1", "0")
        }
    }

    /**
     * 用户可见时调用
     */
    fun onUserVisible() {
        Logger.debug(logTag, "onUserVisible")
        fetchUserHold()
    }

    /**
     * 用户不可见时调用
     */
    fun onUserInvisible() {
        Logger.debug(logTag, "onUserInVisible")
        skipHoldUpdate = false
    }

    /**
     * 请求用户持仓信息
     */
    fun fetchUserHold() {
        // Dropping the previous request first means only the newest response reaches
        // updateHoldView when visibility and trade events overlap.
        cancelSubscription(userHoldSubscription)
        userHoldSubscription = simulateModel.getUserHold()
            .subscribe(object : ResultSubscriber<Result<TDUserHold>>() {
                override fun onNext(result: Result<TDUserHold>) {
                    Logger.debug(logTag, "fetchUserAccount onNext")
                    // Unsuccessful results are ignored, leaving the last shown values in place.
                    if (result.isNewSuccess()) {
                        updateHoldView(result.data)
                    }
                }
            })
    }

    /**
     * 更新用户持仓信息
     */
    private fun updateHoldView(tdUserHold: TDUserHold?) {
        tdUserHold?.let {
            Logger.debug(logTag, "updateHoldView")
            totalAmount = it.totalAmount
            if (!skipHoldUpdate) {
                tvTotalFund.text = NumberFormatter2.formatAmount(it.totalAmount + it.holdProfit)
                tvTotalRate.text = NumberFormatter2.formatAmount(it.holdProfit)
                tvTotalRate.setTextColor(QuoteColorUtils.getQuoteColor(context, it.holdProfit.toDouble()))
            }
            // holdRatio is scaled to percent, e.g. 0.1234 becomes 12.34 before it is formatted to
            // 2 decimals with a trailing %.
            tvHoldPosition.text = QuotationFormatter.format(it.holdRatio.toDouble() * 100, true, 2) + "%"
            // Rank 0 or null means not ranked; ranks above 999 are capped, e.g. 1200 shows 999+
            // while 35 shows 35.
            tvPosition.text =
                if (it.rank == 0 || it.rank == null) {
                    "暂未上榜"
                } else {
                    if (it.rank != null) {
                        if (it.rank!! > 999) "999+" else "${it.rank}"
                    } else {
                        "${it.rank}"
                    }
                }
            // Sent even when skipHoldUpdate suppressed the text, so listeners still receive the
            // fetched totalAmount plus holdProfit.
            EventBus.getDefault().post(MarketDataEvent(it.availableFund, it.totalAmount + it.holdProfit))

        }

    }

    private fun cancelSubscription(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        cancelSubscription(userHoldSubscription)
    }

    /**
     * A trade operation triggers a refetch but freezes the fund and profit text until the user
     * leaves the screen, leaving those two fields to onTdHoldProfitEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTdOperateEvent(event: TdOperateEvent) {
        Logger.debug(logTag, "onTdOperateEvent")
        skipHoldUpdate = true
        fetchUserHold()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTdHoldProfitEvent(event: ValueBean) {
        Logger.debug(logTag, "onTdHoldProfitEvent")
        tvTotalRate.text = NumberFormatter2.formatAmount(event.value)
        tvTotalRate.setTextColor(QuoteColorUtils.getQuoteColor(context, event.value))
        // Total fund is clamped at zero, e.g. totalAmount 1000 with profit -1200 shows 0.0 instead
        // of -200.
        tvTotalFund.text = NumberFormatter2.formatAmount(if (totalAmount + event.value <= 0) 0.0 else (totalAmount + event.value))
    }
}
