/*
 * Supplies the two pages of a contest screen's pager: a contest news list and the posts area for
 * the optional symbol. The companion exposes the tab titles so callers can label the tabs in the
 * same order.
 */
package com.soltetec.newstar.module.simulateStock

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.headline.recommend.RecommendMomentFragment
import com.soltetec.newstar.module.quote.stockbar.StockBarFragment

/**
 * 描述: 大赛相关的pagerAdapter
 */
class StockBarPagerAdapter(private val context: Context, private val fm: FragmentManager,private val symbol:String?) : FragmentPagerAdapter(fm) {
    /**
     * Page count comes from TITLES, so a title added there without a matching getItem branch shows
     * an empty Fragment.
     */
    override fun getCount(): Int {
        return TITLES.size
    }

    /**
     * Position 0 is the contest's broadcast news (RecommendMomentFragment's is_active list),
     * position 1 its posts; any other index gets a blank Fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> RecommendMomentFragment().apply { arguments = Bundle().apply { putBoolean("is_active", true) } }
            1 -> StockBarFragment.createWithId(true, symbol)
            else -> Fragment()
        }
    }

    companion object {
        private val TITLES =
            arrayOf("大赛播报", "大赛互动区")

        fun getTitles(): Array<String> {
            return TITLES
        }
    }
}
