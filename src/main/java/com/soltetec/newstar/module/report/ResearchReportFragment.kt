/*
 * Hosts four report lists in a ViewPager under a tab strip, with a back button that finishes the
 * activity. The pager adapter builds one fragment per position, the titles array sets the page
 * count and tab labels, and the index argument picks the first page shown.
 */
package com.soltetec.newstar.module.report

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import kotlinx.android.synthetic.main.fragment_research_report.*

/**
 * Describe: 研报掘金列表页：每日晨会、最新研报、套利空间、研报情感四个 tab。
 * The argument "index" picks the tab shown first.
 */
class ResearchReportFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val titles = arrayOf("每日晨会", "最新研报", "套利空间", "研报情感")

    override fun getLayoutResource(): Int = R.layout.fragment_research_report

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_back.setOnClickListener { activity?.finish() }
        // The pager uses the child fragment manager, so its pages belong to this fragment.
        // Positions 0 to 2 map to fixed fragments, and any other position, in practice 3, becomes
        // EmotionTurnListFragment.
        view_pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> DailyMeetingFragment()
                1 -> LatestReportFragment()
                2 -> ArbitrageSpaceFragment()
                else -> EmotionTurnListFragment()
            }

            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // With a limit of 4 and four pages, every page stays alive once built, so switching tabs
        // does not rebuild them.
        view_pager.offscreenPageLimit = titles.size
        tab_layout.setViewPager(view_pager, titles)
        // A missing argument bundle or key gives 0.
        val index = arguments?.getInt(KEY_INDEX, 0) ?: 0
        // Example: an index of -2 becomes 0, and an index of 9 becomes 3.
        view_pager.currentItem = index.coerceIn(0, titles.size - 1)
    }

    companion object {
        const val KEY_INDEX = "index"

        @JvmStatic
        fun newInstance(index: Int): ResearchReportFragment {
            return ResearchReportFragment().apply {
                arguments = Bundle().apply { putInt(KEY_INDEX, index) }
            }
        }
    }
}
