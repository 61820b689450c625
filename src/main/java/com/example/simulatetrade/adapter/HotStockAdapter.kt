/*
 * Lists stocks with name, change amount, last price and change percent, colours all three numbers
 * by the direction of the change, and sends row taps to a StockClickListener set through
 * setListener. updateStock puts a fresh quote in the data list for each row with the same
 * marketCode and requests a redraw with payload 1.
 */
package com.example.simulatetrade.adapter

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.example.simulatetrade.R
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.base.support.util.StockUtils

class HotStockAdapter(private val context: Context):BaseQuickAdapter<Stock,BaseViewHolder>(R.layout.hot_stock_item) {

    private var listener: StockClickListener? = null

    override fun convert(helper: BaseViewHolder, item: Stock) {
        bindStock(helper,item)
    }

    protected fun bindStock(helper: BaseViewHolder, stock: Stock) {
        val dynaQuotation = stock.dynaQuotation
        // A missing quote or missing statistics counts as 0, so the row is still bound and the
        // numbers are formatted from 0.
        val lastPrice = (dynaQuotation?.lastPrice ?: 0f).toFloat()
        val statistics = stock.statistics
        val preClosePrice = (statistics?.preClosePrice ?: 0f).toFloat()

        helper.setText(R.id.tv_name_stock, stock.name)
        // Change and price use the market's decimal count from StockUtils, while the percent is
        // always formatted with 2 decimals.
        helper.setText(R.id.tv_up_num, QuotationFormatter.formatChange(lastPrice, preClosePrice, StockUtils.getFixNumByMarket(stock)))
        helper.setText(R.id.tv_up_pre, QuotationFormatter.formatPrice(lastPrice, false, StockUtils.getFixNumByMarket(stock)))
        helper.setText(R.id.tv_up_num_per, QuotationFormatter.formatChangePercent(lastPrice, preClosePrice, 2))

        //涨幅染色
        val changeRate = StockColorHelper.getChangeRate(stock)
        // The colour comes from StockColorHelper's change rate rather than from the two prices
        // formatted above, and one colour is applied to all three number views.
        val color = colorForChange(changeRate)
        helper.setTextColor(R.id.tv_up_num,color)
        helper.setTextColor(R.id.tv_up_pre,color)
        helper.setTextColor(R.id.tv_up_num_per,color)

        // The click handler is set again on every bind, so a reused row reports the stock it now
        // shows; with no listener set, a tap does nothing.
        helper.setOnClickListener(R.id.ll_hot_stock) {
            listener?.onStockClick(stock)
        }
    }

    /**
     * 根据涨跌设置颜色
     */
    private fun colorForChange(change: Double): Int {
        // A positive change, a negative change and exactly zero each map to their own fixed
        // colour.
        return when {
            change > 0 -> Color.parseColor("#FFE63535")
            change < 0 -> Color.parseColor("#FF1BAA3C")
            else -> Color.parseColor("#FF61697E")
        }
    }

    fun setListener(listener: StockClickListener?) {
        this.listener = listener
    }

    interface StockClickListener {
        fun onStockClick(stock: Stock?)
    }

    /**
     * 存在参数 payload = 1 的更新
     */
    fun updateStock(newStock: Stock?) {
        // updatePos stays -1 when no row's marketCode matches, and then no redraw is requested.
        var updatePos = -1
        val data = this.data
        for ((index, stock) in data.withIndex()) {
            if (newStock?.marketCode == stock.marketCode) {
                data[index] = newStock
                updatePos = index
            }
        }
        if (updatePos != -1) {
            // The redraw covers only the last matching index; payload 1 marks it as a partial
            // update of that row.
            notifyItemChanged(updatePos, 1)
        }
    }
}
