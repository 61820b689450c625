/*
 * Binds SimpleQuote rows into the rank-list row layout. Each row shows a market tag, a name, a
 * code, a price and a percent, and the price and percent are both colored by the sign of percent
 * through StockFormatter. A click on a row passes the item and its current position to
 * clickListener.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.starmarket.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.support.utils.orDashes

/**
 * 行情列表 - 涨跌幅排行
 */
class QuoteListKCPercentAdapter(private val sortConfig: RankSortConfig = defaultSortConfig) : BaseQuickAdapter<SimpleQuote, BaseViewHolder>(R.layout.item_quote_list_rank, ArrayList()) {

    /**
     * Must be assigned before any row is clicked, because reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var clickListener: (item: SimpleQuote, position: Int) -> Unit

    override fun convert(helper: BaseViewHolder, item: SimpleQuote) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SimpleQuote) {
        helper.itemView.context.run {
            helper.itemView.click() {
                // layoutPosition is read when the click happens, not at bind time, so the position
                // still matches after rows shift.
                clickListener(item, helper.layoutPosition)
            }
            helper.setImageResource(R.id.iv_tag, StockFormatter.getMarketLabelRes(item.exchange))
            // A missing name is shown through orDashes rather than left blank.
            helper.setText(R.id.tv_name, item.name.orDashes())
            helper.setText(R.id.tv_code, item.code)
            helper.setText(R.id.tv_price, StockFormatter.formatChange(item.exchange, item.price))
            helper.setText(R.id.tv_percent, StockFormatter.formatRate(item.percent))
            // this is the item view's Context from run, which getChangeColor uses to resolve the
            // color.
            helper.setTextColor(R.id.tv_price, StockFormatter.getChangeColor(this, item.percent))
            helper.setTextColor(R.id.tv_percent, StockFormatter.getChangeColor(this, item.percent))
        }
    }

    companion object {

        private val defaultSortConfig = RankSortConfig(
            tabName = "涨幅榜",
            columnName = "涨跌幅"
        )

    }


}
