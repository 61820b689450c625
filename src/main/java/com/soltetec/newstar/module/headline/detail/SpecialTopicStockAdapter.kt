/*
 * Binds each Stock to a tag showing its name and price change. A tap anywhere on the tag is passed
 * to the function set by setOnStockClickListener. Nothing happens while no function is set.
 */
package com.soltetec.newstar.module.headline.detail

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.PriceFormatter
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter

/**
 * Description: 专题资讯下的相关股票标签：股票名和涨跌幅，点击打开个股。
 */
class SpecialTopicStockAdapter : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_special_topic_stock) {

    private var stockClickListener: ((Stock) -> Unit)? = null

    fun setOnStockClickListener(listener: (Stock) -> Unit) {
        stockClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: Stock) {
        helper.setText(com.soltetec.kepler.R.id.tv_stock_name, item.name ?: "--")
        // Text and colour come from different sources. The text uses last price against previous
        // close, both taken as 0 when missing. The colour uses StockColorHelper's change rate of
        // the whole Stock.
        val changeView = helper.getView<TextView>(R.id.tv_stock_percent)
        // A stock without a quote yet shows a zero change.
        changeView.text = PriceFormatter.formatChange(item.dynaQuotation?.lastPrice?.toFloat() ?: 0f,
                item.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
        changeView.setTextColor(StockFormatter.getChangeColor(helper.itemView.context, StockColorHelper.getChangeRate(item)))
        // The listener is read at tap time, so one set after the rows are bound still applies.
        helper.itemView.setOnClickListener { stockClickListener?.invoke(item) }
    }
}
