/*
 * Supplies the pages of a fund-flow ViewPager, choosing between two layouts by the constructor
 * flag optionalEnabled. With the flag on there are four pages: a BaseOptionalFundFlowFragment
 * first, then BaseFundFlowFragment pages for INDUSTRY, CONCEPT and AREA. With the flag off there
 * are only the three plate pages. getCount and getPageTitle read the matching companion title
 * array, so the when branches in getItem must stay in step with those arrays.
 */
package com.soltetec.newstar.module.quotation.optional.fundFlow.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowPlateType
import com.soltetec.newstar.module.quotation.optional.news.BaseFundFlowFragment
import com.soltetec.newstar.module.quotation.optional.news.BaseOptionalFundFlowFragment

/**
 * Description: 资金流向PagerAdapter
 *
 */
class FundFlowPagerAdapter(fm: FragmentManager,
                           private val optionalEnabled: Boolean): FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
     * position, so each call builds a new instance.
     */
    override fun getItem(position: Int): Fragment {
        return if (optionalEnabled) {
            when (position) {
                0 -> BaseOptionalFundFlowFragment()
                1 -> BaseFundFlowFragment.newInstance(FundFlowPlateType.INDUSTRY)
                2 -> BaseFundFlowFragment.newInstance(FundFlowPlateType.CONCEPT)
                3 -> BaseFundFlowFragment.newInstance(FundFlowPlateType.AREA)
                else -> BaseFundFlowFragment.newInstance(FundFlowPlateType.INDUSTRY)
            }
        } else {
            when (position) {
                // Without the optional page every plate shifts down one position, so position 0 is
                // INDUSTRY here. Each plate fragment also gets 1 and the same string argument.
                0 -> BaseFundFlowFragment.newInstance(FundFlowPlateType.INDUSTRY, 1, "jingliuru_list_platetab")
                1 -> BaseFundFlowFragment.newInstance(FundFlowPlateType.CONCEPT, 1, "jingliuru_list_platetab")
                2 -> BaseFundFlowFragment.newInstance(FundFlowPlateType.AREA, 1, "jingliuru_list_platetab")
                else -> BaseFundFlowFragment.newInstance(FundFlowPlateType.INDUSTRY, 1, "jingliuru_list_platetab")
            }
        }
    }

    companion object {
        private val optionalTitles = arrayOf("自选", "行业", "概念", "地区")
        private val titles = arrayOf("行业", "概念", "地区")
    }

    override fun getCount(): Int {
        return if (optionalEnabled) {
            optionalTitles.size
        } else {
            titles.size
        }
    }

    /**
     * Indexes the array directly, so a position at or beyond getCount throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (optionalEnabled) {
            optionalTitles[position]
        } else {
            titles[position]
        }
    }
}
