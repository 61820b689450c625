/*
 * Supplies a two-page ViewPager: TDHoldFragment at position 0 and TDHistoryFragment at position 1,
 * with a blank Fragment for any other position.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.simulateStock.fragment.TDHistoryFragment
import com.soltetec.newstar.module.simulateStock.fragment.TDHoldFragment

/**
 * 持仓/历史容器适配器
 */
class HoldHistoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TDHoldFragment.newInstance()
            1 -> TDHistoryFragment.newInstance()
            else -> Fragment()
        }
    }

    /**
     * Must match the cases in getItem, which only maps positions 0 and 1 to real pages.
     */
    override fun getCount(): Int {
        return 2
    }
}
