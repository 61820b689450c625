package com.soltetec.newstar.module.search

import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.search.home.HotStockAdapter
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultBKFragment
import com.soltetec.newstar.module.search.result.list.SearchResultNewsFragment
import com.soltetec.newstar.module.search.result.list.SearchResultStockFragment
import com.soltetec.newstar.module.search.result.list.SearchResultSummaryFragment

/**
 * Default search strategy with three tabs (stocks, sectors, news) and the plain HotStockAdapter,
 * open so that other modes can extend it. getFragment builds a new fragment for each call, mapping
 * positions 0, 1 and 2 to the stock, sector and news result fragments in the same order as
 * getTabNames. It therefore expects a position from 0 to 2, and getResultFragment gives the stock
 * result list on its own.
 */
open class CommonSearchStrategy: SearchStrategy {
    override fun getHotStockAdapter(): HotStockAdapter = HotStockAdapter()

    override fun getResultFragment(): BaseSearchResultListFragment<*> {
        return SearchResultStockFragment()
    }

    override fun getTabNames(): Array<String>  {
        return arrayOf("股票", "板块", "资讯")
    }

    override fun getFragment(position: Int): Fragment {
        var fragment: Fragment? = null
        when (position) {
            0 -> fragment = SearchResultStockFragment()
            1 -> fragment = SearchResultBKFragment()
            2 -> fragment = SearchResultNewsFragment()
            else -> SearchResultSummaryFragment()
        }
        return fragment!!
    }

}
