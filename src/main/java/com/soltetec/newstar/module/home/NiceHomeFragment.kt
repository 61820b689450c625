/*
 * Builds the home screen from a pull-to-refresh scroll view holding three banner pagers and a
 * stack of section delegates. onViewCreated registers for EventBus, wires views and listeners,
 * then creates and attaches the delegates. The first visible callback loads banner data, and the
 * presenter answers through the BannerView callbacks. Each later show or hide starts or stops
 * banner rolling and passes the change on to every delegate. Scroll position drives the status bar
 * and home bar styling, and login events trigger a full reload.
 */
package com.soltetec.newstar.module.home

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.widget.NestedScrollView
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.module.AppInitializer
import com.soltetec.newstar.module.home.adapter.BannerViewAdapter
import com.soltetec.newstar.module.home.delegate.HomeBarDelegate
import com.soltetec.newstar.module.home.delegate.HomeExamineDelegate
import com.soltetec.newstar.module.home.delegate.HomeHotLiveDelegate
import com.soltetec.newstar.module.home.delegate.HomeMessageDelegate
import com.soltetec.newstar.module.home.delegate.HomeSpecialStockDelegate
import com.soltetec.newstar.module.home.delegate.StockRadioDelegate
import com.soltetec.newstar.module.home.delegate.TodayChoiceDelegate
import com.soltetec.newstar.module.home.delegate.ToolsBoxDelegate
import com.soltetec.newstar.module.home.presenter.HomePresenter
import com.soltetec.newstar.module.home.view.BannerView
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.module.select.TodayFocusFragment
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.support.utils.BannerHandler
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.sina.ggt.httpprovider.data.BannerData
import kotlinx.android.synthetic.main.fragment_nice_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NiceHomeFragment : NBLazyFragment<HomePresenter>(), BannerView {

    /**
     * Fraction from 0 to 1 of the first banner's height that has been scrolled past, set by the
     * scroll listener. onUserVisible reads it so the status bar style matches the last scroll
     * position when the page returns.
     */
    private var scrollProgress = 0f

    /**
     * All lateinit fields are set in onViewCreated (adapters in setUpViews, delegates in
     * initDelegates), so any visibility callback that arrives before that would throw.
     */
    private lateinit var barDelegate: HomeBarDelegate
    private lateinit var todayFocusDelegate: TodayFocusFragment
    private lateinit var specialStockDelegate: HomeSpecialStockDelegate
    private lateinit var hotLiveDelegate: HomeHotLiveDelegate
    private lateinit var stockRadioDelegate: StockRadioDelegate
    private lateinit var todayChoiceDelegate: TodayChoiceDelegate
    private lateinit var messageDelegate: HomeMessageDelegate
    private lateinit var toolsBoxDelegate: ToolsBoxDelegate
    private lateinit var examineDelegate: HomeExamineDelegate

    /**
     * One adapter per pager: the main banner, the ad banner and the pop banner. onUserVisible and
     * onUserInvisible start and stop their rolling together.
     */
    private lateinit var bannerViewAdapter: BannerViewAdapter
    private lateinit var adBannerViewAdapter: BannerViewAdapter
    private lateinit var adBannerViewAdapter1: BannerViewAdapter

    override fun getLayoutResource() = R.layout.fragment_nice_home

    override fun createPresenter(): HomePresenter = HomePresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so login events are received only
        // while this fragment's view exists.
        EventBus.getDefault().register(this)
        // setUpViews installs a scroll listener that touches barDelegate, so initDelegates must
        // have run before any scroll is delivered to it.
        setUpViews()
        initDelegates()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Called with default arguments, so only the three banner requests go out; the delegates'
        // own data is not reloaded here.
        refreshData()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Restores the status bar for the saved scroll position, since hiding the page does not
        // reset it.
        applyStatusBarStyle(scrollProgress)
        bannerViewAdapter.startRolling()
        adBannerViewAdapter.startRolling()
        adBannerViewAdapter1.startRolling()
        barDelegate.refresh()
        messageDelegate.onResume()
        hotLiveDelegate.onResume()
        todayFocusDelegate.onShown()
        specialStockDelegate.onResume()
        stockRadioDelegate.onVisible()
        todayChoiceDelegate.updateBackground()

        // Only one of the tools box and the examine section is shown: it is attached the first
        // time it is needed (the isAttached checks keep either from being attached twice), and
        // the other one, if attached before, is hidden.
        if (shouldShowToolsBox()) {
            if (!toolsBoxDelegate.isAttached()) {
                toolsBoxDelegate.attach(this, ll_tools_box_container)
            }
            toolsBoxDelegate.show()
            if (examineDelegate.isAttached()) {
                examineDelegate.rootView.gone()
            }
        } else {
            if (!examineDelegate.isAttached()) {
                examineDelegate.attach(this, ll_examine_container)
            }
            examineDelegate.show()
            examineDelegate.pause()
            if (toolsBoxDelegate.isAttached()) {
                toolsBoxDelegate.rootView.gone()
            }
        }

        RedDotUtil.refresh()
    }

    /**
     * Logged-in users qualify once 604,800,000 ms (7 days) have passed since loginTime, and users
     * with WeChat always qualify. For example, logged in 8 days ago without WeChat gives true,
     * while logged in 3 days ago gives false, so the examine section is shown.
     */
    private fun shouldShowToolsBox(): Boolean {
        val hasWechat = UserHelper.getInstance().hasWechat()
        val isLogin = UserHelper.getInstance().isLogin()
        val loginTime = UserHelper.getInstance().loginTime
        return hasWechat ||
            (isLogin &&
            (System.currentTimeMillis() - loginTime) >= 7 * 24 * 60 * 60 * 1000L)
    }

    /**
     * The tools box and examine delegates are called only if attached, because onUserVisible may
     * have attached just one of them.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        bannerViewAdapter.stopRolling()
        adBannerViewAdapter.stopRolling()
        adBannerViewAdapter1.stopRolling()
        barDelegate.onResume()
        messageDelegate.cancelSubscriptions()
        todayFocusDelegate.onHidden()
        specialStockDelegate.onPause()
        stockRadioDelegate.markPlaylistReady()
        todayChoiceDelegate.release()
        hotLiveDelegate.onPause()
        if (toolsBoxDelegate.isAttached()) {
            toolsBoxDelegate.onResume()
        }
        if (examineDelegate.isAttached()) {
            examineDelegate.resume()
        }
    }

    private fun setUpViews() {
        // activity!! and context!! throw if the fragment is detached. They are reached only from
        // onViewCreated here.
        StatusBarUtils.setTransparent(activity!!)
        setStatusBarColor(Color.TRANSPARENT)
        setStatusBarTextColor(false)

        // Pull-to-refresh reloads the banners and every delegate. Load-more is turned off because
        // the page has no paging.
        refresh_layout.setRefreshHeader(RefreshLottieHeader(context!!, TAG))
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            refreshData(true)
        }

        // Banner
        bannerViewAdapter = BannerViewAdapter(view_pager, "main_first")
        bannerViewAdapter.setSource("home")
        view_pager.adapter = bannerViewAdapter
        page_indicator.setGapWidth(5.5f)
        page_indicator.setViewPager(view_pager)

        bannerViewAdapter.setBannerClickListener(object : BannerViewAdapter.BannerClickListener {
            override fun onBannerClick(bannerData: BannerData) {
                BannerHandler.openBannerWithTitle(
                    bannerData,
                    activity,
                    "banner_main",
                    "banner_main_first"
                )
            }
        })

        // AD Banner
        adBannerViewAdapter = BannerViewAdapter(ad_view_page, "main_second")
        adBannerViewAdapter.setSource("me")
        ad_view_page.adapter = adBannerViewAdapter
        ad_page_indicator.setViewPager(ad_view_page)
        adBannerViewAdapter.setBannerClickListener(object : BannerViewAdapter.BannerClickListener {
            override fun onBannerClick(bannerData: BannerData) {
                BannerHandler.openBannerWithTitle(
                    bannerData,
                    activity,
                    "banner_main",
                    "banner_main_third"
                )
            }
        })

        // AD Banner 1
        adBannerViewAdapter1 = BannerViewAdapter(ad_view_page1, "main_second")
        adBannerViewAdapter1.setSource("me")
        ad_view_page1.adapter = adBannerViewAdapter1
        ad_page_indicator1.setViewPager(ad_view_page1)
        adBannerViewAdapter1.setBannerClickListener(object : BannerViewAdapter.BannerClickListener {
            override fun onBannerClick(bannerData: BannerData) {
                Log.e("info", "------->${bannerData.title}")
                BannerHandler.openBannerWithTitle(
                    bannerData,
                    activity,
                    "banner_main",
                    "banner_main_second"
                )
            }
        })

        // 滚动监听 - 状态栏透明+渐变
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            scrollProgress = (scrollY.coerceAtMost(view_pager.height)) * 1.0f / view_pager.height
            applyStatusBarStyle(scrollProgress)

            // 导航栏渐变
            barDelegate.setContainerStyle(Color.WHITE, (255 * scrollProgress * 3).toInt().coerceAtMost(255))
            // Alpha is 1.0 at the top, drops to 0.5 at progress 1/6, is back at 1.0 at 1/3, and
            // keeps growing past that. At progress 0.25 it is 0.5 + |0.5 − 0.75| = 0.75.
            barDelegate.setContainerAlpha(0.5 + Math.abs(0.5 - scrollProgress * 3))
        })
    }

    private fun initDelegates() {
        // Only constructed here. onUserVisible attaches whichever of these two it decides to show,
        // so the hidden one may never be attached.
        toolsBoxDelegate = ToolsBoxDelegate(activity!!)
        examineDelegate = HomeExamineDelegate(activity!!)

        // The remaining delegates are attached at once into their fixed containers, in the order
        // they appear on the page.
        barDelegate = HomeBarDelegate(activity!!, 0, 0, false, "main")
        barDelegate.attach(this, ll_home_bar_container)

        // HomeMessageDelegate
        messageDelegate = HomeMessageDelegate(activity!!)
        messageDelegate.attach(this, ll_message_container)

        // TodayFocusFragment
        todayFocusDelegate = TodayFocusFragment(activity!!, childFragmentManager, "main_dxfk")
        todayFocusDelegate.attach(this, ll_today_focus_container)

        specialStockDelegate = HomeSpecialStockDelegate(activity!!)
        specialStockDelegate.attach(this, ll_special_stock_container)

        hotLiveDelegate = HomeHotLiveDelegate(activity!!)
        hotLiveDelegate.attach(this, ll_hot_live_container)

        stockRadioDelegate = StockRadioDelegate(activity!!)
        stockRadioDelegate.attach(this, ll_stock_radio_container)

        todayChoiceDelegate = TodayChoiceDelegate(activity!!)
        todayChoiceDelegate.attach(this, ll_today_choice_container)
    }

    private fun applyStatusBarStyle(progress: Float) {
        // With a 600 px banner the switch happens past 180 px of scroll, giving a white bar with
        // the true text-color flag. The transparent style applies at or below that point.
        if (progress > 0.3f) {
            setStatusBarColor(Color.WHITE)
            setStatusBarTextColor(true)
        } else {
            setStatusBarColor(Color.TRANSPARENT)
            setStatusBarTextColor(false)
        }
    }

    /**
     * Banners are always requested. Delegate reloads happen only on a pull or login refresh, and
     * after login the stock radio is not reloaded. finishRefresh runs as soon as the request calls
     * return, not from the presenter callbacks.
     */
    private fun refreshData(isRefresh: Boolean = false, isLogin: Boolean = false) {
        presenter.requestHomeBanners()
        presenter.requestListBanners()
        presenter.requestPageBanners()

        if (isRefresh) {
            toolsBoxDelegate.loadIcons()
            examineDelegate.refresh()
            hotLiveDelegate.startRefreshTimer()
            todayFocusDelegate.fetchTodayFocus()
            specialStockDelegate.requestSpecialStocks()
            todayChoiceDelegate.loadRecommendData()
            if (!isLogin) {
                stockRadioDelegate.loadNewStockRadio()
            }
        }
        refresh_layout.finishRefresh()
    }

    /**
     * Ignored unless isRefresh is true. With zero or one banner the indicator is made invisible,
     * so it still keeps its layout space.
     */
    override fun showBanners(list: List<BannerData>, isRefresh: Boolean) {
        if (isRefresh) {
            bannerViewAdapter.setData(list)
            if (list.size <= 1) {
                page_indicator.invisible()
            } else {
                page_indicator.visible()
            }
        }
    }

    /**
     * With visible false the ad container is removed from layout, and the adapter keeps whatever
     * data it had.
     */
    override fun showHomeBanners(list: List<BannerData>, visible: Boolean) {
        if (visible) {
            cl_ad_banner_container.visibility = View.VISIBLE
            adBannerViewAdapter.setData(list)
        } else {
            cl_ad_banner_container.visibility = View.GONE
        }
    }

    override fun showPopBanners(list: List<BannerData>, visible: Boolean) {
        if (visible) {
            val screenWidth = resources.displayMetrics.widthPixels
            // The height scales with screen width. On a 1080 px wide screen it is 151.14,
            // truncated to 151 px.
            val adBannerHeight = screenWidth * 1.0f * 0.13994169f
            val containerHeightPixels = adBannerHeight.toInt()
            cl_ad_banner_container1.layoutParams.height = containerHeightPixels
            cl_ad_banner_container1.visibility = View.VISIBLE
            adBannerViewAdapter1.setData(list)
        } else {
            cl_ad_banner_container1.visibility = View.GONE
        }
    }

    /**
     * A login change reloads everything with isLogin true. queryOpenAccount is called only when
     * the event's enabled flag is set.
     */
    @Subscribe
    fun onLoginEvent(event: FlagState) {
        refreshData(true, true)
        if (event.enabled) {
            AppInitializer.getInstance().queryOpenAccount()
        }
    }

    @Subscribe
    fun onRefreshEvent(event: DefaultFalseFlag) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onViewCreated, so events stop once the view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Passed to the refresh header created in setUpViews.
         */
        private val TAG = "NiceHomeFragment"
    }
}
