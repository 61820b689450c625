/*
 * Adapter for the hot-search list that binds each quotation row and opens the quotation detail
 * page when a row is tapped. Subclasses reuse its binding and replace only the click handling.
 * Because the adapter is its own click listener, the tap goes to whichever onItemClick override
 * the concrete class provides.
 */
package com.soltetec.newstar.module.search.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.nortevio.ngt.quotation.data.Quotation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.SearchHistory
import com.soltetec.newstar.support.utils.toStockFromQuotation
import com.soltetec.newstar.support.utils.toStockWithEi

/**
 * 热搜 适配器
 **/
open class HotStockAdapter : BaseQuickAdapter<Quotation, BaseViewHolder>(R.layout.search_hot_stock_item), BaseQuickAdapter.OnItemClickListener {

    override fun convert(helper: BaseViewHolder, stock: Quotation) {
        bindQuotation(helper, stock)
    }

    /**
     * Setting itself as listener means subclass overrides of onItemClick receive the taps without
     * extra wiring.
     */
    init {
        onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = getItem(position)!!
        // Quotations with an exchange are converted with toStockWithEi, and the rest are built by
        // toStockFromQuotation. Both paths store the stock in search history and open the detail
        // page with the source tag "search_resoubang".
        if(!TextUtils.isEmpty(item.exchange)) {
            item.toStockWithEi().also { this@HotStockAdapter.mContext.run {
                SearchHistory.addRecent(this, it)
                startActivity(
                    QuotationDetailActivity.createIntent(
                        this, it, "search_resoubang"
                    )
                )
            }}
        }else {
            val newItems = toStockFromQuotation(item)
            // 添加股票 && 保存股票数据
            SearchHistory.addRecent(mContext, newItems)
            mContext.startActivity(QuotationDetailActivity.createIntent(mContext, newItems, "search_resoubang"))
        }
    }

    /**
     * Open so subclasses can change how a row is drawn.
     */
    protected open fun bindQuotation(helper: BaseViewHolder, stock: Quotation?) {
        helper.getView<TextView>(com.soltetec.kepler.R.id.tv_stock_name).text = stock!!.name
        // Shows the code joined to the market label, for example "600000" plus whatever
        // resolveMarket returns for its market and exchange.
        helper.getView<TextView>(R.id.tv_stock_code).text = stock.code + "." + StockFormatter.resolveMarket(stock.market, stock.exchange)
    }
}
