package com.soltetec.newstar.module.search

import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.search.home.AIHotStockAdapter
import com.soltetec.newstar.module.search.home.HotStockAdapter
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultAIFragment

/**
 * Search strategy for the AI examine mode: hot stocks use AIHotStockAdapter, and a single stock
 * tab is shown. Both getResultFragment and getFragment build a new SearchResultAIFragment on each
 * call, and getFragment ignores its position because the tab list has just one entry.
 */
class AiSearchStrategy: SearchStrategy {

    override fun getHotStockAdapter(): HotStockAdapter = AIHotStockAdapter()

    override fun getResultFragment(): BaseSearchResultListFragment<*> {
        return SearchResultAIFragment()
    }

    override fun getTabNames(): Array<String> {
        return arrayOf("股票")
    }

    override fun getFragment(position: Int): Fragment {
        return SearchResultAIFragment()
    }
}
