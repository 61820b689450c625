/*
 * Hosts a two-page ViewPager of account boards with a pair of tab labels, keeping a single
 * selectedTab index in sync whether the user swipes or taps a tab. Both paths end in
 * updateTabSelection, which restyles the labels and sends an analytics click event. setupViews
 * must call bindTabs before styling, since the label fields are lateinit and only assigned there.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.android.kotlin.ext.getColor as getColorCompat
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.MediumBoldTextView
import com.soltetec.newstar.module.simulateStock.adapter.GoldStockBoardPagerAdapter
import com.sina.ggt.sensorsdata.SensorsBaseEvent

class StockAccountDelegate(
    private var childFragmentManager: FragmentManager
) : ViewDelegate<Presenter<*, *>>(), View.OnClickListener {

    private lateinit var viewPage: ViewPager
    private lateinit var tvTabOne: MediumBoldTextView
    private lateinit var tvTabTwo: MediumBoldTextView
    // 当前选中的tab
    private var selectedTab: Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_stock_account, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        setupViewPager()
        bindTabs()
        // The initial style is set directly rather than through updateTabSelection, so no
        // analytics event is sent on first display.
        setTabStyle(tvTabOne, true)
        setTabStyle(tvTabTwo, false)
    }

    fun setupViewPager() {
        viewPage = rootView.findViewById(R.id.vp_proceed_bonus)
        // Pages are created through the fragment manager passed to the constructor.
        viewPage.adapter = GoldStockBoardPagerAdapter(childFragmentManager)
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(pos: Int) {
                selectedTab = pos
                updateTabSelection()
            }
        })
    }


    private fun bindTabs() {
        tvTabOne = rootView.findViewById(R.id.tv_tab_name_1)
        tvTabTwo = rootView.findViewById(R.id.tv_tab_name_2)

        tvTabOne.text = "A股账户"
        tvTabTwo.text = "黄金账户"
        tvTabOne.setOnClickListener(this)
        tvTabTwo.setOnClickListener(this)
        tvTabOne.isSelected = true
    }

    /**
     * Tapping the tab that is already shown goes straight to updateTabSelection, so the analytics
     * event still fires on a repeat tap.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tab_name_1 -> selectedTab = 0
            R.id.tv_tab_name_2 -> selectedTab = 1
        }
        // Moving to a different page fires onPageSelected, which calls updateTabSelection.
        if (viewPage.currentItem != selectedTab) viewPage.currentItem = selectedTab
        else updateTabSelection()

    }

    /**
     * Derives the label states from selectedTab; any value other than 0 takes the second branch,
     * styling the gold tab as active and reporting title TD.
     */
    fun updateTabSelection() {
        tvTabOne.isSelected = selectedTab == 0
        tvTabTwo.isSelected = selectedTab == 1
        val title: String
        if (tvTabOne.isSelected) {
            setTabStyle(tvTabOne, true)
            setTabStyle(tvTabTwo, false)
            title = "Astock"
        } else {
            setTabStyle(tvTabOne, false)
            setTabStyle(tvTabTwo, true)
            title = "TD"
        }
        SensorsBaseEvent.onEvent("click_headline_tab", "title", title)
    }

    /**
     * A selected tab gets the thicker 0.9 stroke and color_FFF4C4, and an unselected tab gets 0.1
     * and color_FADEB1.
     */
    private fun setTabStyle(view: MediumBoldTextView, selected: Boolean) {
        if (selected) {
            view.setStrockWidth(0.9f)
            view.setTextColor(getColorCompat(context, R.color.color_FFF4C4))
        } else {
            view.setStrockWidth(0.1f)
            view.setTextColor(getColorCompat(context, R.color.color_FADEB1))
        }
    }

    /**
     * @return 当前tab是否是A股账户
     */
    fun isAStockTab() = selectedTab == 0
}
