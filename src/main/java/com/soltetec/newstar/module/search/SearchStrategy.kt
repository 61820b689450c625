/*
 * Contract that every search mode fills: the hot-stock list adapter, the result list fragment, tab
 * titles, and the fragment for a tab position. The implementations pair each getTabNames entry
 * with the getFragment result for the same index.
 */
package com.soltetec.newstar.module.search

import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.search.home.HotStockAdapter
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment

/**
 * Describe: 策略接口
 */
interface SearchStrategy {

    fun getHotStockAdapter(): HotStockAdapter

    fun getResultFragment(): BaseSearchResultListFragment<*>

    fun getTabNames(): Array<String>

    fun getFragment(position: Int): Fragment

}
