/*
 * Shows the simulated stock contest board. It has a top-three daily profit podium and, when
 * account data is present, the user's total asset, market value and market profit figures with
 * their day rank. The fragment does not fetch data itself. Results arrive as EventBus events
 * (FlagState, UserGameInfoEvent, GoldRankEvent), delivered on the main thread, and it subscribes
 * to them once its view exists and stops in onDestroyView. The latest ranking and account results
 * are kept in two fields so onClick can open the matching personal record page. Every view is
 * looked up through requireView(), so all handlers depend on a live view.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.appframework.FragmentPresenter
import com.example.simulatetrade.my.MySimulateActivity
import com.soltetec.android.kotlin.ext.getDrawable
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.active.event.GoldRankEvent
import com.soltetec.newstar.active.event.UserGameInfoEvent
import com.soltetec.newstar.active.personal.PersonalRecordActivity
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.DensityUtil
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.util.PercentUtils
import com.soltetec.newstar.base.support.util.StringUtils
import com.soltetec.newstar.base.support.widget.RankContentView
import com.soltetec.newstar.base.support.widget.TextDrawable
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.navigations.PageNavigator
import com.soltetec.newstar.support.widget.DigitalTextView
import com.sina.ggt.httpprovider.data.RankDTO
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank
import com.sina.ggt.httpprovider.data.UserGameInfo
import com.sina.ggt.httpprovider.data.rank
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 模拟炒股Fragment
 */
class StockBoardFragment : NBLazyFragment<FragmentPresenter<*, *>>(), View.OnClickListener {

