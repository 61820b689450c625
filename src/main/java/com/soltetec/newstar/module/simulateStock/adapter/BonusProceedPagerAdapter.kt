/*
 * Supplies a two-page ViewPager: ProceedBoardFragment at position 0 and BonusBoardFragment at
 * position 1, with a blank Fragment for any other position.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.simulateStock.fragment.BonusBoardFragment
import com.soltetec.newstar.module.simulateStock.fragment.ProceedBoardFragment

/**
 * 奖金热度交易热度容器适配器
 */
class BonusProceedPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ProceedBoardFragment.newInstance()
            1 -> BonusBoardFragment.newInstance()
            else -> Fragment()
        }
    }

    /**
     * Must match the cases in getItem; with a count of 2 the pager never asks for the blank
     * fallback page.
     */
    override fun getCount(): Int {
        return 2
    }
}
