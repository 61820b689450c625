/*
 * Supplies a two-page ViewPager: StockBoardFragment at position 0 and GoldBoardFragment at
 * position 1, with a blank Fragment for any other position.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.simulateStock.fragment.GoldBoardFragment
import com.soltetec.newstar.module.simulateStock.fragment.StockBoardFragment

/**
 * 股票榜/黄金榜容器适配器
 */
class GoldStockBoardPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * page is created on first display.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> StockBoardFragment.newInstance()
            1 -> GoldBoardFragment.newInstance()
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
