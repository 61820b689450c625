/*
 * Reads the Hong Kong index stored by newInstance, turns it into a Stock through
 * QuoteUtils.fromHkIndex, and lets QuoteTabsFragment show its name, code and the index tab pages
 * from IndexDetailPagerAdapter.
 */
package com.soltetec.newstar.module.quote.detail

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.lorneza.data.Stock
import com.nortevio.ngt.quotation.data.HKIndex
import com.soltetec.newstar.support.utils.QuoteUtils

/**
 * Detail page of a Hong Kong index: its name over the index tabs.
 */
class HKIndexFragment : QuoteTabsFragment() {

    /**
     * Gives null when there are no arguments or no index under KEY_INDEX, and the page then stays
     * blank.
     */
    override fun readStock(): Stock? = (arguments?.getParcelable<HKIndex>(KEY_INDEX))?.let { QuoteUtils.fromHkIndex(it) }

    override fun createPagerAdapter(fm: FragmentManager, stock: Stock): PagerAdapter = IndexDetailPagerAdapter(fm, stock)

    companion object {
        private const val KEY_INDEX = "hk_index"

        @JvmStatic
        fun newInstance(hkIndex: HKIndex): HKIndexFragment = HKIndexFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_INDEX, hkIndex) }
        }
    }
}
