/*
 * Reads the US index stored by newInstance, turns it into a Stock through QuoteUtils.fromUsIndex,
 * and lets QuoteTabsFragment show its name, code and the index tab pages from
 * IndexDetailPagerAdapter.
 */
package com.soltetec.newstar.module.quote.detail

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.lorneza.data.Stock
import com.nortevio.ngt.quotation.data.USIndex
import com.soltetec.newstar.support.utils.QuoteUtils

/**
 * Detail page of a US index: its name over the index tabs.
 */
class HKUSIndexFragment : QuoteTabsFragment() {

    /**
     * Gives null when there are no arguments or no index under KEY_INDEX, and the page then stays
     * blank.
     */
    override fun readStock(): Stock? = (arguments?.getParcelable<USIndex>(KEY_INDEX))?.let { QuoteUtils.fromUsIndex(it) }

    override fun createPagerAdapter(fm: FragmentManager, stock: Stock): PagerAdapter = IndexDetailPagerAdapter(fm, stock)

    companion object {
        private const val KEY_INDEX = "us_index"

        @JvmStatic
        fun newInstance(usIndex: USIndex): HKUSIndexFragment = HKUSIndexFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_INDEX, usIndex) }
        }
    }
}
