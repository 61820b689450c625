/*
 * Supplies a new StockCloudPagerFragment for each tab and passes it the plate type to load through
 * its arguments. The page count follows the length of the tab array.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.jetbrains.anko.bundleOf

internal class StockCloudPagerAdapter(private val fragmentManager: FragmentManager,
                                      private val tabs: Array<String>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val fragment = StockCloudPagerFragment::class.java.newInstance()
        // Position 0 gives plat_type 1, so this mapping depends on the order of the titles passed
        // in.
        fragment.arguments = bundleOf(Pair("plat_type", position + 1)) //plat_type 1行业 2概念 3地区
        return fragment
    }

    override fun getCount(): Int {
        return tabs.size
    }

}
