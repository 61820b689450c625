package com.soltetec.newstar.module.simulateStock

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.quote.stockbar.StockBarFragment

/**
 * 描述: 大赛相关的pagerAdapter
 */
class StockBarPagerAdapter(private val context: Context, private val fm: FragmentManager,private val symbol:String?) : FragmentPagerAdapter(fm) {
    /**
     * Page count follows TITLES, so titles and pages stay paired.
     */
    override fun getCount(): Int {
        return TITLES.size
    }

    /**
     * Only position 1 shows content; position 0 and any other index get a blank Fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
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
