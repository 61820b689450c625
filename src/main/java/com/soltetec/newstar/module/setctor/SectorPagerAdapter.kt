/*
 * Pages a sector's constituent and industry stock lists, creating a page only for a list that is
 * non-empty. updateStocks rebuilds the titles and lists, then pushes the new lists into every
 * fragment it has already recorded. FragmentPagerAdapter keeps existing fragments, so creating a
 * page alone would not refresh them. Fragments are recorded by position in both getItem and
 * instantiateItem.
 */
package com.soltetec.newstar.module.setctor

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.soltetec.newstar.module.setctor.fragment.SectorStockListFragment
import com.sina.ggt.httpprovider.data.SectorDetail

/**
 * 板块详情下方的两页：成分股和行业股。updateStocks 把最新的股票交给已创建的页面。
 * A kind without stocks has no page.
 */
class SectorPagerAdapter(private val viewPager: ViewPager, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles = ArrayList<String>()
    private val stockLists = ArrayList<List<SectorDetail.SectorStock>>()
    /**
     * Fragments are tracked by position so that updateStocks can reach pages the base adapter
     * reuses instead of recreating.
     */
    private val fragments = HashMap<Int, SectorStockListFragment>()

    /**
     * With an empty element list and five industry stocks, the only page is "行业股" at position 0.
     */
    fun updateStocks(elementStocks: List<SectorDetail.SectorStock>?, industryStocks: List<SectorDetail.SectorStock>?) {
        titles.clear()
        stockLists.clear()
        if (!elementStocks.isNullOrEmpty()) {
            titles.add("成分股")
            stockLists.add(elementStocks)
        }
        if (!industryStocks.isNullOrEmpty()) {
            titles.add("行业股")
            stockLists.add(industryStocks)
        }
        for ((position, fragment) in fragments) {
            // A fragment whose position no longer has a list keeps its old stocks.
            if (position < stockLists.size) {
                fragment.setStocks(stockLists[position])
            }
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // Called only when the FragmentManager holds no fragment for this position.
        val fragment = SectorStockListFragment()
        fragment.setStocks(stockLists[position])
        fragments[position] = fragment
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // This also returns fragments restored by the FragmentManager, which never pass through
        // getItem, so they are recorded and given the current list here.
        val fragment = super.instantiateItem(container, position)
        if (fragment is SectorStockListFragment) {
            fragments[position] = fragment
            if (position < stockLists.size) {
                fragment.setStocks(stockLists[position])
            }
        }
        return fragment
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
