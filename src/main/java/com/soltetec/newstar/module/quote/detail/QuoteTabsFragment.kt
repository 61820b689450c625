/*
 * Builds the page from the stock a subclass returns in readStock: onViewCreated writes its name
 * and symbol into the header and gets the view pager's pages from createPagerAdapter.
 */
package com.soltetec.newstar.module.quote.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorneza.data.Stock
import com.soltetec.newstar.R

/**
 * A quote detail page made of the stock's name over its tab pages; the subclass gives the stock
 * and the pages.
 */
abstract class QuoteTabsFragment : Fragment(R.layout.fragment_quote_tabs) {

    abstract fun readStock(): Stock?

    abstract fun createPagerAdapter(fm: FragmentManager, stock: Stock): PagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no stock the layout stays as inflated, with blank texts and no adapter.
        val stock = readStock() ?: return
        view.findViewById<TextView>(R.id.tv_stock_name).text = stock.name ?: ""
        view.findViewById<TextView>(R.id.tv_stock_code).text = stock.symbol ?: ""
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        // The child fragment manager makes the pages children of this fragment, so they are
        // destroyed along with it.
        val adapter = createPagerAdapter(childFragmentManager, stock)
        viewPager.adapter = adapter
        // The tab strip is bound only when there is at least one page.
        if (adapter.count > 0) {
            view.findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(viewPager)
        }
    }
}
