/*
 * Shows one player's simulated-trading record: profile, reward and rank figures, a profit chart, a
 * holdings section run by a SimulateHoldFragment controller, and a list of deal orders. The user
 * name and type come from the arguments, and an ActivePresenter loads the data and reports back
 * through the View2 callbacks. Deal orders, active info and profit info load once, on first
 * visibility, while holdings restart on every visibility and are released when hidden. Mask
 * layouts cover the deal and hold sections until the presenter reports access, and their peep-card
 * buttons lead to a use-card dialog or a share dialog depending on the presenter's card count. The
 * fragment registers on EventBus in onViewCreated and unregisters in onDestroy, so login events
 * can refresh the card count.
 */
package com.soltetec.newstar.active.personal

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.simulatetrade.adapter.HoldAdapter
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.my.MySimulateActivity
import com.example.simulatetrade.my.share.StockGameShareHelper
import com.lorneza.data.Stock
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.active.R
import com.soltetec.newstar.active.dialog.RewardCardDialog
import com.soltetec.newstar.active.gamesupport.GameSupportFacade
import com.soltetec.newstar.active.setupChart
import com.soltetec.newstar.active.updateChartData
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.util.formatDate
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import com.sina.ggt.sensorsdata.track
import kotlinx.android.synthetic.main.fragment_personal_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick

