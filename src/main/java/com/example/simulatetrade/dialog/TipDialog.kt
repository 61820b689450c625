/*
 * Shows an order tip, with optional text, and a single button. That button calls sureListener and
 * then closes the dialog.
 */
package com.example.simulatetrade.dialog

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import com.example.simulatetrade.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog
import kotlinx.android.synthetic.main.prompt_order.*

/**
 * 下单提示
 *
 */
class TipDialog(context: Context, private val content: String?) : BaseDialog(context) {

    // Must be assigned before the button is tapped, since the only button invokes it.
    lateinit var sureListener:()->Unit
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.prompt_order)
        // A null content keeps the layout's own text.
        content?.run {
            tv_content.text = content
        }
        findViewById<RelativeLayout>(R.id.rl_know).setOnClickListener {
            sureListener.invoke()
            dismiss()
        }
    }
}
