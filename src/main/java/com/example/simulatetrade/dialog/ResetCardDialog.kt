/*
 * A reset confirmation with fixed text. Cancel only closes it, and confirm calls resetListener
 * before closing.
 */
package com.example.simulatetrade.dialog

import android.content.Context
import android.os.Bundle
import com.example.simulatetrade.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog
import kotlinx.android.synthetic.main.dialog_reset.*

/**
 * 重置dialog
 *
 */
class ResetCardDialog(context: Context) : BaseDialog(context) {
    // Must be assigned before the confirm tap, or it throws UninitializedPropertyAccessException.
    lateinit var resetListener:()->Unit
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reset)
        tv_left.setOnClickListener {
            dismiss()
        }
        tv_right.setOnClickListener {
            resetListener.invoke()
            dismiss()
        }
    }
}
