/*
 * Shows the join_game_success layout as a dialog. Tapping tv_goto runs the caller's gotoListener
 * first and then dismisses the dialog.
 */
package com.soltetec.newstar.provider.dialog

import android.content.Context
import android.os.Bundle

import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.MediumBoldTextView
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

class JoinGameSuccessDialog(context: Context, val gotoListener: (() -> Unit)) : BaseDialog(context) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.join_game_success)
        findViewById<MediumBoldTextView>(R.id.tv_goto).setOnClickListener {
            gotoListener.invoke()
            dismiss()
        }
    }

}
