/*
 * Builds the order-type drop-down on the first show() and reuses the same window afterwards, since
 * createWindow stores it in popupWindow. Each pick reports 0 or 1 and then closes the popup. Every
 * close, by a pick or by a touch outside, reports rotateArrowDown through the dismiss listener.
 * The listener is read only when a click or close happens, so setListener may be called after
 * show().
 */
package com.example.simulatetrade.buysell.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.example.simulatetrade.R

/**
 * 委托方式弹窗: drops down below the order type row and offers 限价委托 (0) and 市价委托 (1).
 * The choice goes to [Listener.onOrderTypeChanged]; the row's arrow turns up while the popup is
 * open and back down when it closes.
 */
class DelegationPopup(private val context: Context?, private val anchor: View) {

    interface Listener {
        fun onOrderTypeChanged(position: Int)

        fun rotateArrowUp()

        fun rotateArrowDown()
    }

    private var listener: Listener? = null
    private var popupWindow: PopupWindow? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun show() {
        // With a null context no window is built, and show() does nothing, not even turn the
        // arrow.
        val window = popupWindow ?: createWindow() ?: return
        if (window.isShowing) {
            return
        }
        // The width is read again on each show, so the popup follows the anchor's current width.
        window.width = anchor.width
        window.showAsDropDown(anchor)
        listener?.rotateArrowUp()
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    private fun createWindow(): PopupWindow? {
        val ctx = context ?: return null
        val content = LayoutInflater.from(ctx).inflate(R.layout.pop_delegation_type, null, false)
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        // ColorDrawable(0) is a transparent background, shown together with the outside-touch
        // setting.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setOnDismissListener {
            listener?.rotateArrowDown()
        }
        content.findViewById<TextView>(R.id.tv_delegation_limit).setOnClickListener {
            listener?.onOrderTypeChanged(0)
            window.dismiss()
        }
        content.findViewById<TextView>(R.id.tv_delegation_market).setOnClickListener {
            listener?.onOrderTypeChanged(1)
            window.dismiss()
        }
        popupWindow = window
        return window
    }
}
