/*
 * Builds the stock radio screen. onCreate inflates the layout and sets the title, then a pager
 * adapter is attached to the view pager and the tab strip is bound to that pager, with titles
 * taken from a string array resource.
 */
package com.soltetec.newstar.module.home.list

import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.home.list.stockradio.StockRadioPagerAdapter
import com.soltetec.newstar.provider.framework.NBBaseActivity
import kotlinx.android.synthetic.main.activity_stock_radio.*

class StockRadioDetailActivity: NBBaseActivity<NBPresenter<*, *>>() {
    companion object {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_radio)
        titleBar.setTitle(R.string.stock_radio)
        setupViewPager()
    }

    private fun setupViewPager() {
        val adapter = StockRadioPagerAdapter(this, supportFragmentManager)
        view_page.adapter = adapter
        // Using the adapter's page count as the offscreen limit keeps every page loaded, so
        // switching tabs does not rebuild the pages.
        view_page.offscreenPageLimit = adapter.count
        tab_layout.setViewPager(view_page, resources?.getStringArray(R.array.stock_radio_titles))
    }
}
