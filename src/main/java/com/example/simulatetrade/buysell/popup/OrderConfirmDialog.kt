package com.example.simulatetrade.buysell.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.simulatetrade.R
import com.lorneza.data.Stock
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog
import java.math.RoundingMode

/**
 * 委托确认弹窗: shows the order (stock, direction, price, quantity and amount) before it is sent.
 * Confirm runs the click listener and closes; cancel only closes. A market order (orderType 1)
 * shows 市价 as its price; its amount is reckoned at the latest price it was given.
 */
class OrderConfirmDialog(
    context: Context,
    private val stock: Stock,
    private val num: String,
    private val price: String,
    private val isBuy: Boolean,
    private val orderType: Int
) : BaseDialog(context) {

    private var confirmListener: View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_confirm)
        findViewById<TextView>(R.id.tv_confirm_title).text =
            context.getString(if (isBuy) R.string.simtrade_confirm_buy else R.string.simtrade_confirm_sell)
        findViewById<TextView>(R.id.tv_confirm_name).text = "${stock.name ?: ""} ${stock.symbol ?: ""}"
        findViewById<TextView>(R.id.tv_confirm_price).text =
            if (orderType == 1) context.getString(R.string.simtrade_market_price) else price
        findViewById<TextView>(R.id.tv_confirm_num).text = num
        findViewById<TextView>(R.id.tv_confirm_amount).text = amount()
        findViewById<View>(R.id.tv_confirm_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm_ok).apply {
            text = context.getString(if (isBuy) R.string.simtrade_confirm_buy else R.string.simtrade_confirm_sell)
            setOnClickListener {
                confirmListener?.onClick(it)
                dismiss()
            }
        }
    }

    /**
     * price × num to two decimals, e.g. "12.34" × "200" gives "2468.00".
     */
    private fun amount(): String {
        val p = price.toBigDecimalOrNull() ?: return "--"
        val n = num.toBigDecimalOrNull() ?: return "--"
        return p.multiply(n).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
