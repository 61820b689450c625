/*
 * A lazy page that stacks four sections (icons, today's focus, strategy picks and GodEye), each
 * driven by a delegate that attaches itself to one container. Delegates are created once the view
 * exists. Pull-to-refresh fans out to each delegate's own load method. Page visibility maps onto
 * each delegate's start and stop methods, whose names differ from delegate to delegate.
 */
package com.soltetec.newstar.module.select

import android.os.Bundle
import android.view.View
import com.nortevio.appframework.BasePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import kotlinx.android.synthetic.main.fragment_new_select_stock.*

/**
 * Describe: 选股页（行情选股合并页的一页）：选股工具、今日焦点、策略选股和天眼，各自由一个 delegate 负责。
 * Pull-to-refresh reloads every section; the live sections start and stop with the page's
 * visibility.
 */
class NewSelectStockFragment : NBLazyFragment<BasePresenter<*, *>>() {

    // Set only in initDelegates, which runs from onViewCreated. Any callback that touches these
    // before then throws UninitializedPropertyAccessException.
    private lateinit var iconDelegate: SelectIconDelegate
    private lateinit var todayFocusDelegate: TodayFocusFragment
    private lateinit var strategyPickDelegate: StrategyPickDelegate
    private lateinit var godEyeDelegate: SelectGodEyeFragment

    override fun getLayoutResource(): Int = R.layout.fragment_new_select_stock

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh_layout.setRefreshHeader(RefreshLottieHeader(requireContext(), "NewSelectStockFragment"))
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                // The refresh indicator closes as soon as the loads are started, without waiting
                // for any of them to finish.
                refresh_layout.finishRefresh()
            }
        })
        // Runs after the refresh listener is set and while the synthetic container views are
        // available.
        initDelegates()
    }

    private fun initDelegates() {
        iconDelegate = SelectIconDelegate(requireActivity())
        iconDelegate.attach(this, ll_select_icon_container)

        // Also gets the child FragmentManager and a source string, which it uses for its own card
        // fragments.
        todayFocusDelegate = TodayFocusFragment(requireActivity(), childFragmentManager, "xuangu_dxfk")
        todayFocusDelegate.attach(this, ll_today_focus_container)

        strategyPickDelegate = StrategyPickDelegate(requireActivity())
        strategyPickDelegate.attach(this, ll_strategy_pick_container)

        godEyeDelegate = SelectGodEyeFragment()
        godEyeDelegate.attach(this, ll_god_eye_container)
    }

    private fun refreshData() {
        // Each section reloads on its own, so a failure in one does not stop the others.
        iconDelegate.loadIcons()
        todayFocusDelegate.fetchTodayFocus()
        strategyPickDelegate.loadStrategyPicks()
        godEyeDelegate.requestNewestData()
    }

    // Visibility is forwarded to all four delegates, so their live updates run only while this
    // page is shown.
    override fun onUserVisible() {
        super.onUserVisible()
        iconDelegate.onResume()
        todayFocusDelegate.onShown()
        strategyPickDelegate.onStart()
        godEyeDelegate.onStart()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        iconDelegate.onPause()
        todayFocusDelegate.onHidden()
        strategyPickDelegate.onStop()
        godEyeDelegate.onStop()
    }
}
