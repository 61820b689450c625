/*
 * Reuses the stock search fragment with its own row layout, where taps on a child view open a
 * detail screen. Each row highlights searchingWord in the name and symbol. Rows lacking either
 * value are blanked instead. Taps on tv_godeye reach onItemClick through the child click listener,
 * which records the stock in SearchHistory, opens GodEyeDetailActivity with the stock's args and
 * sends a tracking event.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.godeye.GodEyeTracker
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.SearchHistory
import com.soltetec.newstar.support.utils.getLabelIcon

class SearchResultGODEYEFragment : SearchResultStockFragment() {

    override fun onCreateAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        val adapter = object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_godeye_item) {
            override fun convert(helper: BaseViewHolder?, item: Stock?) {
                helper!!.bindStockItem(item!!)
            }

            protected fun BaseViewHolder.bindStockItem(stock: Stock) {
                val nameIsNotEmpty = stock.name.isNullOrEmpty()
                val symbolIsNotEmpty = stock.symbol.isNullOrEmpty()
                // Rows with a null or empty name or symbol clear the name, code and icon views and return.
                if (nameIsNotEmpty || symbolIsNotEmpty) {
                    getView<TextView>(R.id.tv_stock_name).text = ""
                    getView<TextView>(R.id.tv_stock_code).text = ""
                    getView<ImageView>(R.id.iv).setImageDrawable(null)
                    return
                }

                // The replace is case-sensitive and wraps each match; for example, word "AB" in
                // name "ABC" becomes "<font color=#0A7FFE>AB</font>C".
                val nameColorful = stock.name.replace(searchingWord,
                        "<font color=#0A7FFE>" + searchingWord + "</font>", false)
                val symbolAndMarket =
                        "${stock.symbol.replace(searchingWord, "<font color=#0A7FFE>" + searchingWord + "</font>", false)}.${StockFormatter.resolveMarket(stock.market, stock.exchange)}"
                getView<TextView>(R.id.tv_stock_name).text = Html.fromHtml(nameColorful)
                getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(symbolAndMarket)
                getView<ImageView>(R.id.iv).setImageResource(stock.getLabelIcon())
                val divider = getView<View>(R.id.divider)
                // Only the last row hides its divider.
                divider.visibility = if (layoutPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
                // Registers tv_godeye for child clicks. Blanked rows return before this line, so
                // no child click is registered for them here.
                addOnClickListener(R.id.tv_godeye)
            }
        }
        // Only child clicks are routed to onItemClick; whole-row taps are not wired here.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        return adapter
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item at the clicked position is cast to Stock. If the fragment has no activity,
        // nothing is recorded or opened.
        val stock = adapter!!.getItem(position) as Stock
        activity?.let {
            SearchHistory.addRecent(it, stock)
            startActivity(GodEyeDetailActivity.newIntent(view!!.context, GodEyeDetailActivity.buildArgs(stock)))
            GodEyeTracker.track("riskpage_search", stock.name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
