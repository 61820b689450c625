/*
 * Builds a row of equal-width cells, one per given index, each backed by a Stock that holds its
 * latest quote. onResume registers on the EventBus and subscribes those stocks to live quotes.
 * Each incoming StockItem updates the matching stock and redraws its cell, and onPause and
 * onDestroy drop both the registration and the subscription. createView has to run before
 * onResume, since the subscription covers only the stocks already in cells.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.mvp.framework.view.ViewDelegate
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.QuoteUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The market indexes over the 沪深 list, side by side, each with its last price and change; live
 * while the host is resumed. A tap opens the index's quote page.
 */
class IndexDelegate(private val indexes: List<MarketIndexCode>) : ViewDelegate<Presenter<*, *>>() {

    /**
     * Pairs each index's Stock with its cell, in the order of indexes.
     */
    private val cells = ArrayList<Pair<Stock, TextView>>()
    private var subscription: QuoteSubscription? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val row = LinearLayout(inflater.context)
        row.orientation = LinearLayout.HORIZONTAL
        indexes.forEach { index ->
            val stock = Stock().apply {
                name = index.displayName
                symbol = index.code
                market = index.market
                exchange = index.exchange
            }
            val cell = TextView(inflater.context).apply {
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    context.startActivity(QuotationDetailActivity.createStockIntentWithSource(context, stock, "market_index"))
                }
            }
            cells.add(stock to cell)
            row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // This first draw runs before any quote arrives, so the price shows "--".
            bind(stock, cell)
        }
        return row
    }

    private fun bind(stock: Stock, cell: TextView) {
        val percent = QuoteUtils.getUpDownPercent(stock).toDouble()
        // With no quote the price is "--"; otherwise it has two decimals, e.g. 3021.456 shows as
        // 3021.46.
        val price = if (stock.dynaQuotation == null) "--" else String.format("%.2f", stock.lastPrice)
        cell.text = "${stock.name}\n$price\n${StockFormatter.formatRate(percent)}"
        cell.setTextColor(StockFormatter.getChangeColor(cell.context, percent))
    }

    fun onResume() {
        // The isRegistered check keeps a second resume from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Dropping the old subscription first leaves at most one live subscription.
        subscription?.unsubscribe()
        subscription = AuthClient.subscribe(cells.map { it.first })
    }

    fun onPause() {
        EventBus.getDefault().unregister(this)
        subscription?.unsubscribe()
        subscription = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(item: StockItem) {
        val incoming = item.stock ?: return
        // Matches on market code, ignoring case, and updates only the first match; events for
        // other stocks are ignored.
        cells.firstOrNull { it.first.marketCode.equals(incoming.marketCode, ignoreCase = true) }?.let { (stock, cell) ->
            stock.dynaQuotation = incoming.dynaQuotation ?: stock.dynaQuotation
            stock.statistics = incoming.statistics ?: stock.statistics
            bind(stock, cell)
        }
    }

    override fun onDestroy() {
        onPause()
        super.onDestroy()
    }

    companion object {
        /**
         * Cells appear left to right in this order.
         */
        fun defaultIndexList(): List<MarketIndexCode> = listOf(MarketIndexCode.SH, MarketIndexCode.SZ, MarketIndexCode.CY)
    }
}
