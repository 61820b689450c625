/*
 * Provides five trade tabs (buy, sell, cancel, holdings and query) to a FragmentPagerAdapter, and
 * passes type to every page. The starting stock goes only to the buy or sell page chosen by
 * tradeType. Each fragment the pager instantiates is stored in fragments by its position.
 */
package com.example.simulatetrade.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.simulatetrade.config.AccountConfig
import com.example.simulatetrade.buysell.BuyAndSellFragment
import com.example.simulatetrade.cancelorder.CancelOrderFragment
import com.example.simulatetrade.hold.HoldFragment
import com.example.simulatetrade.queryorder.QueryOperationFragment
import com.lorneza.data.Stock

class TradePagerAdapter(private val fm: FragmentManager, private val stock: Stock?,private val tradeType: Int,private val source: String?,private val type: String): FragmentPagerAdapter(fm) {

    companion object {
        private val titles = arrayOf("买入", "卖出","撤单","持仓","查询")
    }

    private val fragments = mutableMapOf<Int, Fragment>()

    /**
     * super.instantiateItem reuses a fragment the FragmentManager already holds for this position,
     * so the map records restored pages as well as new ones.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment: Fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        // Each page creation sets the shared AccountConfig.normalMode, true only when type is
        // "type_simulate_trade".
        AccountConfig.normalMode = type == "type_simulate_trade"
        // tradeType 0 passes the stock to the buy page and 1 to the sell page; the other page gets
        // null, and any other tradeType gives null to both.
        return when (titles[position]) {
            "买入" -> BuyAndSellFragment.newInstance(0, if (tradeType == 0) stock else null,source,type)
            "卖出" -> BuyAndSellFragment.newInstance(1, if (tradeType == 1) stock else null,source,type)
            "持仓" -> HoldFragment.newInstance(type)
            "撤单" -> CancelOrderFragment.newInstance(type)
            "查询" -> QueryOperationFragment.newInstance(type)
            else -> Fragment()
        }
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
