/*
 * Supplies one HSQuoteListRankFragment per tab, each given the request at the tab's index under
 * the "request" argument key. tabs decides the page count and requestList the content, so the two
 * arrays are matched by index.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest
import org.jetbrains.anko.bundleOf

/**
 * 沪深A股排行的分页适配器
 */
class HSRankPagerAdapter(private val fm: FragmentManager,
                                 private val tabs: Array<String>,
                                 private val requestList: ArrayList<HSRankQuoteRequest>) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {
    /**
     * requestList needs at least tabs.size entries, or getItem throws IndexOutOfBoundsException
     * for the later tabs.
     */
    override fun getCount(): Int = tabs.size

    /**
     * newInstance needs a public no-argument constructor; FragmentStatePagerAdapter may call this
     * again after a page is destroyed, so each call builds a fresh fragment.
     */
    override fun getItem(position: Int): Fragment = HSQuoteListRankFragment::class.java.newInstance().apply {
        arguments = bundleOf(
                "request" to requestList[position]
        )
    }
}
