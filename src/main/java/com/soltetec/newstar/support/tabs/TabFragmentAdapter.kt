/*
 * Lets a pager adapter serve one of two tab sets, a vivo set or a default set. A single
 * online-config flag picks the set. Item creation, count, titles and selection callbacks all
 * branch on that flag, so subclasses supply both sets.
 */
package com.soltetec.newstar.support.tabs

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.support.utils.OnlineConfigUtils

abstract class TabFragmentAdapter(private val context: Context, private val fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Read once when the adapter is built, so a later config change does not switch tabs on an
     * existing adapter.
     */
    private val isVivoHideTab = OnlineConfigUtils.isVivoHideHkUsStock(context)
    override fun getItem(position: Int): Fragment {
        return if (isVivoHideTab) createVivoFragment(
            position
        ) else createDefaultFragment(position)
    }

    abstract fun getVivoTitles(): Array<String>

    abstract fun getDefaultTitles(): Array<String>

    abstract fun createVivoFragment(position: Int): Fragment

    open fun onVivoTabSelected(position: Int) {

    }

    abstract fun createDefaultFragment(position: Int): Fragment

    open fun onDefaultTabSelected(position: Int) {

    }

    override fun getCount(): Int {
        // The count comes from the title array, so the matching createXxxFragment must handle
        // every index below that size.
        return if (isVivoHideTab) getVivoTitles().size else getDefaultTitles().size
    }

    val currentTitles: Array<String>
        get() = if (isVivoHideTab) getVivoTitles() else getDefaultTitles()

    fun onTabSelected(position: Int) {
        if (isVivoHideTab) {
            onVivoTabSelected(position)
        } else {
            onDefaultTabSelected(position)
        }
    }
}
