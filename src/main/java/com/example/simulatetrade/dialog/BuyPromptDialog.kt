/*
 * Shows the fixed buy prompt layout with one acknowledge button that only closes the dialog and
 * passes nothing back.
 */
package com.example.simulatetrade.dialog

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import com.example.simulatetrade.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

/**
 * 买入提示dialog
 */
class BuyPromptDialog(context: Context) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_prompt_order)
        findViewById<RelativeLayout>(R.id.rl_know).setOnClickListener {
            dismiss()
        }
    }
}
