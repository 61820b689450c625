/*
 * Supplies the pages, titles and tab-switch tracking for a tabbed pager of
 * OptionalTabStocksFragment pages, each filtered by a market type. There are two tab sets: a
 * three-tab vivo set and a five-tab default set. In each set, a position picks the market in the
 * create method, the title in the titles array and the tracking label in the matching selected
 * callback. These three must stay in step. Any position not listed falls back to ALL or "all".
 */
package com.soltetec.newstar.module.quote.optional.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.soltetec.newstar.module.quote.optional.OptionalTabStocksFragment
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.support.tabs.TabFragmentAdapter
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * Description: 自选股
 *
 */
class OptionalTabPagerAdapter(context: Context, fm: FragmentManager) : TabFragmentAdapter(context, fm) {

    /**
     * The vivo set is 0 ALL, 1 HS and 2 HJ, which matches the three titles in getVivoTitles.
     */
    override fun createVivoFragment(position: Int): Fragment {
        return when (position) {
            1 -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.HS)
            2 -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.HJ)
            else -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.ALL)
        }
    }

    /**
     * The default set is 0 ALL, 1 HS, 2 HK, 3 US and 4 HJ, in the same order as getDefaultTitles.
     */
    override fun createDefaultFragment(position: Int): Fragment {
        return when (position) {
            1 -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.HS)
            2 -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.HK)
            3 -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.US)
            4 -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.HJ)
            else -> OptionalTabStocksFragment.newInstance(OptionalStockManager.MarketType.ALL)
        }
    }

    override fun onDefaultTabSelected(position: Int) {
        super.onDefaultTabSelected(position)
        // The label follows the tab position; for example, position 3 sends "meigu", which matches
        // the "美股" title and the US page.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("switch_optional_tab").withParam("title", when (position) {
            1 -> "hushen"
            2 -> "ganggu"
            3 -> "meigu"
            4 -> "huangjin"
            else -> "all"
        }).track()
    }

    override fun onVivoTabSelected(position: Int) {
        super.onVivoTabSelected(position)
        // In the vivo set, position 2 is the HJ tab, so it sends "huangjin"; in the default set,
        // position 2 is "ganggu".
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("switch_optional_tab").withParam("title", when (position) {
            1 -> "hushen"
            2 -> "huangjin"
            else -> "all"
        }).track()
    }

    override fun getVivoTitles(): Array<String> {
        return arrayOf("全部", "沪深", "黄金")
    }

    override fun getDefaultTitles(): Array<String> {
        return arrayOf("全部", "沪深", "港股", "美股", "黄金")
    }

}
