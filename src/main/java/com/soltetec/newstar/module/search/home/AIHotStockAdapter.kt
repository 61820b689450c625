/*
 * Hot-search list variant whose row clicks open the stock diagnosis screen with the tag "other";
 * clicks arrive here because the base adapter registers itself as its own item-click listener.
 */
package com.soltetec.newstar.module.search.home

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.support.utils.StockEntryNavigator
import com.soltetec.newstar.support.utils.toStockWithEi

class AIHotStockAdapter: HotStockAdapter(), BaseQuickAdapter.OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        getItem(position)
            .let {
                StockEntryNavigator.diagnoseStock(view!!.context!! as Activity, it.toStockWithEi(), "other")
            }
    }
}
