/*
 * Binds each DelegateOrder to one row of item_delegate_order for the cancel-order list. It fills
 * in the trade direction, name, time, price and quantity, and exposes the row's cancel button as a
 * child-click target for the adapter's listener.
 */
package com.example.simulatetrade.cancelorder

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.R
import com.example.simulatetrade.utils.DateUtils2
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import kotlinx.android.synthetic.main.item_delegate_order.view.*

class CancelOrderAdapter : BaseQuickAdapter<DelegateOrder, BaseViewHolder>(R.layout.item_delegate_order) {

    public override fun convert(holder: BaseViewHolder, item: DelegateOrder) {
        bindItem(holder, item)
    }

    // Every view is written on each bind, and the else branch clears both text and background, so
    // a recycled row never keeps what the previous order put there.
    protected fun bindItem(holder: BaseViewHolder, item: DelegateOrder) {
        holder.itemView.apply {
            // 0 = buy, 1 = sell
            when (item.tradeWay) {
                0 -> {
                    tv_trade_way.text = "买"
                    tv_trade_way.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_trade_way_buy)
                }
                1 -> {
                    tv_trade_way.text = "卖"
                    tv_trade_way.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_trade_way_sell)
                }
                else -> {
                    tv_trade_way.text = ""
                    tv_trade_way.background = null
                }
            }
            // Each nullable field falls back to the same "- -" placeholder, and time and price are
            // formatted only when present.
            tv_name.text = item.stockName ?: "- -"
            tv_time.text = item.createTime?.let { DateUtils2.formatTime(it) } ?: "- -"
            tv_price.text = item.planTradePrice?.let { NumberFormatter2.formatPrice(it)  } ?: "- -"
            tv_count.text = item.planTradeNum?.toString() ?: "- -"
        }
        // Registers btn_cancel so its taps reach the adapter's onItemChildClickListener together
        // with this row's position.
        holder.addOnClickListener(R.id.btn_cancel)
    }
}
