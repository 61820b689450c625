/*
 * Binds each hot-plate row: it shows the plate's name and change rate plus the name, price and
 * rate of the plate's top-rising stock, colours the numbers by the sign of their raw values, and
 * reports clicks with the row's position. The host sets clickListener and supplies the data;
 * convert runs for each visible row.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.httpprovider.data.GMHotPlate

/**
 * 热门板块列表适配器
 */
private class GMHotPlateAdapter : BaseQuickAdapter<GMHotPlate, BaseViewHolder>(
        R.layout.item_quote_list_gm_plate, ArrayList<GMHotPlate>()){

    /**
     * Must be assigned before the user can tap a row; it is read only when the click lambda runs,
     * so an unset listener throws then.
     */
    lateinit var clickListener: (GMHotPlate, Int) -> Unit

    override fun convert(helper: BaseViewHolder, item: GMHotPlate) {
        val view = helper.itemView
        val context = view.context

        // layoutPosition is read inside the lambda at click time, so the position passed reflects
        // the row's current place after inserts or removals.
        helper.itemView.setOnClickListener{ clickListener(item, helper.layoutPosition) }

        // A null or empty plate name shows "--".
        helper.setText(R.id.tv_plate_name, if (item.name.isNullOrEmpty()) "--" else item.name)
        helper.setText(R.id.tv_plate_profit, StockFormatter.formatRate(item.formatProfit))

        helper.setText(R.id.tv_top_name, item.maxUp.maxUpInstruName)
        helper.setText(R.id.tv_top_price, StockFormatter.formatChange(item.exchange, item.maxUp.maxUpLastPrice))
        helper.setText(R.id.tv_top_profit, StockFormatter.formatRate(item.maxUp.formatProfit))


        // Colours come from the raw profit and maxUp values, while the texts use the preformatted
        // fields.
        val changeColor = StockFormatter.getChangeColor(context, item.profit)
        helper.setTextColor(R.id.tv_plate_profit, changeColor)
        val topStockColor = StockFormatter.getChangeColor(context, item.maxUp.maxUp)
        helper.setTextColor(R.id.tv_top_price, topStockColor)
        helper.setTextColor(R.id.tv_top_profit, topStockColor)
    }

}
