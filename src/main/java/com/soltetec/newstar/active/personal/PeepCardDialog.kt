/*
 * Shows a confirmation dialog with the remaining card count and runs the onConfirm callback only
 * when the confirm button is tapped.
 */
package com.soltetec.newstar.active.personal

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.soltetec.newstar.active.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

class PeepCardDialog(activity: Activity, private val cardCount: Int,val onConfirm:()->Unit) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_confirm_card)

        // Outside touches and back are both disabled, so the dialog closes only through its cancel
        // or confirm button.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val tvCardNum = findViewById<TextView>(R.id.tv_available_card)
        tvCardNum.text = "剩余偷窥卡数量：" + cardCount

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener{
            // The callback runs before the dialog is dismissed.
            onConfirm.invoke()
            dismiss()
        }

    }
}
