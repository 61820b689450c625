/*
 * Supplies the pages for a pager that combines quotes and stock selection. The page count is the
 * length of the quote_select_titles array. Position 0 builds a QuoteListFragment and position 1
 * builds a NewSelectStockFragment.
 */
package com.soltetec.newstar.module.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListFragment
import com.soltetec.newstar.module.select.NewSelectStockFragment

/**
 * Describe:行情、选股合并页面
 */
class QuoteAndSelectPageAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    companion object {
        const val QUOTE_LIST = 0
        const val NEW_SELECT_LIST = 1
    }

    override fun getCount(): Int {
        return context.resources.getStringArray(R.array.quote_select_titles).size
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            QUOTE_LIST -> {
                QuoteListFragment()
            }
            NEW_SELECT_LIST -> {
                NewSelectStockFragment()
            }
            else -> {
                // Any position above 1, such as a third title in the array, gets an empty
                // Fragment.
                Fragment()
            }
        }
    }
}
