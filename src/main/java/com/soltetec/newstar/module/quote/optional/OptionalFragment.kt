/*
 * Runs the optional-stock page: a tab ViewPager with a tab strip, a header row with one market
 * index quote, a row that cycles through up to three hot stocks, and a panel area that switches in
 * a market index or hot stock fragment. While the page is visible it is registered with EventBus,
 * has asked for hot stocks, and has a 3-second rotation timer and a quote subscription running;
 * onUserInvisible undoes these. Hot stock lists arrive as HotStockHolder events, quote pushes
 * through handleStockEvent, and index changes as MarketIndexSwitchEvent. marketIndexHidden is the
 * shared state: while the index panel is open, the header row is hidden and its quote is not
 * subscribed.
 */
package com.soltetec.newstar.module.quote.optional

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.nortevio.appframework.BasePresenter
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.nortevio.support.core.ui.FragmentTabSwitcher
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.flyco.tablayout.listener.OnTabSelectListener
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.HotStockHolder
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineMarker
import com.soltetec.newstar.module.headline.HeadlineSearchHeader
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quotation.optional.hotstock2.OptionalStockCache
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowActivity
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowType
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexFragment
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexTab
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsActivity
import com.soltetec.newstar.module.quote.optional.adapter.OptionalTabPagerAdapter
import com.soltetec.newstar.module.quote.optional.hotStock.BaseSubscribeFragment
import com.soltetec.newstar.module.quote.optional.hotStock.HideHotStockEvent
import com.soltetec.newstar.module.quote.optional.hotStock.HotStockFragment
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexSwitchEvent
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsType
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.module.quote.setting.OptionalStockSettingActivity
import com.soltetec.newstar.support.utils.StockUtils
import com.soltetec.newstar.support.utils.StockEntryNavigator
import com.soltetec.newstar.support.utils.getPercentColor
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_optional.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * Hosts both panel fragments and acts as their listener, so panels close through hide and onHide
 * and open or close from header clicks through toggleMarketIndex.
 */
