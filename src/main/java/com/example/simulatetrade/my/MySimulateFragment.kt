/*
 * Hosts the "my simulated trading" screen: it builds a banner pager with an indicator, requests
 * banners once the view exists, and shows or hides the pager based on the list it gets. Five entry
 * buttons open SimulateTradeActivity with trade types 0 to 4 and the host's simulate type, then
 * record an analytics event. Other code pushes asset figures in through bindAssetTexts and gets
 * presenter Observables through requestTradeStatus and requestAccountStatus.
 */
package com.example.simulatetrade.my

import android.os.Bundle
import android.view.View
import com.nortevio.appframework.LazyFragment
import com.example.simulatetrade.R
import com.example.simulatetrade.SimulateTradeActivity
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.dialog.TipDialog
import com.example.simulatetrade.my.banner.BannerListener
import com.example.simulatetrade.my.banner.BannerViewAdapter
import com.example.simulatetrade.my.share.AssetCalculator
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_my_simulate_layout.*
import java.math.BigDecimal

/**
 * Description: 我的 - 模拟交易
 */

class MySimulateFragment : LazyFragment<BannerPresenter>(), View.OnClickListener, MySimulateContract.View2 {
    private lateinit var bannerAdapter: BannerViewAdapter
    private var simulateType = ""
    /**
     * Built on the first tap of the available-funds tip, so the fragment must be attached then,
     * because context is asserted non-null.
     */
    private val tipDialog: TipDialog by lazy {
        TipDialog(context!!, getString(R.string.my_simulate_tip)).apply {
            sureListener = {

            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_my_simulate_layout

    override fun setPresenter(presenter: BannerPresenter) {
        this.presenter = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before banners are requested, since showBanners writes into
        // bannerAdapter.
        initViews()
        presenter?.loadBanners()
    }

    private fun initViews() {
        bannerAdapter = BannerViewAdapter(view_page)
        bannerAdapter.refreshPlayState()
        bannerAdapter.setListener(object : BannerListener {
            // rank is zero-based and is reported as rank + 1, so the first banner sends "1".
            override fun onBannerClick(rank: Int, data: BannerData) {
                SimulateRouter.openBanner("mysimulation", context!!, data)

                SensorsBaseEvent.onEvent(
                    "click_banner",
                    "position", "mysimulation",
                    "title", data.title,
                    "url", data.link,
                    "rank", (rank + 1).toString()
                )
                trackContestEnter()
            }
        })
        view_page.setAdapter(bannerAdapter)
        lp_indicator.setViewPager(view_page)
        simulate_buy_text.setOnClickListener(this)
        simulate_sell_text.setOnClickListener(this)
        simulate_withdrawn_text.setOnClickListener(this)
        simulate_hold_text.setOnClickListener(this)
        simulate_query_text.setOnClickListener(this)

        available_tip_layout.setOnClickListener {
            tipDialog.show()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        bannerAdapter.refreshPlayState()
    }

    override fun onClick(v: View?) {
        when (v) {
            simulate_buy_text -> openTradePage(0) // 买入
            simulate_sell_text -> openTradePage(1) // 卖出
            simulate_withdrawn_text -> openTradePage(2) // 撤单
            simulate_hold_text -> openTradePage(3) // 持仓
            simulate_query_text -> {
                openTradePage(4) // 查询
            }
        }
        // Runs after openTradePage, so getSimulateSource sees the simulateType just read from the
        // host.
        trackEnterSimulation()
    }

    private fun openTradePage(tradeType: Int) {
        // The host must be a MySimulateActivity because the cast is unchecked; the value is kept
        // in simulateType for tracking.
        simulateType = (activity as MySimulateActivity).getSimulateType()
        activity?.let {
            SimulateTradeActivity.start(it, tradeType, null, "", simulateType)
        }
    }

    /**
     * Each amount goes through AssetCalculator.formatPrice into its own text view, and null values
     * are handed to the formatter as they are.
     */
    fun bindAssetTexts(priceValue: BigDecimal?, asset: BigDecimal?, profit: BigDecimal?, available: BigDecimal?) {
        capital_price_text.text = AssetCalculator.formatPrice(priceValue)
        total_assets_text.text = AssetCalculator.formatPrice(asset)
        total_profit_text.text = AssetCalculator.formatPrice(profit)
        available_price_text.text = AssetCalculator.formatPrice(available)
    }

    /**
     * Returns what the profit view shows now: the last bindAssetTexts value or the layout's
     * initial text.
     */
    fun getTotalProfitText(): String {
        return total_profit_text.text.toString()
    }

    override fun showBanners(banners: List<BannerData>?) {
        // A null or empty list hides the whole pager container and leaves the adapter's earlier
        // banners in place.
        if (banners.isNullOrEmpty()) {
            view_page_container.visibility = View.GONE
        } else {
            view_page_container.visibility = View.VISIBLE
            bannerAdapter.setBanners(banners)
            // One banner hides the page indicator; two or more show it.
            lp_indicator.visibility = if (banners.size == 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * 查询交易状态
     */
    fun requestTradeStatus(isReset: Boolean): Observable<Result<Boolean>>? {
        // Yields null when the fragment is detached or no presenter is set; otherwise it returns
        // resetTrade's Observable for the value from getSimulateUrl.
        return activity?.let {
            presenter?.resetTrade(it, getSimulateUrl(isReset))
        }
    }

    /**
     * 查询资金状态
     */
    fun requestAccountStatus(isReset: Boolean): Observable<Result<Boolean>>? {
        // Follows the same null rules as requestTradeStatus but calls resetTradeGame.
        return activity?.let {
            presenter?.resetTradeGame(it, getSimulateUrl(isReset))
        }
    }

    private fun getSimulateUrl(isReset: Boolean): String {
        if (isReset) {
            // A reset uses the router token, otherwise the account name; either falls back to an
            // empty string when null.
            return SimulateRouter.getToken() ?: return ""
        } else {
            return SimulateRouter.getAccountName() ?: return ""
        }
    }

    private fun trackEnterSimulation() {
        SensorsDataHelper.SensorsDataBuilder()
            .withElementContent("enter_simulation")
            .withParam("source", "contest_mysimulation_icon")
            .withParam("type", getSimulateSource())
            .track()
    }

    private fun trackContestEnter() {
        // Only an explicit true records the event, and the activity must be attached.
        if (SimulateRouter.isSimulateOpened(activity!!) == true) {
            SensorsDataHelper.SensorsDataBuilder()
                .withElementContent("enter_stock_contest")
                .withParam("source", "my_simulation_banner")
                .track()
        }
    }

    private fun getSimulateSource(): String {
        // Any other value, including the initial one before a trade page has opened, reports
        // "contest_simulation".
        return if (simulateType == "type_simulate_trade") "my_simulation"
        else "contest_simulation"
    }
}
