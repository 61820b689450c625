/*
 * Supplies three MyFollowFragment pages to a ViewPager, each built with a different integer
 * argument.
 */
package com.soltetec.newstar.module.me.myFocus

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.me.myFocus.fragment.MyFollowFragment

class MyFocusPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MyFollowFragment.newInstance(1)
            1 -> MyFollowFragment.newInstance(2)
            else -> MyFollowFragment.newInstance(0)
        }
    }

    override fun getCount(): Int {
        return 3
    }

}
