/*
 * Pager that serves a fixed list of subject-column fragments by index, with the page count equal
 * to the list size.
 */
package com.soltetec.newstar.module.headline.concern.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.headline.concern.fragment.SubjectColumnFragment

class SubjectColumnPagerAdapter (fm: FragmentManager, private val fragmentList: ArrayList<SubjectColumnFragment>): FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        // The fragments are built up front by the caller, so position must stay below the list
        // size.
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
