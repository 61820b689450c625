/*
 * Dialog with the clock-in layout whose button simply dismisses it; setFansValue fills in the fans
 * text.
 */
package com.soltetec.newstar.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.MediumBoldTextView

class ClockInDialog(context: Context, themeResId: Int) : Dialog(context, R.style.BaseDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_clock_in_dialog)
        findViewById<MediumBoldTextView>(R.id.tv_i_know).setOnClickListener {
            dismiss()
        }
    }

    /**
     * This needs the layout set in onCreate, so call it only after the dialog has been created.
     */
    fun setFansValue(msg: String) {
        findViewById<TextView>(R.id.tv_fans_value).text = msg
    }
}
