/*
 * Base fragment for a ViewPager with two hand-built tabs. Subclasses supply the layout, the view
 * ids, the pager adapter, the tab titles and a hook for tab clicks. onViewCreated binds the views,
 * then setupTabs connects the adapter, a page listener and the click handlers. Both swiping and
 * clicking write currentIndex, and refreshTabs mirrors it into the selected state of the two
 * labels.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.nortevio.mvp.framework.fragment.BaseMvpFragment
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.flyco.tablayout.listener.CustomTabEntity
import com.soltetec.newstar.R

/**
 * ViewPager + 2-Tab 切换的通用委托类
 */
abstract class TabPagerDelegate : BaseMvpFragment<BasePresenter<*, *>>() {

    protected lateinit var tabLayout: LinearLayout
    /**
     * Optional. When present it is marked selected only while page 0 is showing.
     */
    private var tradeContainer: LinearLayout? = null

    private lateinit var viewPager: ViewPager
    private lateinit var tabOne: LinearLayout
    private lateinit var tabTwo: LinearLayout
    private lateinit var tvTabOne: TextView
    private lateinit var tvTabTwo: TextView

    /**
     * Expected to be 0 or 1. refreshTabs leaves the labels unchanged for any other value. It is
     * protected so that subclasses can read it inside onTabSelected.
     */
    protected var currentIndex: Int = 0

    abstract fun getLayoutResId(): Int
    abstract fun getViewPagerId(): Int
    abstract fun getTabLayoutId(): Int
    abstract fun createAdapter(fm: FragmentManager): PagerAdapter
    /**
     * At least two entries are needed. Only the first two titles are used, and fewer entries throw
     * when indexed.
     */
    abstract fun getTabs(): ArrayList<CustomTabEntity>
    /** 点击Tab时回调 */
    abstract fun onTabSelected()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View = inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    /**
     * The tab views are looked up inside tabLayout, so the layout from getTabLayoutId must
     * contain ll_tab_one, ll_tab_two, tv_tab_one and tv_tab_two. container_trade may be absent,
     * which leaves tradeContainer null.
     */
    private fun bindViews() {
        // Views are looked up from the base fragment's rootView, not from the view passed to
        // onViewCreated.
        viewPager = rootView.findViewById(getViewPagerId())
        tabLayout = rootView.findViewById(getTabLayoutId())
        tradeContainer = rootView.findViewById(R.id.container_trade)

        tabOne = tabLayout.findViewById(R.id.ll_tab_one)
        tabTwo = tabLayout.findViewById(R.id.ll_tab_two)
        tvTabOne = tabLayout.findViewById(R.id.tv_tab_one)
        tvTabTwo = tabLayout.findViewById(R.id.tv_tab_two)

        setupTabs()
    }

    fun setupTabs() {
        // The host context must be a FragmentActivity or this cast throws. The adapter gets the
        // activity's fragment manager, not a child manager.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val adapter = createAdapter(fragmentManager)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 0
        // Starts selected to match the pager's first page.
        tradeContainer?.setSelected(true)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // A swipe updates the index and the tab state but does not call onTabSelected. Only
            // tab clicks do.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                tradeContainer?.setSelected(position == 0)
                refreshTabs()
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        tabOne.setOnClickListener {
            // The index is set before onTabSelected, so the subclass sees the new value. When the
            // page changes, setCurrentItem also fires onPageSelected, which updates
            // tradeContainer. The explicit refreshTabs covers clicks on the tab that is already
            // selected.
            currentIndex = 0
            onTabSelected()
            viewPager.setCurrentItem(0)
            refreshTabs()
        }
        tabTwo.setOnClickListener {
            currentIndex = 1
            onTabSelected()
            viewPager.setCurrentItem(1)
            refreshTabs()
        }

        val tabs = getTabs()
        tvTabOne.text = tabs[0].tabTitle
        tvTabTwo.text = tabs[1].tabTitle
        // The first refresh marks tab one selected, since currentIndex starts at 0.
        refreshTabs()
    }

    private fun refreshTabs() {
        when (currentIndex) {
            0 -> {
                tvTabOne.isSelected = true
                tvTabTwo.isSelected = false
            }
            1 -> {
                tvTabOne.isSelected = false
                tvTabTwo.isSelected = true
            }
        }
    }
}
