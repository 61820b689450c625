/*
 * Builds its view in onCreateDialog from the two public lists: a horizontal layout with one
 * equal-width vertical column per list, and in each column one row per PanKouData with a grey
 * title and a value coloured by its colorRes. The result is wrapped in an AlertDialog with a title
 * and a button that only closes it.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

/**
 * The full pankou panel: [firstList] and [secondList] side by side, each item a title and its
 * value in the item's colour. The holder fills both lists before the dialog is shown.
 */
class PankouDialog : DialogFragment() {

    /**
     * Read only when the dialog is created, so items added after it is shown do not appear; the
     * lists are not saved in the instance state.
     */
    val firstList = ArrayList<PanKouData>()
    val secondList = ArrayList<PanKouData>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.HORIZONTAL
        // 16dp in pixels; each row takes a quarter of it above and below and half at the end, e.g.
        // 48, 12 and 24 px at density 3.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        content.setPadding(padding, padding, padding, padding)
        for (list in listOf(firstList, secondList)) {
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            for (item in list) {
                val row = LinearLayout(context)
                row.orientation = LinearLayout.HORIZONTAL
                row.setPadding(0, padding / 4, padding / 2, padding / 4)
                val title = TextView(context)
                title.text = item.title
                title.setTextColor(0xFF999999.toInt())
                val value = TextView(context)
                value.text = item.value
                value.gravity = Gravity.END
                value.setTextColor(ContextCompat.getColor(context, item.colorRes))
                row.addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                row.addView(value, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                column.addView(row)
            }
            content.addView(column, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        return AlertDialog.Builder(context)
            .setTitle("盘口")
            .setView(content)
            .setPositiveButton("知道了", null)
            .create()
    }
}
