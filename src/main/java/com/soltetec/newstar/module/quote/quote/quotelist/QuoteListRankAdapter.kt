/*
 * Binds rank rows. The value column depends on the column name of the RankSortConfig given to
 * setSortConfig, and each row tap goes to the single click listener.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.support.utils.orDashes

/**
 * Rows of a rank list: market label, name, code, price and the tab's value column (change
 * percent, volume or market value).
 */
class QuoteListRankAdapter : BaseQuickAdapter<SimpleQuote, BaseViewHolder>(R.layout.item_quote_list_rank, ArrayList()) {

    /**
     * Until a config is set, the value column shows the change percent.
     */
    private var sortConfig: RankSortConfig = RankSortConfig("涨幅榜", columnName = "涨跌幅")
    private var clickListener: ((item: SimpleQuote, position: Int) -> Unit)? = null

    /**
     * This method and setOnQuoteItemClick set the same listener, so whichever is called last wins.
     */
    fun setClickListener(listener: (item: SimpleQuote, position: Int) -> Unit) {
        clickListener = listener
    }

    fun setOnQuoteItemClick(listener: (item: SimpleQuote, position: Int) -> Unit) {
        clickListener = listener
    }

    fun setSortConfig(config: RankSortConfig) {
        sortConfig = config
    }

    override fun convert(helper: BaseViewHolder, item: SimpleQuote) {
        val context = helper.itemView.context
        // The listener reads the holder's layout position when tapped, so it reports where the row
        // is at that moment.
        helper.itemView.click {
            clickListener?.invoke(item, helper.layoutPosition)
        }
        helper.setImageResource(R.id.iv_tag, StockFormatter.getMarketLabelRes(item.exchange))
        helper.setText(R.id.tv_name, item.name.orDashes())
        helper.setText(R.id.tv_code, item.code)
        helper.setText(R.id.tv_price, StockFormatter.formatChange(item.exchange, item.price))
        // "成交量" shows total volume, and "市值" shows total shares times price (1,000,000 shares at
        // 12.5 gives 12,500,000 before formatting). Any other name shows the change rate.
        helper.setText(R.id.tv_percent, when (sortConfig.columnName) {
            "成交量" -> StockFormatter.formatLargeNumber(item.totalVolume)
            "市值" -> StockFormatter.formatLargeNumber(item.totalShare * item.price)
            else -> StockFormatter.formatRate(item.percent)
        })
        // The price and value columns both take their color from the change percent, whatever the
        // column shows.
        helper.setTextColor(R.id.tv_price, StockFormatter.getChangeColor(context, item.percent))
        helper.setTextColor(R.id.tv_percent, StockFormatter.getChangeColor(context, item.percent))
    }
}
