package com.example.simulatetrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.R
import com.lorneza.data.Stock

/**
 * 自选股弹窗 股票列表
 */
class SelectPopAdapter( private val selectedStock: Stock?):BaseQuickAdapter<Stock,BaseViewHolder>(R.layout.pop_select_item){

    private var listener: StockSelectListener? = null

    override fun convert(helper: BaseViewHolder, item: Stock) {
        bindStock(helper,item)
    }

    protected fun bindStock(helper: BaseViewHolder, stock: Stock) {
        // Only the row whose symbol equals the preselected stock's is highlighted; a null symbol
        // or no selection keeps the default background.
        // A recycled row drops an earlier highlight first; the row layout has no background.
        helper.setBackgroundRes(R.id.rl_select_item, 0)
        if (selectedStock != null && stock.symbol != null) {
            if (stock.symbol == selectedStock.symbol) {
                helper.setBackgroundRes(R.id.rl_select_item, R.drawable.bg_my_select_pop)
            }
        }
        helper.setText(R.id.tv_code, stock.symbol)
        helper.setText(R.id.tv_name, stock.name)
        // The listener is looked up on click, so it may be set after binding.
        helper.setOnClickListener(R.id.rl_select_item){
            listener?.onStockSelect(stock)
        }
    }


    fun setListener(listener: StockSelectListener) {
        this.listener = listener
    }

    interface StockSelectListener {
        fun onStockSelect(stock: Stock)
    }
}