    /**
     * Set only by a successful account result. isCurrentUser compares against its userName, so
     * while this is null no ranked user counts as the current one.
     */
    private var userGameInfo: UserGameInfo? = null
    /**
     * The last non-empty ranking. The podium click branches index into its rankDTOList. A later
     * failed or empty result does not clear it, so clicks keep using the earlier list.
     */
    private var stockDayRank: StockDayRank? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_board
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Hides the account block early when the user is logged out or has not applied for the
        // game. Making it visible again is left to updateUserGameInfo.
        updateMyAccountVisibility(UserHelper.getInstance().isLogin)
        // Registration comes after the listeners and background are set up, so no event handler
        // runs against half-initialised views. It is paired with the unregister in onDestroyView,
        // which matches the view lifecycle.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun updateMyAccountVisibility(loggedIn: Boolean) {
        // This method only ever hides my_account, it never shows it. A FlagState with enabled =
        // true therefore leaves the block as it was until account data arrives.
        if (!SimulateStockUtil.hasAppliedGame() || !loggedIn) {
            requireView().findViewById<View>(R.id.my_account).gone()
        }
    }

    private fun initViews() {
        // Every view here shares this fragment as its listener. onClick tells them apart by
        // comparing the clicked view with each view looked up by id.
        requireView().findViewById<Button>(R.id.btn_go_trade).setOnClickListener(this)
        requireView().findViewById<TextDrawable>(R.id.tv_view_rank).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_left_container).setOnClickListener(this) //整个头像区域 第二名区域
        requireView().findViewById<ImageView>(R.id.iv_cover_left).setOnClickListener(this) //头像点击蒙层 第二名区域
        requireView().findViewById<View>(R.id.layout_second).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_cover_right).setOnClickListener(this) //头像点击蒙层 第三名区域
        requireView().findViewById<ImageView>(R.id.iv_cover_center).setOnClickListener(this) //头像点击蒙层 第一名区域
        requireView().findViewById<LinearLayout>(R.id.ll_center_container).setOnClickListener(this) //整个头像区域 第一名区域
        requireView().findViewById<LinearLayout>(R.id.ll_right_container).setOnClickListener(this) //整个头像区域 第三名区域
        requireView().findViewById<TextView>(R.id.tv_today_postition).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_center).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_ranking).setOnClickListener(this)
        // Starts with the short background. updateUserGameInfo swaps in the long one and a larger
        // max height once account data is present.
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_gold_container).background = getDrawable(context!!, R.drawable.bg_stock_short)
    }

    /**
     * 更新日排行榜
     */
    private fun updateRank(result: Result<StockDayRank>) {
        // A failed result, a null body and a null or empty list all take this branch. It returns
        // before stockDayRank is replaced, so the previous ranking stays in place for clicks.
        if (!result.isNewSuccess || result.data == null || result.data.rankDTOList.isNullOrEmpty()) {
            SimulateStockUtil.showContent(requireView().findViewById(R.id.tv_empty), requireView().findViewById(R.id.cl_rank))
            return
        }
        stockDayRank = result.data
        showRank(result)
    }

    private fun showRank(result: Result<StockDayRank>) {
        val size = result.data.rankDTOList.size
        val items = result.data.rankDTOList
        SimulateStockUtil.showEmpty(requireView().findViewById(R.id.tv_empty), requireView().findViewById(R.id.cl_rank))
        //前三显示排行规则 单个头像居中 2个占中间和左侧 3个占满三个位置
        if (size >= 3) {
            showTopThreeRanks(items)
        } else if (size >= 2) {
            showTopTwoRanks(items)
        } else if (size >= 1) {
            showFirstRank(items)
        }
    }

    /**
     * Used for exactly one entry. layout_first and layout_third are made invisible rather than
     * gone, so they keep their space while the entry is written to the center views.
     */
    private fun showFirstRank(items: List<RankDTO>) {
        invisible(requireView().findViewById(R.id.layout_first))
        requireView().findViewById<View>(R.id.layout_second).visible()
        invisible(requireView().findViewById(R.id.layout_third))

        // A null nickname is shown as "--", and the name is passed to truncate with a limit of 6.
        requireView().findViewById<RankContentView>(R.id.rank_view_center).setName(StringUtils.truncate(items[0].nickName ?: "--", 6))
        requireView().findViewById<RankContentView>(R.id.rank_view_center).setProfit(PercentUtils.formatPercent(items[0].profit))
        SimulateStockUtil.loadAvatar(context!!, requireView().findViewById<CircleImageView>(R.id.iv_avatar_center), items[0].image)
    }

    /**
     * Index 0 goes to the center slot and index 1 to the left slot. layout_third is made
     * invisible.
     */
    private fun showTopTwoRanks(items: List<RankDTO>) {
        requireView().findViewById<View>(R.id.layout_first).visible()
        requireView().findViewById<View>(R.id.layout_second).visible()
        invisible(requireView().findViewById(R.id.layout_third))

        requireView().findViewById<RankContentView>(R.id.rank_view_center).setName(StringUtils.truncate(items[0].nickName ?: "--", 6))
        requireView().findViewById<RankContentView>(R.id.rank_view_center).setProfit(PercentUtils.formatPercent(items[0].profit))

        requireView().findViewById<RankContentView>(R.id.rank_view_left).setName(StringUtils.truncate(items[1].nickName ?: "--", 6))
        requireView().findViewById<RankContentView>(R.id.rank_view_left).setProfit(PercentUtils.formatPercent(items[1].profit))
        SimulateStockUtil.loadAvatar(context!!, requireView().findViewById<CircleImageView>(R.id.iv_avatar_center), items[0].image)
        SimulateStockUtil.loadAvatar(context!!, requireView().findViewById<CircleImageView>(R.id.iv_avatar_left), items[1].image)
    }

    /**
     * The slot order is center = index 0, left = index 1, right = index 2. The podium branches in
     * onClick rely on the same mapping when choosing which entry to open.
     */
    private fun showTopThreeRanks(items: List<RankDTO>) {
        requireView().findViewById<View>(R.id.layout_first).visible()
        requireView().findViewById<View>(R.id.layout_second).visible()
        requireView().findViewById<View>(R.id.layout_third).visible()

        requireView().findViewById<RankContentView>(R.id.rank_view_center).setName(StringUtils.truncate(items[0].nickName ?: "--", 6))
        requireView().findViewById<RankContentView>(R.id.rank_view_center).setProfit(PercentUtils.formatPercent(items[0].profit))

        requireView().findViewById<RankContentView>(R.id.rank_view_left).setName(StringUtils.truncate(items[1].nickName ?: "--", 6))
        requireView().findViewById<RankContentView>(R.id.rank_view_left).setProfit(PercentUtils.formatPercent(items[1].profit))

        requireView().findViewById<RankContentView>(R.id.rank_view_right).setName(StringUtils.truncate(items[2].nickName ?: "--", 6))
        requireView().findViewById<RankContentView>(R.id.rank_view_right).setProfit(PercentUtils.formatPercent(items[2].profit))

        SimulateStockUtil.loadAvatar(context!!, requireView().findViewById<CircleImageView>(R.id.iv_avatar_center), items[0].image)
        SimulateStockUtil.loadAvatar(context!!, requireView().findViewById<CircleImageView>(R.id.iv_avatar_left), items[1].image)
        SimulateStockUtil.loadAvatar(context!!, requireView().findViewById<CircleImageView>(R.id.iv_avatar_right), items[2].image)
    }

    /**
     * 更新用户账户数据
     */
    private fun updateUserGameInfo(result: Result<UserGameInfo>) {
        // The guard checks stockTradeInfo, which the values shown below are read from.
        if (!result.isNewSuccess || result.data == null || result.data.stockTradeInfo == null) {

            // On any failure the account block is hidden and the container goes back to the short
            // background and a 224dp max height, the same look initViews sets up. userGameInfo
            // keeps its previous value.
            requireView().findViewById<View>(R.id.my_account).gone()
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_gold_container).background = getDrawable(context!!, R.drawable.bg_stock_short)
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_gold_container).setMaxHeight(DensityUtil.dpToPx(224f))
            return
        }
        userGameInfo = result.data
        val stockTradeInfo = result.data.stockTradeInfo
        // Each amount falls back to "--" on its own. For example, a null totalAsset shows "--"
        // while marketAsset and marketProfit are still formatted. The value named balance is
        // actually marketProfit and ends up in tv_right_num.
        val totalAsset = stockTradeInfo.totalAsset?.let { NumberFormatter2.format(it) } ?: "--"
        val marketValue = stockTradeInfo.marketAsset?.let { NumberFormatter2.format(it) } ?: "--"
        val balance = stockTradeInfo.marketProfit?.let { NumberFormatter2.format(it) } ?: "--"
        // A missing dayRank is passed to rank as 0.
        requireView().findViewById<TextView>(R.id.tv_my_ranking).text = rank(stockTradeInfo.dayRank?.toInt() ?: 0)

        requireView().findViewById<DigitalTextView>(R.id.tv_left_num).text = totalAsset
        requireView().findViewById<DigitalTextView>(R.id.tv_center_num).text = marketValue
        requireView().findViewById<DigitalTextView>(R.id.tv_right_num).text = balance

        requireView().findViewById<View>(R.id.my_account).visible()
        // Swapping to the long background and the 324dp max height gives the now-visible account
        // block room inside the container.
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_gold_container).background = getDrawable(context!!, R.drawable.bg_stock_long)
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_gold_container).setMaxHeight(DensityUtil.dpToPx(324f))
    }

    override fun onClick(v: View?) {
        // when compares by equality against a fresh lookup for each branch, so a branch matches
        // only the exact view instance found by that id.
        when (v) {
            requireView().findViewById<Button>(R.id.btn_go_trade),
            requireView().findViewById<RelativeLayout>(R.id.rl_left),
            requireView().findViewById<RelativeLayout>(R.id.rl_center),
            requireView().findViewById<RelativeLayout>(R.id.rl_right)
            -> {
                // Logged-in users open the simulated trading page. Everyone else is sent to login
                // with the source "stock_contest".
                if (UserHelper.getInstance().isLogin) {
                    MySimulateActivity.startWithSource(context as Activity, "type_simulate_game", "Astock_tab_up")
                } else {
                    FreeLoginManager.getInstance().loginWithSource(activity, "stock_contest")
                }
            }
            requireView().findViewById<TextDrawable>(R.id.tv_view_rank) -> {
                // Records the "more niuren" click as an analytics event before opening the
                // leaderboard.
                SensorsBaseEvent.onEvent("click_more_niuren", "title", "点击更多牛人")
                PageNavigator.openLeaderBoard(activity!!, "more_niuren")
            }
            //左边用户信息点击
            requireView().findViewById<LinearLayout>(R.id.ll_left_container),
            requireView().findViewById<ImageView>(R.id.iv_cover_left) -> {
                // The left slot shows index 1, so at least two entries are needed; with a
                // one-entry list this click does nothing. The third argument is "0" when that
                // ranked user is the current user and "1" otherwise.
                val dayRank = stockDayRank ?: return
                if (dayRank.rankDTOList.size > 1) {
                    PersonalRecordActivity.launch(context!!, dayRank.rankDTOList[1].userName, if (isCurrentUser(dayRank.rankDTOList[1]?.userName!!)) "0" else "1", source = "stock_contest")
                }
            }
            //中间用户信息点击
            requireView().findViewById<LinearLayout>(R.id.ll_center_container),
            requireView().findViewById<ImageView>(R.id.iv_cover_center) -> {
                // The center slot shows index 0, so any non-empty list opens the first-place user.
                val dayRank = stockDayRank ?: return
                if (dayRank.rankDTOList.isNotEmpty()) {
                    PersonalRecordActivity.launch(context!!, dayRank.rankDTOList[0].userName, if (isCurrentUser(dayRank.rankDTOList[0]?.userName!!)) "0" else "1", source = "stock_contest")
                }
            }
            //右边用户信息点击
            requireView().findViewById<LinearLayout>(R.id.ll_right_container),
            requireView().findViewById<ImageView>(R.id.iv_cover_right) -> {
                val dayRank = stockDayRank ?: return
                // The right slot shows index 2, so the list needs at least three entries. For
                // example, size 3 passes and size 2 does nothing.
                if (dayRank.rankDTOList.size > 2) {
                    PersonalRecordActivity.launch(context!!, dayRank.rankDTOList[2].userName, if (isCurrentUser(dayRank.rankDTOList[2]?.userName!!)) "0" else "1", source = "stock_contest")
                }
            }
            // The user's own ranking text and the today-position label both open the leaderboard
            // with "today_rank".
            requireView().findViewById<TextView>(R.id.tv_my_ranking),
            requireView().findViewById<TextView>(R.id.tv_today_postition) -> PageNavigator.openLeaderBoard(activity!!, "today_rank")
        }
    }

    /**
     * Returns false while userGameInfo is null, because the non-null userName is then compared
     * against null.
     */
    private fun isCurrentUser(userName: String) = userName == userGameInfo?.userName

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateRefreshEvent(event: FlagState) {
        // Reacts to login state changes, but through updateMyAccountVisibility it can only hide
        // the account block.
        updateMyAccountVisibility(event.enabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyActivityInfo(event: UserGameInfoEvent) {
        // Account data from UserGameInfoEvent drives the account block, the day-rank text and the
        // container size.
        updateUserGameInfo(event.result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDailyEarningsRank(event: GoldRankEvent) {
        // Daily ranking results from GoldRankEvent refill the podium and replace stockDayRank when
        // non-empty.
        updateRank(event.result)
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, since every handler calls requireView().
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    companion object {

        /**
         * 获取实例
         */
        fun newInstance(): StockBoardFragment {
            // Takes no arguments; all content arrives later through events.
            return StockBoardFragment()
        }
    }

}
