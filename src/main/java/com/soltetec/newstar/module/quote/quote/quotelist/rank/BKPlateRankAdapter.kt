/*
 * Builds one plate-rank page per title with plat_type set to position plus one, so the first three
 * titles map to types 1, 2 and 3, and passes the hq_bk flag along.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudPagerFragment
import org.jetbrains.anko.bundleOf

/**
 * One page per plate type (行业, 概念, 地区): that type's plates ranked by change.
 */
class BKPlateRankAdapter(fm: FragmentManager, private val titles: Array<String>, private val hqBk: Boolean) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = StockCloudPagerFragment().apply {
        arguments = bundleOf("plat_type" to position + 1, "hq_bk" to hqBk)
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
