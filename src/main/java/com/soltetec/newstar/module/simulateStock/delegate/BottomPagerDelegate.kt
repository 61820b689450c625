/*
 * Supplies the hooks of TabPagerDelegate for the bottom area of the simulated trading screen. It
 * provides two tabs, current holdings and trade history, and a HoldHistoryPagerAdapter built on
 * the given FragmentManager. It also gives the layout and the pager and tab layout ids that must
 * exist in that layout.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.flyco.tablayout.listener.CustomTabEntity
import com.soltetec.newstar.R
import com.soltetec.newstar.module.simulateStock.adapter.HoldHistoryPagerAdapter
import com.soltetec.newstar.support.widget.TabEntity

/**
 *底部的持仓与成交页面
 */
class BottomPagerDelegate : TabPagerDelegate() {
    override fun getTabs(): ArrayList<CustomTabEntity> {
        return arrayListOf(
                TabEntity("当前持仓", 0, 0),
                TabEntity("历史成交", 0, 0)
        )
    }

    override fun createAdapter(fragmentManager: FragmentManager): PagerAdapter {
        return HoldHistoryPagerAdapter(fragmentManager)
    }

    /**
     * Switching tabs needs no extra work here.
     */
    override fun onTabSelected() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.delegate_bottom_pager
    }

    override fun getViewPagerId(): Int {
        return R.id.view_pager_simulate_bottom_hold
    }

    override fun getTabLayoutId(): Int {
        return R.id.tab_layout_simulate_bottom_hold
    }
}
