/*
 * Binds deal orders into item_game_query_deal rows of a BaseQuickAdapter whose items are typed
 * Any. Each nullable order field is shown through a formatter, or as "- -" when it is null. The
 * buy or sell badge is chosen from tradeWay. Taps on tv_op are passed to whatever child-click
 * listener the owner of the adapter registers.
 */
package com.soltetec.newstar.active.personal

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.utils.DateUtils2
import com.soltetec.newstar.active.R
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.widget.DinBoldTextView
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder

class PersonalDealAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_game_query_deal) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Only DealOrder items are bound. An item of any other type returns here and receives no
        // text or click registration.
        if (item !is DealOrder) return
        helper.itemView.apply {
            // Time and date are both taken from the one dealTime value, formatted separately by
            // DateUtils2. A null dealTime shows "- -" in both views.
            findViewById<TextView>(R.id.tv_time).text =
                item.dealTime?.let { DateUtils2.formatTime(it) } ?: "- -"
            findViewById<TextView>(R.id.tv_date).text =
                item.dealTime?.let { DateUtils2.formatDate(it) } ?: "- -"
            findViewById<TextView>(R.id.tv_name).text = item.stockName ?: "- -"
            findViewById<DinBoldTextView>(R.id.tv_code).text = item.stockCode ?: "- -"
            findViewById<DinBoldTextView>(R.id.tv_price).text =
                item.dealPrice?.let { NumberFormatter2.formatPrice(it) } ?: "- -"
            findViewById<DinBoldTextView>(R.id.tv_count).text =
                item.dealNum?.toString() ?: "- -"
            // A tradeWay of 0 shows the buy label and background, and 1 shows the sell label and
            // background. Any other value clears both, so a reused row does not keep the badge
            // from its previous order.
            when (item.tradeWay) {
                0 -> {
                    findViewById<TextView>(R.id.tv_trade_way).text = "买"
                    findViewById<TextView>(R.id.tv_trade_way).background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_bg_trade_way_buy)
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_trade_way).text = "卖"
                    findViewById<TextView>(R.id.tv_trade_way).background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_bg_trade_way_sell)
                }
                else -> {
                    findViewById<TextView>(R.id.tv_trade_way).text = ""
                    findViewById<TextView>(R.id.tv_trade_way).background = null
                }
            }
        }
        // BaseQuickAdapter reports clicks on tv_op through its item-child click listener. The
        // position it passes identifies the order.
        helper.addOnClickListener(R.id.tv_op)
    }
}
