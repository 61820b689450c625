/*
 * Binds deal-order records into rows of the item_query_deal layout. The adapter accepts any item
 * type, but convert fills a row only when the item is a DealOrder. It writes that order's time,
 * date, stock name, code, price, quantity and trade direction into the row's views. Each missing
 * value is shown as "- -".
 */
package com.example.simulatetrade.queryorder.deal

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.R
import com.example.simulatetrade.utils.DateUtils2
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.widget.DinBoldTextView
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder

class QueryDealAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_query_deal) {

    companion object {}

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items that are not DealOrder return early, so such a row keeps whatever its views last
        // showed.
        if (item !is DealOrder) return
        helper.itemView.run {
            // Time and date both come from the single dealTime value through DateUtils2, so a null
            // dealTime puts the placeholder in both views.
            findViewById<TextView>(R.id.tv_time).text =
                item.dealTime?.let { DateUtils2.formatTime(it) } ?: "- -"
            findViewById<TextView>(R.id.tv_date).text =
                item.dealTime?.let { DateUtils2.formatDate(it) } ?: "- -"
            findViewById<TextView>(R.id.tv_name).text = item.stockName ?: "- -"
            findViewById<TextView>(R.id.tv_code).text = item.stockCode ?: "- -"
            findViewById<DinBoldTextView>(R.id.tv_price).text =
                item.dealPrice?.let { NumberFormatter2.formatPrice(it) } ?: "- -"
            findViewById<DinBoldTextView>(R.id.tv_count).text =
                if (item.dealNum != null) item.dealNum?.toString() else "- -"

            findViewById<TextView>(R.id.tv_trade_way).run {
                // tradeWay 0 gets the buy label and drawable, and 1 gets the sell ones. Any other
                // value, including null, clears both text and background, because a recycled row
                // would otherwise keep the previous item's label and colour.
                when (item.tradeWay) {
                    0 -> {
                        text = "买"
                        background = ContextCompat.getDrawable(this@QueryDealAdapter.mContext, R.drawable.shape_bg_trade_way_buy)
                    }
                    1 -> {
                        text = "卖"
                        background = ContextCompat.getDrawable(this@QueryDealAdapter.mContext, R.drawable.shape_bg_trade_way_sell)
                    }
                    else -> {
                        text = ""
                        background = null
                    }
                }
            }
        }
    }
}
