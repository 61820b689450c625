/*
 * Shows a full-screen pager of three ranking tabs with a close button. The adapter and the tab
 * strip both read one title array, and the pager opens on the tab whose index the caller puts in
 * the intent.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud

import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.provider.framework.NBBaseActivity
import kotlinx.android.synthetic.main.activity_stock_cloud.*

class StockCloudActivity : NBBaseActivity<NBPresenter<*, *>>() {

    // Order matters here, because the adapter turns index i into plat_type i + 1.
    private val tabTitles = arrayOf("行业", "概念", "地区")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stock_cloud)

        StatusBarUtils.setStatusBarMode(true, false, this)

        initView()
    }

    private fun initView() {
        val position = intent.getIntExtra("position", 0)

        iv_close.setOnClickListener { finish() }
        view_pager.adapter = StockCloudPagerAdapter(supportFragmentManager, tabTitles)
        view_pager.offscreenPageLimit = tabTitles.size
        tab_layout.setViewPager(view_pager, tabTitles)

        // This is set after the adapter is attached, so the pager clamps an out-of-range index,
        // and a missing extra opens the first tab.
        view_pager.currentItem = position
    }

}
