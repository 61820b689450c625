/*
 * A confirmation dialog for cancelling an order. It shows the name, quantity, price and their
 * product. It calls the listener only when the confirm button is tapped.
 */
package com.example.simulatetrade.dialog

import android.content.Context
import android.os.Bundle
import com.example.simulatetrade.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog
import kotlinx.android.synthetic.main.cancel_confirm_dialog.*
import java.math.BigDecimal

/**
 * 取消订单dialog
 *
 */
class CancelOrderDialog(context: Context, private var name: String, private var amount: String, private var price: String,  listener: () -> Unit) : BaseDialog(context) {
    val listener = listener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cancel_confirm_dialog)
        // Exact decimal product of the two strings: amount "100" and price "12.50" give "1250.00".
        // A non-numeric string throws NumberFormatException here, when the dialog is created.
        val totalMoney = BigDecimal(amount).multiply(BigDecimal(price)).toString()
        tvName?.text = name
        //数量
        tvAmount?.text = amount
        //合计
        all_money?.text = totalMoney
        //委托价格
        tvPrice?.text = price
        //返回
        left.setOnClickListener {
            dismiss()
        }
        right.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            listener.invoke()
            dismiss()
        }

    }
}
