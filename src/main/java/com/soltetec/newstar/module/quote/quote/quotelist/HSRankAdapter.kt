/*
 * Binds rows of a Shanghai/Shenzhen ranking list: a market tag image, name, code, latest price and
 * one extra column whose text and colour depend on the request's allAEi value. The request is
 * fixed for the adapter's lifetime, so every row in one list takes the same branch. The host sets
 * clickListener, which receives the tapped quote.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.httpprovider.data.HSRankQuote
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest

/**
 * 沪深A股：排行列表适配器
 */
class HSRankAdapter(private val request: HSRankQuoteRequest) : BaseQuickAdapter<HSRankQuote, BaseViewHolder>(
        R.layout.item_quote_list_hs_rank, ArrayList<HSRankQuote>()) {

    /**
     * Invoked from the click handler, so it must be assigned before any row can be tapped.
     */
    lateinit var clickListener: (HSRankQuote) -> Unit

    override fun convert(helper: BaseViewHolder, item: HSRankQuote) {
        val view = helper.itemView
        val context = view.context
        view.click { clickListener(item) }

        // The tag image is chosen by StockFormatter from the quote's exchange.
        helper.setImageResource(
                R.id.iv_tag,
                StockFormatter.getMarketLabelRes(item.exchange)
        )

        helper.setText(R.id.tv_name, item.securityName)
        helper.setText(R.id.tv_code, item.code)


        helper.setText(R.id.tv_price, StockFormatter.formatChange(item.exchange, item.lsPri))

        // With allAEi 1101 both price and percent follow the sign of rate; otherwise the price
        // colour comes from the price move itself, e.g. lsPri 10.5 and preClPri 10.0 give 0.5, a
        // rising colour.
        if (request.allAEi == 1101){
            helper.setTextColor(
                    R.id.tv_price,
                    StockFormatter.getChangeColor(context, item.rate)
            )
            helper.setTextColor(
                    R.id.tv_percent,
                    StockFormatter.getChangeColor(context, item.rate)
            )
        } else {
            helper.setTextColor(
                    R.id.tv_price,
                    StockFormatter.getChangeColor(context, item.lsPri - item.preClPri)
            )
            helper.setTextColor(R.id.tv_percent, Color.parseColor(""))
        }

        // The percent column shows FormatRate as a rate when allAEi is 1101, the raw rate as a
        // number when it is 1000004, and FormatRate through formatNumber with 2 and an empty
        // suffix for any other value.
        if (request.allAEi == 1101) {
            helper.setText(
                    R.id.tv_percent,
                    StockFormatter.formatRate(item.FormatRate))
        } else if (request.allAEi == 1000004) {
            helper.setText(R.id.tv_percent, StockFormatter.formatNumber(item.rate))
        }else{
            helper.setText(R.id.tv_percent, StockFormatter.formatNumber(item.FormatRate, 2, ""))
        }
    }

}