class PersonalFragment : NBLazyFragment<ActivePresenter>(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, OnChartGestureListener, PersonalContract.View2 {

    companion object {
        /**
         * The user type is stored only when non-null, and loadArguments defaults a missing type to
         * "0", so a null type acts like "0"; a null name is stored as null and read back as "".
         */
        fun newInstance(userName: String?, userType: String?): PersonalFragment {
            return PersonalFragment().apply {
                arguments = Bundle().apply {
                    putString("key_user_name", userName)
                    userType?.let {
                        putString("key_user_type", userType)
                    }
                }
            }
        }
    }

    /**
     * The presenter receives this fragment as its view, so its results come back through the
     * override methods below.
     */
    override fun createPresenter(): ActivePresenter {
        return ActivePresenter(MainThreadScheduler(), ActiveDataModel(HttpApiFactory.getSimulateTradeApi()), this)
    }

    /**
     * Both are set in loadArguments, which must run before initView and initHoldController read
     * them; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userName: String
    private lateinit var userType: String

    /**
     * Created in initView, given the entries in showProfitEntries, and hidden again after each
     * chart gesture ends.
     */
    private var profitMarkerView: ProfitMarkerView? = null

    /**
     * Created in initHoldController; it starts loading on each visibility and is released when the
     * fragment is hidden or its view is destroyed.
     */
    private var holdController: SimulateHoldFragment? = null
    private lateinit var dealAdapter: PersonalDealAdapter

    override fun getLayoutResource(): Int = R.layout.fragment_personal_record

    private lateinit var shareGameManager: StockGameShareHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so a repeated onViewCreated
        // checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Reads the name argument directly because loadArguments has not run yet; onDestroyView
        // cancels this helper's request.
        shareGameManager = StockGameShareHelper(activity!!, arguments?.getString("key_user_name") ?: "", 1)
        // loadArguments must come before initView, which branches on userType and hands both
        // fields to the hold controller.
        loadArguments()
        initView()
        showChartEmpty(false)
    }

    private fun showChartEmpty(show: Boolean) {
        if (show) chart_empty_view.visible() else chart_empty_view.gone()
    }

    /**
     * An empty list leaves the date labels unchanged. One entry shows only the middle label; with
     * three entries the start label gets entry 0's date and the end label gets entry 2's.
     */
    private fun updateTradingDays(data: List<ProfitEntry>) {
        if (data.isNotEmpty()) {
            if (data.size == 1) {
                tv_time_mid.text = data[0].tradingDay.formatDate()
                tv_time_mid.visible()
                tv_time_start.gone()
                tv_time_end.gone()
            } else {
                tv_time_mid.gone()
                tv_time_start.visible()
                tv_time_end.visible()
                tv_time_start.text = data[0].tradingDay.formatDate()
                tv_time_end.text = data[data.size - 1].tradingDay.formatDate()
            }
        }
    }

    private fun initView() {
        iv_go_bounds.setOnClickListener(this)
        tv_reward.setOnClickListener(this)
        layout_day_list.setOnClickListener(this)
        layout_total_list.setOnClickListener(this)
        // The floating hold header appears once the sections above the hold list are scrolled past
        fixed_hold_scrollview?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val layout1Height = layout1.height
            val layout2Height = layout2.height
            val layout3Height = layout3.height
            // Example: heights of 200, 300 and 150 px show the header once scrollY passes 650, so
            // it takes over from the in-list header as it scrolls away.
            val shouldShowHeader = scrollY > (layout1Height + layout2Height + layout3Height)
            my_hold_header_show.visibility = if (shouldShowHeader) View.VISIBLE else View.GONE
        })
        iv_go_trade.onClick {
            activity?.let {
                MySimulateActivity.startWithSource(it, "type_simulate_game", "personal_achievement")
            }
        }

        // The marker has to exist before setupChart, which takes it as a non-null argument.
        profitMarkerView = ProfitMarkerView(context, R.layout.layout_profit_marker)
        chart_profit.setOnChartGestureListener(this)
        setupChart(chart_profit, profitMarkerView!!)
        initHoldController()

        btn_hold_more.setOnClickListener(this)
        btn_deal_more.setOnClickListener(this)

        progress_deal_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            // A retry switches back to the content state and repeats only the request that failed.
            override fun onRetryClick() {
                progress_deal_content.showContent()
                presenter?.loadDealOrders(userName, userType)
            }
        })
        progress_profit_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onRetryClick() {
                progress_profit_content.showContent()
                presenter?.loadProfitInfo(userName, userType)
            }
        })

        rv_deal.layoutManager = LinearLayoutManager(activity)
        dealAdapter = PersonalDealAdapter()
        rv_deal.adapter = dealAdapter
        dealAdapter.onItemChildClickListener = this

        // Both masks use the same child ids, so each lookup is scoped to its own mask view.
        dealUserPeepCard = iv_mask_deal.findViewById(R.id.tv_use_peep_card_bottom)
        holdUserPeepCard = iv_mask_hold.findViewById(R.id.tv_use_peep_card_bottom)
        peepCardInfo1 = iv_mask_deal.findViewById(R.id.rl_text_container)
        peepCardInfo2 = iv_mask_hold.findViewById(R.id.rl_text_container)
        peepCardInfo1.setOnClickListener(this)
        peepCardInfo2.setOnClickListener(this)
        dealUserPeepCard.setOnClickListener(this)
        holdUserPeepCard.setOnClickListener(this)
        iv_mask_hold.findViewById<TextView>(R.id.tv_ta_hold).text = "查看ta的持仓"

        // Type "0" shows the trade and bonus entries with first-person labels; any other type
        // hides both and uses third-person labels.
        if (userType == "0") {
            iv_go_trade.visible()
            iv_go_bounds.visible()
            label_reward.text = "我的奖金(元)"
        } else {
            iv_go_trade.gone()
            iv_go_bounds.gone()
            label_reward.text = "TA的奖金(元)"
        }
    }

    /**
     * onClick tells these views apart by reference, so they must be the exact instances that get
     * the listener.
     */
    private lateinit var dealUserPeepCard: TextView
    private lateinit var holdUserPeepCard: TextView

    private lateinit var peepCardInfo1: LinearLayout
    private lateinit var peepCardInfo2: LinearLayout

    private fun loadArguments() {
        userName = arguments?.getString("key_user_name") ?: ""
        userType = arguments?.getString("key_user_type") ?: "0"
    }

    /**
     * Runs once per fragment instance, so these three requests are not repeated on later
     * visibility changes.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        presenter?.loadDealOrders(userName, userType)
        presenter?.loadActiveInfo(userName, userType)
        presenter?.loadProfitInfo(userName, userType)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Holdings restart on every return to view; the card count matters only when viewing another
     * user, so type "0" skips it.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        holdController?.startLoading()
        if (userType != "0") {
            presenter?.loadCardCount(userName, userType)
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        holdController?.releaseResources()
    }

    /**
     * Holdings are released here too, because the view can be destroyed without a prior
     * invisibility callback.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        holdController?.releaseResources()
        shareGameManager.cancelRequest()
    }

    /**
     * The first callback gets the hold count and an onlyStock flag. Example: type "0" with 5 holds
     * gives "我的持仓(5)", while 0 holds drops the count. The "更多" button shows only when onlyStock is
     * true; the second callback ignores its arguments.
     */
    private fun initHoldController() {
        holdController = SimulateHoldFragment(
            activity!!,
            userName,
            userType,
            HoldAdapter.PAGE_TYPE_PRESENT,
            { hold, onlyStock ->
                val holdString = StringBuilder()
                if (userType == "0") {
                    holdString.append("我的持仓")
                } else {
                    holdString.append("Ta的持仓")
                }
                if (hold != 0) {
                    holdString.append("($hold)")
                }
                my_hold_header.setTitle(holdString.toString())
                my_hold_header_show.setTitle(holdString.toString())
                if (onlyStock) {
                    btn_hold_more.visible()
                } else {
                    btn_hold_more.gone()
                }
            }, { _, _, _, _ -> }
        )
        // Called from onViewCreated, so view is set and the controller attaches into the
        // hold_stock frame.
        holdController?.attachToContainer(this, view?.findViewById<FrameLayout>(R.id.hold_stock))
        holdController?.startLoading()
        holdController?.holdDataListener = { }

        // Both headers forward to the same controller, so sorting chosen in the floating header
        // applies to the same list as the inline one.
        my_hold_header.setListener { increase, option ->
            holdController?.initSectionConfig(increase, option)
        }
        my_hold_header_show.setListener { increase, option ->
            holdController?.initSectionConfig(increase, option)
        }
    }

    /**
     * The when branches compare the clicked view against each stored view; a view that matches no
     * branch does nothing.
     */
    override fun onClick(v: View?) {
        if (v == null)
            return

        when (v) {
            btn_hold_more -> {
                // The selected state is the toggle: selected shows all holds and labels the button
                // "收起", unselected goes back to the short list.
                v.isSelected = !v.isSelected
                if (v.isSelected)
                    btn_hold_more.text = "收起"
                else
                    btn_hold_more.text = "更多"
                holdController?.setShowAll(v.isSelected)
            }
            btn_deal_more -> {
                v.isSelected = !v.isSelected
                if (v.isSelected) {
                    btn_deal_more.setText("收起")
                    // Expanding shows every order the presenter holds; collapsing shows at most
                    // the first three, the same cut used in showDealOrders.
                    dealAdapter.setNewData(presenter?.dealOrders)
                } else {
                    btn_deal_more.setText("更多")
                    dealAdapter.setNewData(presenter?.dealOrders?.take(3))
                }
            }
            dealUserPeepCard, holdUserPeepCard -> {
                // When the game is disabled this goes to login and returns early, so no tracking
                // event is sent.
                if (!GameSupportFacade.isGameEnabled()) {
                    FreeLoginManager.getInstance().loginWithSource(activity, "other")
                    return
                }
                track(
                    "click_use_peeped",
                    "type_peeped_name" to userName,
                    "tag_peeped_rank" to (presenter?.activeInfo?.stockTradeInfo?.totalRank ?: "--")
                )
                // With at least one card the use-card dialog opens; with zero, the share dialog is
                // offered instead.
                if (presenter!!.cardCount > 0) {
                    showUseCardDialog()
                } else
                    showRefreshDialog()
            }
            iv_go_bounds, tv_reward -> {
                // Only type "1" is blocked; every other type, not only "0", opens the game.
                if (userType == "1")
                    return
                GameSupportFacade.openGame(context!!, "personal_achievement")
            }
            peepCardInfo1, peepCardInfo2 -> {
                // The dialog is built on the first click and the same instance is reused after
                // that.
                getRewardDialog().show()
            }
            layout_day_list -> {
                // This tab and the next differ only in the last argument, "0" for the daily list
                // and "1" for the total list, matching the getStockRank indices in showActiveInfo.
                GameSupportFacade.openGameTab(context!!, "personal_achievement", "0", "0")
            }
            layout_total_list -> {
                GameSupportFacade.openGameTab(context!!, "personal_achievement", "0", "1")
            }
        }
    }

    override fun showRefreshing(dataInit: Boolean) {
        // true hides both masks and false shows them, so dataInit decides whether the sections
        // stay covered while loading.
        updateMaskVisibility(dataInit)
        progress_deal_content.showLoading()
    }

    /**
     * hasMore controls the masks and dataInit controls truncation. Example: with 10 orders and the
     * button unselected, 3 rows show; when dataInit is false, the button is hidden and all rows
     * show.
     */
    override fun showDealOrders(dataInit: Boolean, hasMore: Boolean, data: List<Any>) {
        updateMaskVisibility(hasMore)
        progress_deal_content.showContent()
        if (dataInit) {
            btn_deal_more.visible()
            if (btn_deal_more.isSelected) {
                dealAdapter.setNewData(data)
            } else {
                dealAdapter.setNewData(data.take(3))
            }
        } else {
            btn_deal_more.gone()
            dealAdapter.setNewData(data)
        }
    }

    override fun setLoadMoreEnabled(isEnabled: Boolean) {
        // Besides setting the masks, this always switches the deal section to its error state.
        updateMaskVisibility(isEnabled)
        progress_deal_content.showError()
    }

    /**
     * One flag moves both masks together: the deal and hold sections are never covered separately.
     */
    private fun updateMaskVisibility(isEnabled: Boolean) {
        if (isEnabled) {
            iv_mask_deal.gone()
            iv_mask_hold.gone()
        } else {
            iv_mask_deal.visible()
            iv_mask_hold.visible()
        }
    }

    /**
     * The chart, marker and date labels all get the same list, so marker positions line up with
     * the plotted points.
     */
    override fun showProfitEntries(data: List<ProfitEntry>) {
        progress_profit_content.showContent()
        updateChartData(chart_profit, data)
        profitMarkerView?.setData(data)
        updateTradingDays(data)
        showChartEmpty(false)
    }

    /**
     * The empty-chart view doubles as the loading indicator; hideLoading removes it and puts the
     * profit section in its error state.
     */
    override fun showLoading() {
        showChartEmpty(true)
    }

    override fun hideLoading() {
        progress_profit_content.showError()
        showChartEmpty(false)
    }

    override fun showActiveInfo(activeInfo: ActiveInfo) {
        // A missing nickname shows "--"; the avatar load is skipped when the fragment has no
        // context, and a failed load falls back to the default avatar.
        tv_name.text = activeInfo.nickName ?: "--"
        tv_reward.text = activeInfo.reward
        context?.run {
            Glide.with(this)
                .load(activeInfo.image)
                .placeholder(R.mipmap.ic_default_circle_avatar)
                .error(R.mipmap.ic_default_circle_avatar)
                .into(civ_avatar)
        }
        tv_day_list.text = activeInfo.getStockRank(0)
        tv_total_list.text = activeInfo.getStockRank(1)
        tv_total_assets.text = activeInfo.totalAsset
        tv_total_value.text = activeInfo.totalMarketValue
        tv_profit_change.text = activeInfo.profit
    }

    /**
     * Only text fields are reset; the avatar keeps whatever image it last had.
     */
    override fun showEmpty() {
        tv_name.text = "--"
        tv_reward.text = "--"

        tv_day_list.text = "--"
        tv_total_list.text = "--"
        tv_total_assets.text = "--"
        tv_total_value.text = "--"
        tv_profit_change.text = "--"
    }

    override fun onRefreshComplete() {
        // The masks are hidden right away, before the reloaded orders arrive through
        // showDealOrders.
        iv_mask_deal.gone()
        iv_mask_hold.gone()
        presenter?.loadDealOrders(userName, userType)
    }

    override fun onLoadMoreComplete() {
        // The toast says the peep card could not be used.
        ToastUtils2.show("偷窥卡使用失败！")
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter is PersonalDealAdapter) {
            // The cast assumes every item in this adapter is a DealOrder.
            val item = adapter.data[position] as DealOrder
            when (view?.id) {
                R.id.tv_op -> {
                    // The Stock is built from the order's name, code and market, so the trade
                    // screen opens on that stock.
                    SimulateRouter.openTradeWithStock(activity, Stock().apply {
                        name = item.stockName
                        symbol = item.stockCode
                        market = item.market
                    }, "personal_achievement")
                }
            }
        }
    }

    /**
     * Empty gesture callbacks are only here to satisfy OnChartGestureListener.
     */
    override fun onChartTranslate(event: MotionEvent?, x: Float, y: Float) {
    }

    override fun onChartLongPressed(event: MotionEvent?) {
    }

    override fun onChartGestureEnd(event: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // After 300 ms the highlight is cleared and the marker hidden; the ?. access skips the
        // highlight reset if the chart view is gone by then.
        chart_profit.postDelayed({
            chart_profit?.highlightValue(null)
            profitMarkerView?.gone()
        }, 300)
    }

    override fun onChartScale(
        event: MotionEvent?,
        scaleX: Float,
        scaleY: Float,
        rawChart: BarLineChartBase<out BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>?
    ) {
    }

    override fun onChartFling(
        event: MotionEvent?,
        event1: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
    }

    // Keeps the scroll view from taking over touches while the chart is being dragged
    override fun onChartTouch(
        event: MotionEvent?,
        rawChart: BarLineChartBase<out BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>?
    ) {
        // A null event gives a null action, which matches neither branch and leaves interception
        // unchanged.
        val action = event?.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            fixed_hold_scrollview.requestDisallowInterceptTouchEvent(true)
        } else if (action == MotionEvent.ACTION_UP) {
            fixed_hold_scrollview.requestDisallowInterceptTouchEvent(false)
        }
    }

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    }

    override fun onChartDoubleTapped(chart: Chart<out ChartData<*>>?, event: MotionEvent?) {
    }

    override fun onChartSingleTapped(chart: Chart<out ChartData<*>>?, event: MotionEvent?) {
    }

    @Subscribe
    fun onLoginEvent(event: FlagState) {
        // Only pages for other users reload the card count, and only when the event's enabled flag
        // is true.
        if (userType != "0" && event.enabled) {
            presenter?.loadCardCount(userName, userType)
        }
    }

    private fun showUseCardDialog() {
        val activity = activity ?: return
        val count = presenter?.cardCount ?: 0
        // The dialog gets the current count, and its callback asks the presenter to update the
        // card count for this user.
        val dialog = PeepCardDialog(activity, count) {
            presenter?.updateCardCount(userName, userType)
        }
        if (dialog.isShowing)
            return
        dialog.show()
    }

    private fun showRefreshDialog() {
        val activity = activity ?: return
        // The dialog's callback opens the share dialog, tagged as the player's own page for type
        // "0" and as another player's page otherwise.
        val dialog = CantUseCardDialog(activity) {
            shareGameManager.showShareDialog(
                true,
                true, true,
                if (userType == "0") "personal_achievement" else "others_achievement"
            )
        }
        if (dialog.isShowing)
            return
        dialog.show()
    }

    /**
     * Built once, on first access, and needs an attached context at that point.
     */
    private val rewardDialogLazy by lazy {
        RewardCardDialog(context!!)
    }

    private fun getRewardDialog() = rewardDialogLazy
}
