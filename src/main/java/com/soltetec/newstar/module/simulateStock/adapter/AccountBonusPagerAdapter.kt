/*
 * Feeds a ViewPager two fixed pages: MyBonusFragment at position 0 and MyAccountFragment at
 * position 1, with a blank Fragment for any other position.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.simulateStock.fragment.MyAccountFragment
import com.soltetec.newstar.module.simulateStock.fragment.MyBonusFragment

/**
 * 我的账户，我的奖金容器
 */
class AccountBonusPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * FragmentPagerAdapter calls this only when it has no fragment added for the position yet, so
     * newInstance runs on first display and not on every swipe.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MyBonusFragment.newInstance()
            1 -> MyAccountFragment.newInstance()
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
