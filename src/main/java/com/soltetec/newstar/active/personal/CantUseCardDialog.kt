/*
 * Shows a modal dialog that back presses and outside touches cannot cancel. Tapping the confirm
 * layout closes it and then runs the caller's listener.
 */
package com.soltetec.newstar.active.personal

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import com.soltetec.newstar.active.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

class CantUseCardDialog(activity: Activity, private val listener: () -> Unit) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cant_use_card)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<LinearLayout>(R.id.layout_confirm).setOnClickListener {
            // dismiss runs before the listener, so the listener starts with the dialog already
            // closed and can open another screen or dialog over it.
            dismiss()
            listener()
        }
    }
}
