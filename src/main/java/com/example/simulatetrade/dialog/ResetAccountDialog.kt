/*
 * A confirmation dialog with replaceable text. Cancel only closes it, and confirm calls
 * sureListener before closing.
 */
package com.example.simulatetrade.dialog

import android.content.Context
import android.os.Bundle
import com.example.simulatetrade.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog
import kotlinx.android.synthetic.main.dialog_cancel_order.*

/**
 * 确认dialog，可设置提示内容
 *
 */
class ResetAccountDialog(context: Context, private val content: String?) : BaseDialog(context) {

    // Must be assigned before the confirm button is tapped, or the tap throws
    // UninitializedPropertyAccessException.
    lateinit var sureListener:()->Unit
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_order)
        // A null content keeps the text defined in the layout.
        content?.run {
            tv_content.text = content
        }
        tv_left.setOnClickListener {
            dismiss()
        }
        tv_right.setOnClickListener {
            sureListener.invoke()
            dismiss()
        }
    }
}
