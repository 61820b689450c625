/*
 * Builds a new window on every show() from the stocks and selection given at construction, so
 * later changes need a new popup. Only the latest window is kept in popupWindow, and dismiss()
 * closes only that one. A picked row is first reported through onStockPicked and then closes the
 * popup.
 */
package com.example.simulatetrade.buysell.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.SelectPopAdapter
import com.lorneza.data.Stock

/**
 * 自选股弹窗: lists the user's optional stocks below the search bar, as wide as the form's left
 * column, with the current stock marked. A picked stock goes to [Listener.onStockPicked].
 */
class StockSearchPopup(
    private val activity: Activity?,
    private val selectedStock: Stock?,
    private val anchor: View,
    private val widthView: View,
    private val stocks: List<Stock>
) {

    interface Listener {
        fun onStockPicked(pickedStock: Stock)
    }

    private var listener: Listener? = null
    private var popupWindow: PopupWindow? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun show() {
        // A null or finishing activity shows nothing and leaves popupWindow as it was.
        val context = activity ?: return
        if (activity.isFinishing) {
            return
        }
        val content = LayoutInflater.from(context).inflate(R.layout.pop_stock_search, null, false)
        val recyclerView = content.findViewById<RecyclerView>(R.id.rv_select_stock)
        val emptyView = content.findViewById<View>(R.id.tv_select_empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = SelectPopAdapter(selectedStock)
        adapter.setListener(object : SelectPopAdapter.StockSelectListener {
            override fun onStockSelect(stock: Stock) {
                listener?.onStockPicked(stock)
                dismiss()
            }
        })
        recyclerView.adapter = adapter
        adapter.setNewData(stocks)
        // The empty text appears in place of the list when there are no optional stocks.
        emptyView.visibility = if (stocks.isEmpty()) View.VISIBLE else View.GONE

        // Before layout the width view measures 0, so the popup wraps its content instead, for
        // example when it is opened right after the page is created.
        val width = if (widthView.width > 0) widthView.width else ViewGroup.LayoutParams.WRAP_CONTENT
        val window = PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(ColorDrawable(0))
        popupWindow = window
        window.showAsDropDown(anchor)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
