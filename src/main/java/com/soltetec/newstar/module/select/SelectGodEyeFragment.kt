/*
 * Shows a list of risk-stock cards, keeps their quotes live, and opens a quote page or a risk
 * detail page when a card's parts are tapped. Three empty placeholder cards are shown until
 * requestNewestData succeeds, and again after an API error. A successful response goes to
 * updateStocks, which fills stocks, and then to the adapter. While started is true,
 * subscribeStocks opens a quote subscription for that list. Quote updates come back through
 * EventBus as StockItem and are passed to adapter.updateStock. The host must call onStart and
 * onStop itself, because they are plain methods and not lifecycle overrides.
 */
package com.soltetec.newstar.module.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.nortevio.mvp.framework.view.BaseFragment
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.godeye.GodEyeTracker
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity
import com.soltetec.newstar.module.godeye.main.GodEyeActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult
import com.sina.ggt.httpprovider.data.godeye.GodEyeNewestResult
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SelectGodEyeFragment : BaseFragment<BasePresenter<*, *>>() {

    private lateinit var llRootContainer: LinearLayout
    private lateinit var adapter: GodEyeBlacklistAdapter
    private lateinit var recycleView: RecyclerView
    private lateinit var moreView: View

    /**
     * Holds the stocks of the last loaded result, in display order. It stays empty until the first
     * successful request, so subscribeStocks does nothing before then.
     */
    private val stocks = ArrayList<Stock>()

    /**
     * Holds the live quote subscription, which subscribeStocks replaces each time it runs.
     */
    private var quoteSocket: QuoteSubscription? = null
    private var godEyeSubscription: Subscription? = null
    /**
     * Is true between onStart and onStop. A response that arrives while stopped only updates
     * stocks, and the next onStart subscribes from that list.
     */
    private var started = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_select_god_eye, container, false)
    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        llRootContainer = rootView.findViewById(R.id.ll_root_container)

        moreView = rootView.findViewById(R.id.tv_more)
        moreView.setOnClickListener {
            context!!.startActivity<GodEyeActivity>()
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_more_enter_riskstock").track()
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("enter_riskpage").withParam("source","").track()
        }

        adapter = GodEyeBlacklistAdapter()
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.data[position]
            val blackList = item as GodEyeHomeResult.Blacklist

            if (blackList.stock == null) {
                return@setOnItemChildClickListener
            }

            // A null code makes `code?.isEmpty() == true` false, so such an item still goes on to
            // the click handling below.
            if (blackList.stock.code?.isEmpty() == true && blackList.stock.riskCount == 0) {
                // 代码为空且无风险数时不响应点击
                return@setOnItemChildClickListener
            }

            // Copies the same stock into two shapes: Stock for the quote page and StockHot for the
            // risk detail page. Only StockHot carries ei.
            val stock = Stock().apply {
                name = blackList.stock?.name
                symbol = blackList.stock?.code
                market = blackList.stock?.market
                exchange = blackList.stock?.exchange
            }
            val stockHot = GodEyeHomeResult.StockHot().apply {
                code = blackList.stock?.code
                ei = blackList.stock?.ei
                exchange = blackList.stock?.exchange
                market = blackList.stock?.market
                name = blackList.stock?.name
            }

            // Picks the action by the id of the tapped child. tv_content comes from another
            // module's R class.
            when(view.id) {
                R.id.tv_company -> {
                    context!!.startActivity(QuotationDetailActivity.createIntent(context, stock, ""))
                }
                com.soltetec.kepler.R.id.tv_content -> {
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_xuangu_riskstock_card").track()
                    openDetail(stockHot)
                }
                // The risk count opens the detail page only when there is at least one risk, and
                // it skips the card click event.
                R.id.tv_risk_num -> {
                    if (blackList.stock.riskCount > 0) {
                        openDetail(stockHot)
                    }
                }
            }
        }
        // Gives the list three cards to show before any data arrives.
        val data = createPlaceholders()
        adapter.setNewData(data)

        this.recycleView = rootView.findViewById(com.soltetec.kepler.R.id.recycler_view)
        this.recycleView.layoutManager = LinearLayoutManager(context!!)
        this.recycleView.adapter = this.adapter
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        this.recycleView.isNestedScrollingEnabled = false
    }

    /**
     * Opens the detail page and tracks it. Both the card text and the risk count paths use this,
     * and the first tracker argument is always empty.
     */
    private fun openDetail(stockHot: GodEyeHomeResult.StockHot) {
        context!!.startActivity(GodEyeDetailActivity.createIntent(context, stockHot))
        GodEyeTracker.trackStock("", stockHot.name)
    }

    fun onStart() {
        started = true
        // The fragment registers with EventBus before subscribing, so quote events that arrive
        // right after the subscription opens are received.
        EventBus.getDefault().register(this)
        subscribeStocks()
    }

    /**
     * Undoes onStart in the same order: it stops taking events, then drops the quote subscription.
     */
    fun onStop() {
        started = false
        EventBus.getDefault().unregister(this)
        unsubscribeStocks()
    }

    fun requestNewestData() {
        // Cancels any pending request, so only the newest response updates the list.
        godEyeSubscription?.unsubscribe()
        godEyeSubscription = HttpApiFactory.getGodEyeApi().getGodEyeNewestData(UserHelper.getInstance().token, DeviceUtils.getVersionCode().toInt(), 3, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<GodEyeNewestResult>() {
                    override fun onNext(result: GodEyeNewestResult) {
                        if (result.result != null) {
                            // Fills stocks before rendering and subscribing, so the subscription
                            // covers exactly the shown cards.
                            updateStocks(result.result)
                            adapter.setNewData(result.result)
                            if (started) {
                                subscribeStocks()
                            }
                        }
                    }

                    override fun onApiError(apiException: ApiException) {
                        super.onApiError(apiException)
                        // Only the cards go back to placeholders. stocks and any open quote
                        // subscription keep the previous list.
                        adapter.setNewData(createPlaceholders())
                    }
                })
    }

    private fun createPlaceholders(): List<GodEyeHomeResult.Blacklist> {
        return listOf(GodEyeHomeResult.Blacklist(), GodEyeHomeResult.Blacklist(), GodEyeHomeResult.Blacklist())
    }


    /**
     * Rebuilds stocks in result order and expects every entry to carry a stock.
     */
    private fun updateStocks(blacklists: List<GodEyeHomeResult.Blacklist>) {
        stocks.clear()
        for (blacklist in blacklists) {
            val stock = Stock().apply {
                ei = blacklist.stock.ei
                symbol = blacklist.stock.code
                exchange = blacklist.stock.exchange
                market = blacklist.stock.market
                name = blacklist.stock.name
            }
            stocks.add(stock)
        }
    }

    private fun subscribeStocks() {
        // An empty list leaves any existing subscription as it is.
        if (stocks.isEmpty()) return
        // Closes the previous subscription first, so at most one is held in quoteSocket even when
        // onStart and a response both subscribe.
        unsubscribeStocks()
        quoteSocket = AuthClient.subscribe(stocks)
    }

    private fun unsubscribeStocks() {
        quoteSocket?.unsubscribe()
    }

    /**
     * This is delivered on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        adapter.updateStock(event.stock)
    }

    @Subscribe
    fun onRefreshEvent(event: DefaultFalseFlag) {
    }
}
