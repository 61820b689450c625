/*
 * Serves a fixed list of section list fragments to a view pager by position; the list size sets
 * the page count, and only the visible page is resumed.
 */
package com.soltetec.newstar.module.headline.section.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.headline.section.fragment.SectionListFragment

class SectionPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<SectionListFragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
