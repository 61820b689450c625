/*
 * Fills the same rank-row layout through BaseReportAdapter and ItemViewHolder, with no click
 * handling. It also differs in two more ways: the name is set as is, and only the percent is
 * colored by sign, while the price always uses one fixed dark color.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.starmarket.adapter

import android.graphics.Color
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseReportAdapter
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.support.widget.ItemViewHolder

class RankItemAdapter : BaseReportAdapter<SimpleQuote>() {


    override fun getLayoutId(): Int = R.layout.item_quote_list_rank

    override fun convert(helper: ItemViewHolder, item: SimpleQuote) {
        helper.itemView.context.run {
            helper.setImageResource(R.id.iv_tag, StockFormatter.getMarketLabelRes(item.exchange))
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_code, item.code)
            helper.setText(R.id.tv_price, StockFormatter.formatChange(item.exchange, item.price))
            helper.setText(R.id.tv_percent, StockFormatter.formatRate(item.percent))
            // The price color ignores the change direction, unlike the percent on the next line.
            helper.setTextColor(R.id.tv_price, Color.parseColor("#091428"))
            helper.setTextColor(R.id.tv_percent, StockFormatter.getChangeColor(this, item.percent))
        }
    }
}
