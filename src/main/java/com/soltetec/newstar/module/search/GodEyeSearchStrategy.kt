package com.soltetec.newstar.module.search

import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.search.home.GODEYEHotStockAdapter
import com.soltetec.newstar.module.search.home.HotStockAdapter
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultGODEYEFragment

/**
 * Extends the common strategy but overrides all four methods, so the god-eye mode gets its own
 * hot-stock adapter and a single stock tab. The result fragment and the fragment for every tab
 * position are each a new SearchResultGODEYEFragment.
 */
class GodEyeSearchStrategy: CommonSearchStrategy() {
    override fun getHotStockAdapter(): HotStockAdapter = GODEYEHotStockAdapter()

    override fun getResultFragment(): BaseSearchResultListFragment<*> {
        return SearchResultGODEYEFragment()
    }

    override fun getTabNames(): Array<String> {
        return arrayOf("股票")
    }

    override fun getFragment(position: Int): Fragment {
        return SearchResultGODEYEFragment()
    }
}
