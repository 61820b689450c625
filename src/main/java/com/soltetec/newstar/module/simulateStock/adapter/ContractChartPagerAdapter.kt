/*
 * Supplies two chart pages that are both TDChartDetailFragment and differ only in the symbol
 * passed in: the CONTRACT_AU symbol at position 0 and the CONTRACT_AG symbol at position 1.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.contact.detail.chart.TDChartDetailFragment
import com.soltetec.newstar.module.simulateStock.fragment.TDChartFragment

/**
 * 走势图详情界面切换黄金/白银
 */
class ContractChartPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Any position other than 0 or 1 yields a blank Fragment, which a count of 2 keeps the pager
     * from requesting.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TDChartDetailFragment.newInstance(TDChartFragment.ContractType.CONTRACT_AU.symbol)
            1 -> TDChartDetailFragment.newInstance(TDChartFragment.ContractType.CONTRACT_AG.symbol)
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
