/*
 * Shows the voyeur_card_dialog layout as a dialog that closes itself when the rl_know layout is
 * tapped.
 */
package com.soltetec.newstar.active.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.RelativeLayout
import com.soltetec.newstar.active.R

class RewardCardDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.voyeur_card_dialog)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<RelativeLayout>(R.id.rl_know).setOnClickListener { dismiss() }
    }
}
