package com.example.simulatetrade.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.example.simulatetrade.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

/**
 * 下单提示: a notice with one acknowledge button, shown when the server refuses an order for a
 * reason the user should read rather than a passing toast.
 */
class MessageDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_simulate_message)
        findViewById<TextView>(R.id.tv_message_confirm).setOnClickListener {
            dismiss()
        }
    }
}
