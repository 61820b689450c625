/*
 * Supplies search result pages whose fragments and count come from ISearchManager. Each created
 * fragment is remembered by position, so the main fragment can reach the exact instance to show
 * results and to derive the search type.
 */
package com.soltetec.newstar.module.search.result.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.search.ISearchManager
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultSummaryFragment

class SearchResultPagerAdapter(private val fragmentManager: FragmentManager, private val searchManager: ISearchManager) :
        FragmentPagerAdapter(fragmentManager) {

    /**
     * Maps each position to its fragment. Only getItem fills the map and nothing clears it, so
     * each position keeps one fragment for the adapter's lifetime.
     */
    private val fragmentCache = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment {
        if (fragmentCache.containsKey(position)) {
            return fragmentCache[position]!!
        }
        val fragment = searchManager.getFragment(position)
        fragmentCache[position] = fragment
        return fragment!!
    }

    override fun getCount(): Int {
        // The count is read from searchManager on every call, so it follows the current tab names.
        return searchManager.getTabNames().size
    }

    fun getFragmentAt(position: Int): Fragment {
        return if (!fragmentCache.containsKey(position)) {
            // On a cache miss this goes through getItem, so the created fragment is stored and
            // reused by later calls.
            getItem(position)
        } else {
            fragmentCache[position]!!
        }
    }

    fun searchTypeAt(position: Int): SearchType {
        val currentFragment = getFragmentAt(position)
        // A summary fragment yields SUMMARY, and a list fragment reports its own type. Any other
        // fragment also falls back to SUMMARY, which makes search request 4 items.
        return if (currentFragment is SearchResultSummaryFragment) {
            SearchType.SUMMARY
        } else if (currentFragment is BaseSearchResultListFragment<*>) {
            (getFragmentAt(position) as BaseSearchResultListFragment<*>).onSearchType()
        } else {
            SearchType.SUMMARY
        }
    }

}
