/*
 * Binds each list item to the item_query_delegate layout as one delegated-order row. Every
 * DelegateOrder field is found by view id and written in, with "- -" shown wherever the field is
 * null. The trade direction code sets both a label and a background drawable.
 */
package com.example.simulatetrade.queryorder.delegate

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.R
import com.example.simulatetrade.utils.DateUtils2
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.widget.DinBoldTextView
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder

class QueryDelegateAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_query_delegate) {

	/**
	 * These are the codes compared against DelegateOrder.tradeWay; any other value takes the blank
	 * branch in convert.
	 */
	companion object {
		private val TRADE_WAY_BUY = 0
		private val TRADE_WAY_SELL = 1
	}

	override fun convert(helper: BaseViewHolder, item: Any) {
		// Items that are not a DelegateOrder return here without any view being written.
		if (item !is DelegateOrder) {
			return
		}
		helper.itemView.apply {
			val tvDate = findViewById<TextView>(R.id.tv_date)
			// createTime goes through DateUtils2 only when it is non-null.
			tvDate.text = item.createTime?.let {
				DateUtils2.formatDate(it)
			} ?: "- -"
			val tvName = findViewById<TextView>(R.id.tv_name)
			tvName.text = item.stockName ?: "- -"
			val tvDelegatePrice = findViewById<DinBoldTextView>(R.id.tv_delegate_price)
			tvDelegatePrice.text = item.planTradePrice?.let {
				NumberFormatter2.formatPrice(it)
			} ?: "- -"

			val tvDealPrice = findViewById<DinBoldTextView>(R.id.tv_deal_price)
			tvDealPrice.text = item.dealPrice?.let {
				NumberFormatter2.formatPrice(it)
			} ?: "- -"

			val tvDealCount = findViewById<DinBoldTextView>(R.id.tv_deal_count)
			tvDealCount.text = item.dealNum?.toString() ?: "- -"

			val tvDelegateCount = findViewById<DinBoldTextView>(R.id.tv_delegate_count)
			tvDelegateCount.text = item.planTradeNum?.toString() ?: "- -"

			val tvState = findViewById<TextView>(R.id.tv_state)
			// tradeStateText is assigned as it is, with no "- -" fallback, unlike the fields
			// above.
			tvState.text = item.tradeStateText

			val tvTradeWay = findViewById<TextView>(R.id.tv_trade_way)
			when (item.tradeWay) {
				TRADE_WAY_BUY -> {
					tvTradeWay.text = "买"
					tvTradeWay.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_trade_way_buy)
				}

				TRADE_WAY_SELL -> {
					tvTradeWay.text = "卖"
					tvTradeWay.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_trade_way_sell)
				}

				else -> {
					// Text and background are both cleared so that a recycled row that last showed
					// a buy or sell entry does not keep its label or drawable.
					tvTradeWay.text = ""
					tvTradeWay.background = null
				}
			}
		}

	}
}
