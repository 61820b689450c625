/*
 * Binds each hot-stock row with the stock's name, price, signed price change and change rate, and
 * colours all three numbers by the sign of one value, profit. Clicks go to clickListener with the
 * bound item; the host assigns the listener and feeds the list.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.httpprovider.data.GMHotStock

/**
 * 热门个股列表适配器
 */
private class GMHotStockAdapter : BaseQuickAdapter<GMHotStock, BaseViewHolder>(
    R.layout.item_quote_list_gm_stock, ArrayList<GMHotStock>()){

    /**
     * Read only when a row is tapped, so it must be set before the list becomes interactive, or
     * the tap throws.
     */
    lateinit var clickListener: (GMHotStock) -> Unit

    override fun convert(helper: BaseViewHolder, item: GMHotStock) {
        val view = helper.itemView
        val context = view.context

        helper.itemView.setOnClickListener(){clickListener(item)}

        // An empty name falls back to "--".
        helper.setText(R.id.tv_stock_name, if (item.name.isNotEmpty()) item.name else "--")
        helper.setText(R.id.tv_stock_price, StockFormatter.formatChange(item.exchange, item.price))
        helper.setText(R.id.tv_stock_diff, StockFormatter.formatChangeWithSign(item.exchange, item.diff))
        helper.setText(R.id.tv_stock_profit, StockFormatter.formatRate(item.formatProfit))


        // Price, diff and rate share this one colour, so a row never mixes up and down colours
        // even if diff and profit disagree in sign.
        val changeColor = StockFormatter.getChangeColor(context, item.profit)
        helper.setTextColor(R.id.tv_stock_price, changeColor)
        helper.setTextColor(R.id.tv_stock_diff, changeColor)
        helper.setTextColor(R.id.tv_stock_profit, changeColor)
    }

}