class OptionalFragment : BaseSubscribeFragment<BasePresenter<*, *>>(),
        View.OnClickListener, FragmentTabSwitcher.FragmentFactory, HeadlineMarker, MarketIndexFragment.MarketIndexFragmentListener, HotStockFragment.HotStockFragmentListener {

    private var headlineHelper: HeadlineSearchHeader? = null

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment. Each
     * refreshWhat message calls rotateHotStock(true), which schedules the next message, so the
     * rotation repeats every refreshDelay until stopRefreshTimer removes the pending one.
     */
    private val refreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == refreshWhat) {
                // 刷新热门股
                rotateHotStock(true)
            }
        }
    }

    /**
     * The at most three rotating stocks, whose quotes are restored before each redraw.
     */
    override fun getStocks(): MutableList<Stock> = hotStockList

    /**
     * 当前选中页
     */
    private var currentPage: Int = 0

    /**
     * 当前用户是否可见
     */
    private var userVisible: Boolean = false

    /**
     * 大盘指数栏是否隐藏
     */
    private var marketIndexHidden: Boolean = false

    /**
     * 指数/热门股页面切换器
     */
    private var marketIndexSwitcher: FragmentTabSwitcher? = null

    /**
     * 热门股列表
     */
    private val hotStockList = ArrayList<Stock>()

    /**
     * 当前显示的大盘指数
     */
    private var marketIndexModel = SimpleQuote(MarketIndexCode.SH)

    /**
     * 刷新热门股请求code
     */
    private val refreshWhat = 1

    /**
     * 刷新热门股间隔
     */
    private val refreshDelay = 3000L

    /**
     * Only ever grows; the shown stock is scrollIndex modulo the list size, so with three stocks a
     * value of 7 picks index 1.
     */
    private var scrollIndex: Int = 0

    override fun getLayoutResource(): Int {
        return R.layout.fragment_optional
    }

    /**
     * The ViewPager setup also creates marketIndexSwitcher, which the click handlers bound next
     * depend on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        bindClickListeners()
        initHeadlineHelper()
    }

    private fun initHeadlineHelper() {
        // Builds the search header with the "optional" position tag and attaches it into
        // fl_header; needs an attached activity, since activity!! throws otherwise.
        headlineHelper = HeadlineSearchHeader(activity!!, this, "optional")
        headlineHelper?.attach(this, fl_header)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Accepts a push only for the index now shown in the header, comparing market and symbol
     * without case. For Hong Kong index codes a looser match is used: the push is accepted when
     * its symbol appears anywhere inside the current code. Other pushes are dropped.
     */
    override fun handleStockEvent(event: StockItem) {
        val newStock = event.stock
        if (newStock != null) {

            val isCurrent = (marketIndexModel.market.equals(newStock.market, true) && marketIndexModel.code.equals(newStock.symbol, true))
            if (!isCurrent) { //判断code 是否相等
                //恒指 代码特殊处理
                if (StockUtils.isHkIndexCode(newStock.marketCode)) {
                    if (!marketIndexModel.code.contains(newStock.symbol)) {
                        return
                    }
                } else {
                    return
                }
            }

            val dynaQuotation = newStock.dynaQuotation
            // A missing dynamic quote leaves the price at 0.0 rather than keeping the old value.
            marketIndexModel.price = dynaQuotation?.lastPrice ?: 0.0

            val preClosePrice = newStock.statistics?.preClosePrice ?: 0.0

            // The change is derived from the previous close, for example 3050 - 3000 = 50. With no
            // statistics the change equals the price.
            marketIndexModel.change = marketIndexModel.price - preClosePrice

            updateMarketIndexView()
        }
    }

    /**
     * The percent is computed from the price and price minus change, which gives back the previous
     * close (3050 - 50 = 3000). Its leading sign picks the trend: "+" gives 1, "-" gives -1, and
     * anything else, including "--", stays 0. The trend then picks the theme color for both texts.
     */
    private fun updateMarketIndexView() {
        val priceText = QuotationFormatter.formatPrice(marketIndexModel.price, false, 2)
        val percentText = QuotationFormatter.formatPercent(marketIndexModel.price.toFloat(),
                (marketIndexModel.price - marketIndexModel.change).toFloat(), 2)

        var status = 0f
        when {
            percentText.startsWith("+") -> status = 1f
            percentText.startsWith("-") -> status = -1f
            percentText == "--" -> status = 0f
        }

        val trend = QuotationFormatter.getChangeTrend(NBApplication.getInstance(), status)
        val color = getThemeColor(trend)

        optional_market_value.textColor = color
        tv_optional_market_percent.textColor = color

        optional_market_value.text = priceText
        tv_optional_market_percent.text = percentText

        tv_optional_market_name.text = marketIndexModel.name
    }

    /**
     * offscreenPageLimit equals the page count, so every tab page is kept alive. The pager opens
     * on page 1 without animation. The switcher creates panel fragments lazily inside
     * fl_market_index through createFragment.
     */
    private fun initViewPager() {
        val adapter = OptionalTabPagerAdapter(context!!, childFragmentManager)
        view_pager_optional.adapter = adapter
        tab_layout_optional?.setViewPager(view_pager_optional, adapter.currentTitles)

        view_pager_optional?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // currentPage is passed to the settings screen, so it opens for the selected tab.
                currentPage = position
                view_pager_optional.setCurrentItem(currentPage)
                adapter.onTabSelected(position)
            }
        })

        tab_layout_optional.setOnTabSelectListener(OptionalTabSelectListener())

        view_pager_optional.offscreenPageLimit = adapter.count
        view_pager_optional.setCurrentItem(1, false)

        marketIndexSwitcher = FragmentTabSwitcher(childFragmentManager, R.id.fl_market_index,
                MarketIndexTab.getTags(), this)
    }

    /**
     * A null tag throws at tag!!, and unknown tabs give null. Each created panel gets this
     * fragment as its listener so it can ask to be closed.
     */
    override fun createFragment(tag: String?): Fragment? {
        val fragment = when (MarketIndexTab.fromTag(tag!!)) {
            MarketIndexTab.FRAGMENT_MARKET_INDEX -> MarketIndexFragment().apply {
                setListener(this@OptionalFragment)
            }
            MarketIndexTab.FRAGMENT_HOT_STOCK -> HotStockFragment().apply {
                setListener(this@OptionalFragment)
            }
            else -> null
        }
        return fragment
    }

    class OptionalTabSelectListener : OnTabSelectListener {

        override fun onTabSelect(position: Int) {

        }

        override fun onTabReselect(position: Int) {

        }
    }

    /**
     * Every view is routed to onClick, which dispatches on the view id.
     */
    private fun bindClickListeners() {
        rl_optional_fund.setOnClickListener(this)
        rl_optional_news.setOnClickListener(this)
        rl_optional_notice.setOnClickListener(this)
        rl_optional_market.setOnClickListener(this)
        iv_optional_market_downUp.setOnClickListener(this)
        tv_optional_market_name_big.setOnClickListener(this)
        rl_hot_stock.setOnClickListener(this)
        rl_optional_godeye.setOnClickListener(this)
        iv_optional_setting.setOnClickListener(this)
    }


    /**
     * Must alternate with onUserInvisible, since EventBus rejects registering the same subscriber
     * twice. The header refresh is posted 100 ms later instead of running at once. The hot stock
     * request and the rotation timer start on every show.
     */
    override fun onUserVisible() {
        super.onUserVisible()

        setStatusBarColor(Color.WHITE)
        //设置字体颜色
        setStatusBarTextColor(true)

        userVisible = true
        // 注册订阅事件
        EventBus.getDefault().register(this)

        // 刷新数据
        view?.postDelayed({ refreshMarketIndex() }, 100)
        // 请求热门股列表
        OptionalStockCache.refreshHotStocks(true)
        // 开启热门股定时滚动
        startRefreshTimer()
        headlineHelper?.onMessageCleared()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Closing the index panel re-shows the header row, and setMarketIndexVisible(true)
        // subscribes the header index again. The unsubscribeQuote call below runs after this, so
        // that subscription does not stay live while the page is not visible.
        hideMarketIndexFragment(MarketIndexTab.FRAGMENT_MARKET_INDEX)

        // Quote subscription and timer are stopped only after the index panel is closed, so
        // nothing stays subscribed while hidden.
        userVisible = false
        // 注销订阅事件
        EventBus.getDefault().unregister(this)
        // 反订阅
        unsubscribeQuote()
        // 关闭热门股定时滚动
        stopRefreshTimer()

    }

    override fun onClick(v: View?) {
        // A null view throws. Three views toggle the index panel and one toggles the hot stock
        // panel.
        when (v!!.id) {
            R.id.rl_optional_fund -> {
                openFundFlow()
            }
            R.id.rl_optional_news -> {
                openOptionalNews()
            }
            R.id.rl_optional_notice -> {
                openResearchReport()
            }
            R.id.iv_optional_market_downUp,
            R.id.rl_optional_market,
            R.id.tv_optional_market_name_big -> {
                toggleMarketIndex(MarketIndexTab.FRAGMENT_MARKET_INDEX)
            }
            R.id.rl_hot_stock -> {
                toggleMarketIndex(MarketIndexTab.FRAGMENT_HOT_STOCK)
            }
            R.id.rl_optional_godeye -> {
                openInfoPage()
            }
            R.id.iv_optional_setting -> {
                openOptionalSetting()
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the header from the cached marketIndexModel, so the last known values show
        // before a new push arrives.
        updateMarketIndexView()
    }

    private fun openOptionalSetting() {
        activity?.let {
            val intent = OptionalStockSettingActivity.createIntent(it, currentPage)
            it.startActivity(intent)
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_optinal_management")
                    .track()
        }
    }

    private fun openInfoPage() {
        trackIconClick("3", "情报")
        StockEntryNavigator.openRiskPage(activity!!, "optional")
    }

    private fun openOptionalNews() {
        OptionalNewsActivity.start(activity!!, OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE)
        trackIconClick("2", "资讯")
    }

    private fun openResearchReport() {
        ResearchReportListActivity.launch(activity!!)
        trackIconClick("4", "研报")
    }

    private fun openFundFlow() {
        FundFlowActivity.start(activity!!, FundFlowType.OPTIONAL_FUND_FLOW, true)
        trackIconClick("1", "资金")
    }

    /**
     * Ranks "1" to "4" are used by fund flow, news, research reports and the info page. Every
     * event is tagged with position "optional".
     */
    private fun trackIconClick(rank: String, title: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_icon")
                .withParam("rank", rank)
                .withParam("title", title)
                .withParam("position", "optional")
                .track()
    }

    /**
     * 切换指数页面
     * @param from
     */
    private fun toggleMarketIndex(from: MarketIndexTab) {
        // The panel is shown if it was never created, is not added or is hidden. Otherwise it is hidden.
        if (marketIndexSwitcher!!.getFragment<Fragment>(from.tag) == null) {
            // No fragment exists yet for this tab, so switching to it creates it.
            showMarketIndexFragment(from)
        } else {
            // Reopens a panel that exists but is detached or hidden; a visible one is closed
            // instead.
            if (!marketIndexSwitcher!!.getFragment<Fragment>(from.tag).isAdded
                    || marketIndexSwitcher!!.getFragment<Fragment>(from.tag).isHidden) {
                showMarketIndexFragment(from)
            } else {
                hideMarketIndexFragment(from)
            }
        }
    }

    /**
     * 显示指定的指数fragment
     *
     * @param from
     */
    private fun showMarketIndexFragment(from: MarketIndexTab) {
        // For the index panel the header row is hidden and its quote unsubscribed, since the panel
        // shows the same data. The hot stock panel only logs the open event.
        marketIndexSwitcher!!.switchTo(from.tag)
        if (from == MarketIndexTab.FRAGMENT_MARKET_INDEX) {
            setMarketIndexVisible(false)
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_optional_index_optionalpage")
                    .track()
        } else {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_open_optintal_topstock")
                    .track()
        }
    }

    /**
     * 隐藏选中的指数fragment
     */
    private fun hideMarketIndexFragment(from: MarketIndexTab) {
        // Does nothing if the panel was never created. commitAllowingStateLoss lets this run after
        // state is saved, for example from onUserInvisible.
        if (marketIndexSwitcher!!.getFragment<Fragment>(from.tag) != null) {
            val ft = childFragmentManager.beginTransaction()
            ft.hide(marketIndexSwitcher!!.getFragment<Fragment>(from.tag))
            ft.commitAllowingStateLoss()

            // Applies the hide at once, so isHidden is already true for the next toggleMarketIndex
            // call.
            childFragmentManager.executePendingTransactions()
            // Closing the index panel restores the header row and its subscription. Closing the
            // hot stock panel only logs the event.
            if (from == MarketIndexTab.FRAGMENT_MARKET_INDEX) {
                setMarketIndexVisible(true)
            } else {
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_close_optintal_topstock")
                        .track()
            }
        }
    }

    /**
     * Keeps marketIndexHidden in step with the header row. Showing it calls refreshMarketIndex to
     * subscribe again, and hiding it drops the subscription.
     */
    private fun setMarketIndexVisible(visible: Boolean) {
        marketIndexHidden = !visible
        if (visible) {
            rl_optional_market.visibility = View.VISIBLE
            tv_optional_market_name_big.visibility = View.INVISIBLE
            iv_optional_market_downUp.imageResource = R.mipmap.optional_market_index_down
            refreshMarketIndex()
        } else {
            rl_optional_market.visibility = View.INVISIBLE
            tv_optional_market_name_big.visibility = View.VISIBLE
            iv_optional_market_downUp.imageResource = R.mipmap.optional_market_index_up
            unsubscribeQuote()
        }
    }

    /**
     * 刷新大盘头部
     */
    private fun refreshMarketIndex() {
        // While the index panel is open the header quote is not wanted, so nothing is subscribed
        // here.
        if (marketIndexHidden) {
            return
        }

        // The old subscription is dropped first; the one subscription holds the header index and the hot stocks.
        unsubscribeQuote()

        // The index goes first and the current hot stocks follow; with no hot stocks only the
        // index is subscribed.
        updateStocks(StockUtils.toStockList(listOf(marketIndexModel)) + hotStockList)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMarketIndexSwitch(marketIndexSwitchEvent: MarketIndexSwitchEvent) {
        // Drops the old index's subscription and shows "--" until a push for the new model
        // arrives. This handler does not subscribe again; that waits for the next
        // refreshMarketIndex or hot stock event.
        unsubscribeQuote()
        marketIndexModel = marketIndexSwitchEvent.model
        tv_optional_market_name_big.text = marketIndexModel.name
        tv_optional_market_name.text = marketIndexModel.name
        tv_optional_market_percent.text = "--"
        optional_market_value.text = "--"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideHotStockEvent(hideHotStockEvent: HideHotStockEvent) {
        // Removes the hot stock row and its shadow; a later non-empty HotStockHolder event shows
        // them again.
        rl_hot_stock.visibility = View.GONE
        iv_shadow_bottom.visibility = View.GONE
    }

    /**
     * 接收热门股推送
     *
     * @param hotStockListEvent
     */
    @Subscribe
    fun hotStockListEvent(hotStockListEvent: HotStockHolder) {
        // A null or empty list is ignored, so the previous stocks keep rotating.
        val list = hotStockListEvent.getStocks()
        if (list != null && list.isNotEmpty()) {
            rl_hot_stock.visibility = View.VISIBLE
            iv_shadow_bottom.visibility = View.VISIBLE
            // Keeps only the first three entries in order, so a list of 5 yields its first 3.
            hotStockList.clear()
            val size = list.size
            for (i in 0 until size) {
                if (hotStockList.size == 3) { //只显示前3条
                    break
                }
                val stock = list[i]
                hotStockList.add(stock)
            }

            restoreStockInfo(hotStockList)
            // Hot stocks come first here, and the header index is added only while its row is
            // visible.
            updateStocks(if (marketIndexHidden) hotStockList else hotStockList + StockUtils.toStockList(listOf(marketIndexModel)))


            // Redraws the current stock without moving scrollIndex or touching the timer.
            rotateHotStock(false)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun optionalHeadRefreshEvent(event: OptionalHeadRefreshEvent) {
        // Ignored while the page is hidden; otherwise asks the cache again and logs a manual
        // refresh.
        if (userVisible) {
            OptionalStockCache.refreshHotStocks(false)
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("refresh_selectpage")
                    .withParam("refresh_way", "click_button")
                    .track()
        }
    }

    /**
     * 开启热门股定时滚动
     */
    private fun startRefreshTimer() {
        refreshHandler?.apply {
            // Clears any pending tick first, so repeated starts keep only one message and do not
            // speed up the rotation.
            removeMessages(refreshWhat)
            sendEmptyMessageDelayed(refreshWhat, refreshDelay)
        }
    }

    /**
     * 取消热门股定时滚动
     */
    private fun stopRefreshTimer() {
        refreshHandler?.apply {
            removeMessages(refreshWhat)
        }
    }

    /**
     * Redraws the stock now shown without advancing the rotation.
     */
    override fun refreshAdapter() {
        rotateHotStock(false)
    }

    private fun rotateHotStock(loop: Boolean) {
        if (hotStockList.isNotEmpty()) {
            try {
                // The modulo wraps the growing index, so with 3 stocks a scrollIndex of 4 shows
                // entry 1. Any exception while drawing is dropped, so a timer tick still
                // reschedules.
                val hotStock = hotStockList[scrollIndex % hotStockList.size]
                updateHotStockView(hotStock)
            } catch (e: Exception) {
            }
        }

        // Advances after drawing, so the next tick shows the following stock.
        if (loop) {
            scrollIndex++
            startRefreshTimer()
        }
    }

    /**
     * Panel callback that closes the hot stock panel.
     */
    override fun hide() {
        hideMarketIndexFragment(MarketIndexTab.FRAGMENT_HOT_STOCK)
    }

    /**
     * Panel callback that closes the index panel and restores the header row.
     */
    override fun onHide() {
        hideMarketIndexFragment(MarketIndexTab.FRAGMENT_MARKET_INDEX)
    }

    /**
     * 刷新热门股UI
     * @param stock
     */
    private fun updateHotStockView(stock: Stock) {
        // Missing quote or statistics count as 0.
        val lastPrice = stock.dynaQuotation?.lastPrice?.toFloat() ?: 0f
        val preClose = stock.statistics?.preClosePrice?.toFloat() ?: 0f
        val percent = StockColorHelper.getPercent(stock)
        val color = getPercentColor(percent)

        // When not logged in, the stock whose name matches the first list entry shows the login
        // prompt in the prompt color. Other stocks, and every stock for a logged-in user, show
        // their name.
        if (UserHelper.getInstance().isLogin) {
            tv_hot_stock_company?.text = stock.name
            tv_hot_stock_company?.textColor = Color.parseColor("#FF272D41")
        } else {
            if (hotStockList[0].name == stock.name) {
                tv_hot_stock_company?.text = activity!!.resources.getString(R.string.login_to_check)
                tv_hot_stock_company?.textColor = activity!!.resources.getColor(R.color.god_eye_add_stock_prefix)
            } else {
                tv_hot_stock_company?.text = stock.name
                tv_hot_stock_company?.textColor = Color.parseColor("#FF272D41")
            }
        }

        // The percent always has 2 decimals, while price and change use the market's precision
        // from getFixNumByMarket. All three use the color derived from the percent.
        tv_hot_stock_percent?.text = QuotationFormatter.formatPercent(lastPrice, preClose, 2)
        tv_hot_stock_price?.text = QuotationFormatter.formatPrice(lastPrice.toDouble(), false, StockUtils.getFixNumByMarket(stock))
        tv_hot_stock_updown_count?.text = QuotationFormatter.formatChange(lastPrice, preClose, StockUtils.getFixNumByMarket(stock))

        tv_hot_stock_percent?.setTextColor(color)
        tv_hot_stock_price?.setTextColor(color)
        tv_hot_stock_updown_count?.setTextColor(color)
    }
}
