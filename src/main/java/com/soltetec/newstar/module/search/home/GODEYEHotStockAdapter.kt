/*
 * Hot-search list variant that sends a tapped row to the risk detail screen. The tapped row's
 * quotation is converted to a stock and stored in recent search history. The detail screen is then
 * started, and afterwards a "riskpage_search" tracking event is sent with the stock's name. Clicks
 * reach this override because the base adapter registers itself as the click listener.
 */
package com.soltetec.newstar.module.search.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.module.godeye.GodEyeTracker
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity
import com.soltetec.newstar.support.utils.SearchHistory
import com.soltetec.newstar.support.utils.toStockWithEi

class GODEYEHotStockAdapter: HotStockAdapter(), BaseQuickAdapter.OnItemClickListener{

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        view!!.context!!.apply {
            val item = getItem(position)
            val stock = item.toStockWithEi()
            // The converted stock is recorded before the screen launches.
            SearchHistory.addRecent(this, stock)
            startActivity(
                GodEyeDetailActivity.createIntent(
                    this, GodEyeDetailActivity.createParams(stock)
                )
            )
            GodEyeTracker.track("riskpage_search", item!!.name)
        }
    }
}
