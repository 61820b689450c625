/*
 * Builds a market page that stacks index, chart, report and abnormal-movement sections above a
 * swipeable pager of six ranking lists. onViewCreated sets up the views first and then the four
 * delegates, each attached to its own container. refreshData asks three of the delegates for new
 * data on first visibility and whenever a DefaultFalseFlag event arrives. The EventBus
 * registration, the index updates and the abnormal-movement updates are switched on and off
 * together as the page becomes visible or hidden. The three string arrays and the request list are
 * all indexed by pager position, so they must keep the same length and order.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.quote.quote.quotelist.abnormal.HsAbnormalPresenter
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType
import com.soltetec.newstar.module.quote.quote.quotelist.rank.HSQuoteRankActivity
import com.soltetec.newstar.module.report.cards.SubReportDelegate
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_quote_list_hs.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class HSQuoteListFragment : NBLazyFragment<com.nortevio.appframework.Presenter<*, *>>() {

    /**
     * Set in initDelegates; paused and resumed by the visibility callbacks.
     */
    private lateinit var indexDelegate: IndexDelegate
    private lateinit var subReportDelegate: SubReportDelegate
    private lateinit var indexAbnormalDelegate: HsAbnormalPresenter
    private lateinit var overviewDelegate: HsOverviewDelegate


    /**
     * Tab titles; their count fixes the number of pages. Entry i lines up with rankListKeys[i],
     * rankLabels[i] and rankRequests[i].
     */
    private val rankTitles = arrayOf("涨幅榜", "跌幅榜", "换手榜", "涨速榜", "振幅榜", "量比榜")
    /**
     * Analytics keys sent with the tracking events for the current page.
     */
    private val rankListKeys = arrayOf("increase_range_list", "drop_range_list", "turnover_rate_list", "speed_up_list", "amplitude_list", "volume_ratio_list")
    /**
     * Column header text shown in tv_percent_tip for the selected page; the first two pages share
     * a label.
     */
    private val rankLabels = arrayOf("涨跌幅", "涨跌幅", "换手率", "5分钟涨速", "振幅", "量比")
    /**
     * One request per page, passed to HSRankPagerAdapter in page order.
     */
    private val rankRequests = arrayListOf(
            HSRankQuoteRequest(1101, 0),
            HSRankQuoteRequest(1101, 1),
            HSRankQuoteRequest(1000002),
            HSRankQuoteRequest(1000006),
            HSRankQuoteRequest(1000003),
            HSRankQuoteRequest(1000004)
    )

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote_list_hs
    }


    /**
     * Views come first because initDelegates attaches to containers found through the synthetic
     * view references.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initDelegates()
    }


    override fun onFirstUserVisible() {
        //激活的时候刷新
        super.onFirstUserVisible()
        refreshData()
    }

    /**
     * Registering here means pull-to-refresh events reach onRefreshEvent only while the page is
     * visible.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        EventBus.getDefault().register(this)
        indexDelegate.onResume()
        //重启异动监听
        indexAbnormalDelegate.refresh()

    }

    /**
     * Undoes each step of onUserVisible, so registration and updates stay paired with visibility.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        EventBus.getDefault().unregister(this)
        //视图不可见的时候，暂停指数更新
        indexDelegate.onPause()
        //暂停异动数据的更新
        indexAbnormalDelegate.onPause()
    }

    private fun initViews() {
        // Load-more is disabled. A pull only posts an event; the actual reload happens in
        // onRefreshEvent.
        refresh_layout.run {
            setRefreshHeader(RefreshLottieHeader(requireContext(),TAG))
            setEnableLoadMore(false)
            setOnRefreshListener(DropDownRefreshListener)
        }
        // Opens the full ranking screen with a sort preset taken from the current page. Page 0
        // gives percent descending and page 1 gives percent ascending. Any other page keeps price
        // descending; on page 3, for example, the config stays price/DES.
        tv_rank_header.click {
            val config = RankSortConfig(sortField = "price", sortType = SortType.DES)
            when(view_pager.currentItem) {
                0 -> {
                    config.sortField = "percent"
                    config.sortType = SortType.DES
                }
                1 -> {
                    config.sortField = "percent"
                    config.sortType = SortType.ASC
                }

            }

            // The config travels to the new activity as the extra "sortConfig".
            AnkoInternals.internalStartActivity(requireActivity(), HSQuoteRankActivity::class.java, arrayOf("sortConfig" to config))
            (SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("view_toplist_hushentab")
                    .withParam("entry_list_name", rankListKeys[view_pager.currentItem]))
                    .track()
        }

        // Until a page is selected, the tip shows the first tab title; onPageSelected then
        // switches it to the matching rankLabels entry.
        tv_percent_tip.text =  rankTitles.first()
        view_pager.adapter = HSRankPagerAdapter(childFragmentManager, rankTitles, rankRequests)

        // The limit equals the page count (6), so every rank page stays alive once created instead
        // of being destroyed when swiped away.
        view_pager.offscreenPageLimit = rankTitles.size

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                tv_percent_tip.text = rankLabels[position]
                //生成切换涨幅榜事件
                (SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_switch_toplist")
                        .withParam("title", rankListKeys[position]))
                        .track()
            }
        })
        tab_layout.setViewPager(view_pager, rankTitles)

        //根据scroll view的高度动态设置榜单容器的高度
        val rootView = hs_quote_scroll_view as View? ?: return
        val viewTreeObserver = rootView.viewTreeObserver ?: return
        // The callback may fire on several layout passes. It waits while the height is still 0 and
        // removes itself after the first successful sizing, so later passes don't reset the
        // params.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hs_quote_scroll_view == null) {
                    return
                }
                val scrollViewHeight = hs_quote_scroll_view.height
                //防止出现onGlobalLayout回调时，hs_quote_scroll_view的height为0是设置有误
                if (scrollViewHeight == 0) {
                    return
                }
                // Width matches the parent and height copies the scroll view; a 1800-px scroll
                // view gives an 1800-px container.
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, scrollViewHeight)
                ll_rank_container.layoutParams = params
                hs_quote_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            }
        })
    }

    /**
     * Every lateinit delegate must be assigned here before any visibility callback touches it.
     */
    private fun initDelegates() {
        indexDelegate = IndexDelegate(IndexDelegate.defaultIndexList())
        indexDelegate.attach(this, ll_top_quote_container)
        val context = requireActivity()
        subReportDelegate = SubReportDelegate(context)
        subReportDelegate.attach(this, ll_research_report_container)
        indexAbnormalDelegate = HsAbnormalPresenter(context)
        indexAbnormalDelegate.attach(this, ll_index_abnormal_container)

        overviewDelegate = HsOverviewDelegate().apply {
            attach(this@HSQuoteListFragment, ll_chart_container)
        }
    }

    /**
     * Receives the DefaultFalseFlag posted by DropDownRefreshListener, but only while the fragment
     * is registered.
     */
    @Subscribe
    fun onRefreshEvent(event: DefaultFalseFlag) {
        //刷新数据 chart/研报/异动
        refreshData()
    }

    /**
     * finishRefresh runs first, so the header closes without waiting for the requests. The index
     * section isn't reloaded here; onUserVisible resumes it instead.
     */
    private fun refreshData() {
        refresh_layout.finishRefresh()
        //图表
        overviewDelegate.requestData()
        //研报
        subReportDelegate.loadIcons()
        //异动
        indexAbnormalDelegate.loadAbnormalAlarms()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        /**
         * Passed to RefreshLottieHeader as its tag.
         */
        private var TAG: String = "HSQuoteListFragment"
    }
}
