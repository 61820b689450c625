/*
 * Shows one stock's name, code, last price and price change, and keeps them live from pushed
 * quotes. bindEvents registers on EventBus and opens a quote subscription through AuthClient. Each
 * StockItem posted on the bus reaches onStockEvent, which copies matching quote data into the held
 * stock and redraws the text views through refreshQuote. Call bindEvents only after onViewCreated,
 * because refreshQuote writes to lateinit views. Pair it with unbindEvents, which unregisters from
 * the bus and cancels the subscription.
 */
package com.soltetec.newstar.module.report.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.QuoteUtils
import com.soltetec.newstar.support.utils.ValueFormatUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 研报股票
 */
class ResearchReportStockDelegate(stock: Stock) : BaseDelegate<BasePresenter<*, *>>(), View.OnClickListener {
    /**
     * 该研报关联的股票
     */
    private var stock: Stock? = null
    private lateinit var tvStockName: TextView
    private lateinit var tvStockCode: TextView
    private lateinit var tvStockPrice: TextView
    private lateinit var tvStockUpDrop: TextView
    private lateinit var tvStockUpDropPercent: TextView
    /**
     * This is the live push subscription. It is replaced on each subscribeQuote and cancelled by
     * unbindEvents.
     */
    private var quoteSubscription: QuoteSubscription? = null


    /**
     * The constructor argument is kept in a nullable field, so the code below checks it with safe
     * calls.
     */
    init {
        this.stock = stock
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val itemView = inflater.inflate(R.layout.research_report_detail_stock_layout, null, false)

        return itemView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews(rootView)
    }

    private fun initViews(itemView: View) {
        tvStockName = itemView.findViewById(com.soltetec.kepler.R.id.tv_stock_name)
        tvStockCode = itemView.findViewById(R.id.tv_stock_code)
        tvStockPrice = itemView.findViewById(R.id.tv_stock_price)
        tvStockUpDrop = itemView.findViewById(R.id.tv_stock_up_drop)
        tvStockUpDropPercent = itemView.findViewById(R.id.tv_stock_up_drop_percent)

        val tvStockDetail = itemView.findViewById<TextView>(R.id.tv_stock_detail)
        tvStockDetail.setOnClickListener(this)
    }

    /**
     * A missing last price or previous close becomes 0f. For example, with price 10.5 and prePrice
     * 10.0, the difference 0.5 picks the change colour, and all three value views get that colour.
     */
    private fun refreshQuote() {
        if (stock != null) {
            val price = stock?.dynaQuotation?.lastPrice?.toFloat() ?: 0f
            val prePrice = stock?.statistics?.preClosePrice?.toFloat() ?: 0f
            val upDrop = QuotationFormatter.formatPriceChange(price, prePrice, 2)
            val upDropPercent = QuotationFormatter.formatPriceRate(price, prePrice, 2)
            val changeColor = StockFormatter.getChangeColor(context, (price - prePrice).toDouble())

            tvStockName.text = ValueFormatUtils.orDashes(stock?.name)
            tvStockCode.text = ValueFormatUtils.orDashes(stock?.code)
            // A zero price means no last price, so dashes are shown. Otherwise the raw Float text
            // appears, for example 10.5f shows as 10.5.
            tvStockPrice.text = if (price == 0f) "--" else price.toString()
            tvStockUpDrop.text = upDrop
            tvStockUpDropPercent.text = upDropPercent

            tvStockPrice.setTextColor(changeColor)
            tvStockUpDrop.setTextColor(changeColor)
            tvStockUpDropPercent.setTextColor(changeColor)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_stock_detail -> {
                // The held stock is passed along with the literal source "other".
                context.startActivity(QuotationDetailActivity.createIntent(context, stock, "other"))
            }
        }
    }

    /**
     * This undoes bindEvents: the bus registration and the quote subscription are both released.
     */
    fun unbindEvents() {
        EventBus.getDefault().unregister(this)
        unsubscribeQuote()
    }

    /**
     * Registering more than once on the same EventBus throws, so calls must alternate with
     * unbindEvents.
     */
    fun bindEvents() {
        EventBus.getDefault().register(this)
        subscribeQuote()
    }

    private fun subscribeQuote() {
        // Any earlier subscription is cancelled first, so a repeated subscribe never leaves two
        // subscriptions open.
        quoteSubscription?.unsubscribe()
        stock?.let {
            quoteSubscription = AuthClient.subscribe(it)
        }
    }

    private fun unsubscribeQuote() {
        quoteSubscription?.unsubscribe()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        val st = stock
        val otherSt = event.stock

        if (st != null && otherSt != null && QuoteUtils.isSameStock(event, st)) {
            // Only this stock's events count (the bus carries every subscribed stock's). Only the
            // quote and statistics are copied, so name and code stay those of the original stock.
            st.dynaQuotation = otherSt.dynaQuotation
            st.statistics = otherSt.statistics
        }
        // The redraw happens for every event, matching or not, and uses the stock's current
        // values.
        refreshQuote()
    }
}
