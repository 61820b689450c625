/*
 * Opens one of three order query lists, chosen by the caller's query type, and wires it to a
 * presenter. onCreate reads the query type and trade type extras that start puts, shows the
 * matching fragment under a titled bar and records two analytics events. It then builds a
 * QueryOrderPresenter with that fragment as its view. The presenter's constructor calls
 * setPresenter on the view, so nothing here keeps a reference to it. The trade type decides which
 * account parameter trackClick sends.
 */
package com.example.simulatetrade.queryorder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.nortevio.appframework.BaseFragment
import com.example.simulatetrade.R
import com.example.simulatetrade.queryorder.deal.QueryDealFragment
import com.example.simulatetrade.queryorder.delegate.QueryDelegateFragment
import com.example.simulatetrade.queryorder.reset.QueryResetFragment
import com.example.simulatetrade.utils.EventTracker
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.sina.ggt.httpprovider.HttpApiFactory

/**
 * 查询详情页
 */
class QueryDetailActivity : CommonBaseActivity<NBPresenter<*, *>>() {

    companion object {
        fun start(context: Activity, queryType: Int, tradeType: String) {
            val intent = Intent()
            intent.setClass(context, QueryDetailActivity::class.java)
            intent.putExtra("query_type", queryType)
            intent.putExtra("trade_type", tradeType)
            context.startActivity(intent)
        }
    }


    /**
     * Default until onCreate replaces it with the trade_type extra; isSimulateTrade compares
     * against this exact string.
     */
    private var tradeType: String = "type_simulate_trade"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_titlebar_with_fragment)
        setStatusBarColor(Color.parseColor("#ffffff"))
        StatusBarUtils.setStatusBarMode(true, false, this)

        var queryOrderView: QueryOrderContract.QueryOrderView? = null

        val intent = intent
        intent?.apply {
            tradeType = getStringExtra("trade_type")

            val eventId: String
            // 1：成交，2：委托，3：重置记录
            val extra = getIntExtra("query_type", 0)
            // For example, query_type 2 shows QueryDelegateFragment titled 委托 and tracks
            // click_entrust. A missing extra reads as 0 and falls to else, which shows no fragment
            // and leaves queryOrderView null.
            when (extra) {
                1 -> {
                    val fragment = QueryDealFragment.newInstance(tradeType)
                    queryOrderView = fragment
                    showFragment("成交", "QueryDealFragment", fragment)
                    // Each matched type fires this event twice: here with the account parameter,
                    // and again without it through trackEvent at the end of the block.
                    trackClick("click_deal")
                    eventId = "click_deal"
                }
                2 -> {
                    val fragment = QueryDelegateFragment.newInstance(tradeType)
                    queryOrderView = fragment
                    showFragment("委托", "QueryDelegateFragment", fragment)
                    trackClick("click_entrust")
                    eventId = "click_entrust"
                }
                3 -> {
                    val fragment = QueryResetFragment.newInstance(tradeType)
                    queryOrderView = fragment
                    showFragment("重置记录", "QueryResetFragment", fragment)
                    trackClick("click_reset_record")
                    eventId = "click_reset_record"
                }
                else -> {
                    // Unknown types still reach trackEvent, with an empty id.
                    eventId = ""
                }
            }
            EventTracker.trackEvent(eventId)
        }

        // Runs only when a branch assigned a view, so an unknown query type creates no presenter
        // and no request is ever made.
        queryOrderView?.let {
            QueryOrderPresenter(MainThreadScheduler(), QueryOrderModelImpl(HttpApiFactory.getSimulateTradeApi()), it)
        }
    }


    private fun isSimulateTrade(): Boolean {
        return tradeType == "type_simulate_trade"
    }

    /**
     * Any trade type other than the simulation string is reported as a contest account, for
     * example a tradeType of "type_contest" sends contest_trading_account.
     */
    private fun trackClick(event: String) {
        if (isSimulateTrade()) {
            EventTracker.trackEventWithParam(event, "type_account", "simulation_trading_account")
        } else {
            EventTracker.trackEventWithParam(event, "type_account", "contest_trading_account")
        }
    }

    /**
     * The title is set before the fragment is attached under its tag; if titleBar is null only the
     * fragment is shown.
     */
    private fun showFragment(title: String, tag: String, fragment: BaseFragment<QueryOrderPresenter>) {
        titleBar?.setTitle(title)
        showTaggedFragment(fragment, tag)
    }

}
