/*
 * Shows up to three hot stocks in a single-row, three-column grid, backed by the base class's live
 * quote subscription, with taps to open a stock's detail page or add it to the optional list. The
 * list arrives as a HotStockHolder event: SSGE stocks are dropped, the first three others are
 * kept, their info restored, their quotes subscribed and the adapter filled. The EventBus
 * registration made in onViewCreated is removed in onDestroyView together with the quote
 * subscription, so events are handled only while the view exists. Hiding is handed to a
 * HotStockFragmentListener set from outside.
 */
package com.soltetec.newstar.module.quote.optional.hotStock

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.nortevio.appframework.BasePresenter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.HotStockHolder
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quotation.optional.hotstock2.OptionalStockCache
import com.soltetec.newstar.module.quotation.optional.hotstock.HotStockAdapter2
import com.soltetec.newstar.support.utils.QuoteUtils
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_hot_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HotStockFragment : BaseSubscribeFragment<BasePresenter<*, *>>() {

    interface HotStockFragmentListener {
        fun hide()
    }

    private var adapter: HotStockAdapter2? = null
    private var listener: HotStockFragmentListener? = null
    /**
     * Also returned by getStocks, so the base class's coalesced redraw restores info on this same
     * list.
     */
    private var hotStocks: ArrayList<Stock> = arrayListOf()

    override fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun getStocks(): MutableList<Stock> {
        return hotStocks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hot_stock, container, false)
    }

    @Subscribe
    fun hotStockListEvent(hotStockListEvent: HotStockHolder) {
        // A null stock list leaves the current hot stocks and subscription untouched.
        hotStockListEvent.getStocks()?.let {
            val stocks = arrayListOf<Stock>()
            // Example: [SSGE, A, B, C, D] keeps [A, B, C]; with fewer than three non-SSGE stocks,
            // all of them are kept.
            for (i in it.indices) {
                //忽略上海金交所股票
                if ("SSGE".equals(it[i].exchange, ignoreCase = true)) {
                    continue
                }
                stocks.add(it[i])
                if (stocks.size == 3) {
                    break
                }
            }

            // Info is restored before the list is stored and subscribed, so the adapter receives
            // the merged values.
            restoreStockInfo(stocks)
            hotStocks = stocks
            updateStocks(hotStocks)

            adapter?.setStocks(hotStocks)
        }
    }

    @Subscribe
    fun hideHotStockEvent(hideHotStockEvent: HideHotStockEvent) {
        // With no listener set, nothing is hidden and no toast is shown.
        listener?.apply {
            hide()
            ToastUtils2.show("已添加全部热门自选")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        bindClickListeners()
        EventBus.getDefault().register(this)
        // Requested only after registering, so an event answering this request can reach
        // hotStockListEvent.
        OptionalStockCache.refreshHotStocks(false)
    }

    private fun bindClickListeners() {
        hot_stock_view_hide.setOnClickListener {
            listener?.hide()
        }
        tv_stock_hot_up_down.setOnClickListener {
            listener?.hide()
        }
        tv_stock_hot_up_change.setOnClickListener {
            OptionalStockCache.removeLeadingStocks()
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_change_optintal_topstock")
                    .track()
        }
    }

    private fun initRecyclerView() {
        // activity!! needs the fragment attached, which holds here because this runs from
        // onViewCreated; three columns fit the at most three stocks in one row.
        val layoutManager = GridLayoutManager(activity!!, 3, GridLayoutManager.VERTICAL, false)
        recycler_view_hot_stock.layoutManager = layoutManager
        adapter = HotStockAdapter2(activity!!)
        recycler_view_hot_stock.adapter = adapter
        adapter?.listener = object : HotStockAdapter2.OnHotStockClickListener {
            override fun onItemClick(position: Int, stock: Stock) {
                // Only the first item needs a logged-in user; a logged-out tap starts login with
                // source "other" and drops the click, so it is not carried out after login.
                if (position == 0) {
                    val userHelper = UserHelper.getInstance()
                    if (!userHelper.isLogin) {
                        FreeLoginManager.getInstance().loginWithSource(activity, "other");
                    } else {
                        openStockDetail(stock)
                    }
                } else {
                    openStockDetail(stock)
                }

            }

            override fun onAddClick(position: Int, stock: Stock) {
                // Same login rule as onItemClick: only position 0 is gated, and a logged-out tap
                // starts login without adding the stock.
                if (position == 0) {
                    val userHelper = UserHelper.getInstance()
                    if (!userHelper.isLogin) {
                        FreeLoginManager.getInstance().loginWithSource(activity, "other");
                    } else {
                        addOptionalStock(stock)
                    }
                } else {
                    addOptionalStock(stock)
                }
            }
        }
    }

    private fun addOptionalStock(stock: Stock) {
        //处理自选码
        if (stock != null && !TextUtils.isEmpty(stock.market) && TextUtils.isEmpty(stock.exchange)) {
            if (QuoteUtils.isShanghai(stock)) {
                stock.exchange = "SHA"
            }
            if (QuoteUtils.isShenzhen(stock)) {
                stock.exchange = "SZA"
            }
        }

        //添加自选
        OptionalStockCache.addStock(stock)
        trackAddOptional(stock)
    }

    private fun trackAddOptional(stock: Stock) {
        // Sends two events per add: a generic click event, then an add_optional event carrying the
        // stock's quote type, market category, name and code.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_jiazixuan_stockdetail_page")
                .track()
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("add_optional")
                .withParam("select_source", "stock_page")
                .withParam("source", "optional_topstock")
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .withParam("title", stock.name)
                .withParam("code", stock.getCode())
                .track()
    }

    /**
     * Until this is called, the hide buttons and HideHotStockEvent have no effect.
     */
    fun setListener(hotStockFragmentListener: HotStockFragmentListener) {
        this.listener = hotStockFragmentListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribeQuote()
        EventBus.getDefault().unregister(this)
    }

    private fun openStockDetail(stock: Stock) {
        // US index codes and HK index codes get their own index intents, and every other code
        // opens the generic detail page; all three are tagged with source "optional_topstock".
        if (QuoteUtils.isUsIndexCode(stock.getMarketCode())) {
            activity!!.startActivity(QuotationDetailActivity.createUsIndexIntent(activity, QuoteUtils.toUsIndex(stock), "optional_topstock"))
        } else if (QuoteUtils.isHkIndexCode(stock.getMarketCode())) {
            activity!!.startActivity(QuotationDetailActivity.createHkIndexIntent(activity, QuoteUtils.toHkIndex(stock), "optional_topstock"))
        } else {
            activity!!.startActivity(QuotationDetailActivity.createIntent(activity!!, stock, "optional_topstock"))
        }
    }
}
