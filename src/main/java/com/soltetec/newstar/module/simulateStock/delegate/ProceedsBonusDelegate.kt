/*
 * Places two leaderboards, earnings and bonus, in a ViewPager and keeps two text tabs in step with
 * it. selectedIndex is the shared state: a swipe writes it through onPageSelected, and a tab click
 * writes it in onClick and moves the pager. updateTabSelection then marks the matching tab.
 * setupViewPager must run before setupTabs and before any click, since onClick reads the lateinit
 * viewPager.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.simulateStock.adapter.BonusProceedPagerAdapter

/**
 * 收益榜与奖金榜
 */
class ProceedsBonusDelegate : ViewDelegate<Presenter<*, *>>(), View.OnClickListener {

    private lateinit var tvTabOne: TextView
    private lateinit var tvTabTwo: TextView
    private lateinit var viewPager: ViewPager
    private var selectedIndex = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_proceeds_bonus, container, false)
    }

    override fun onViewCreated(view: View?, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
    }

    /**
     * 总初始化
     */
    private fun initViews() {
        setupViewPager()
        setupTabs()
    }

    /**
     * 初始化viewPager
     */
    fun setupViewPager() {
        viewPager = rootView.findViewById(R.id.vp_proceed_bonus)
        // The context must be a FragmentActivity or this cast throws; the adapter works on that
        // activity's fragment manager.
        val activity = context as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        val pagerAdapter = BonusProceedPagerAdapter(fragmentManager)
        viewPager.adapter = pagerAdapter
        // Keeps every page of the adapter attached rather than letting off-screen pages be
        // destroyed.
        viewPager.offscreenPageLimit = pagerAdapter.count
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                selectedIndex = position
                updateTabSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 设置切换分类
     */
    private fun setupTabs() {
        tvTabOne = rootView.findViewById(R.id.tv_tab_name_1)
        tvTabTwo = rootView.findViewById(R.id.tv_tab_name_2)
        tvTabOne.text = "收益榜"
        tvTabTwo.text = "奖金榜"
        tvTabOne.setOnClickListener(this)
        tvTabTwo.setOnClickListener(this)
        // Matches the initial selectedIndex of 0 before any page event arrives.
        tvTabOne.isSelected = true
    }

    fun updateTabSelection() {
        // Only indexes 0 and 1 map to a tab; any other index leaves both unselected.
        tvTabOne.isSelected = selectedIndex == 0
        tvTabTwo.isSelected = selectedIndex == 1
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.tv_tab_name_1 ->  selectedIndex = 0
            R.id.tv_tab_name_2 ->  selectedIndex = 1
        }
        // If the index changed, this also fires onPageSelected, which sets the same index and
        // repeats the tab update.
        viewPager.currentItem = selectedIndex
        updateTabSelection()
    }
}
