package com.soltetec.newstar.module.quote.detail.pankou

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Explains the fields of the A-share pankou panel.
 */
class PankouDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("盘口说明")
            .setMessage("今开、最高、最低、昨收、成交量、成交额、换手率、振幅等为当日交易数据。")
            .setPositiveButton("知道了", null)
            .create()
}
