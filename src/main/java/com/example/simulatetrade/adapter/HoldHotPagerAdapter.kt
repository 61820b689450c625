/*
 * Builds the pages of a tabbed pager from mode: mode 0 gives only the hot-stocks page, and mode 1
 * puts the holdings page in front of it. Pages are chosen by matching the title text, so titles
 * drives the page count, each page's content and its tab label.
 */
package com.example.simulatetrade.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateFragment
import com.example.simulatetrade.buysell.delegate.hot.HotDelegateFragment
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean

class HoldHotPagerAdapter(private val fm: FragmentManager, private val mode: Int, private val bean: HoldHotBean) :
        FragmentPagerAdapter(fm) {
    companion object {
        private val MODE_SINGLE = 0
        private val MODE_MULTI = 1
    }

    /**
     * Any mode other than 0 or 1 leaves titles null.
     */
    private val titles: Array<String>? = when (mode) {
        MODE_SINGLE -> arrayOf("热门股票")
        MODE_MULTI -> arrayOf("持仓热股", "热门股票")
        else -> null
    }

    override fun getItem(position: Int): Fragment {
        // A title without a matching branch, or null titles, falls back to an empty Fragment.
        return when (titles?.get(position)) {
            "持仓热股" -> HoldDelegateFragment.newInstance(bean)
            "热门股票" -> HotDelegateFragment.create()
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        // With null titles the pager still reports one page, which gets an empty Fragment and a
        // null title.
        return titles?.size ?: 1
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.get(position)
    }
}
