package com.soltetec.newstar.module.search

import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.search.home.AIHotStockAdapter
import com.soltetec.newstar.module.search.home.HotStockAdapter
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultChatFragment

/**
 * Search strategy for the chat mode: hot stocks use the AI hot-stock adapter, and there is a
 * single stock tab. getResultFragment and getFragment each build a new SearchResultChatFragment on
 * every call, and the position passed to getFragment is ignored because there is only one tab.
 */
class ChatSearchStrategy: SearchStrategy {

    override fun getHotStockAdapter(): HotStockAdapter = AIHotStockAdapter()

    override fun getResultFragment(): BaseSearchResultListFragment<*> {
        return SearchResultChatFragment()
    }

    override fun getTabNames(): Array<String> {
        return arrayOf("股票")
    }

    override fun getFragment(position: Int): Fragment {
        return SearchResultChatFragment()
    }

}
