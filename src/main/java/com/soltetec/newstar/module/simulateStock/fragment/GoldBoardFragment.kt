/*
 * Shows a gold-stock board card with the user's own simulated-trading figures and a podium of up
 * to three daily leaders. All data arrives through EventBus events that this fragment subscribes
 * to, on the main thread, between onViewCreated and onDestroyView. Each event handler rewrites the
 * synthetic views directly. The account section starts hidden and only appears after a successful
 * user-game-info event. Clicks lead to the trading detail page, or to login when signed out, or to
 * the leaderboard page.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.os.Bundle
import android.view.View
import com.nortevio.appframework.BasePresenter
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.soltetec.android.kotlin.ext.getDrawable as getCompatDrawable
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.active.event.DailyRankEvent
import com.soltetec.newstar.active.event.UserGameInfoEvent
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.DensityUtil
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.util.PercentUtils
import com.soltetec.newstar.base.support.util.StringUtils
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.SimulateStockDetailActivity
import com.soltetec.newstar.provider.navigations.PageNavigator
import com.sina.ggt.httpprovider.data.RankDTO
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank
import com.sina.ggt.httpprovider.data.TdTradeInfo
import com.sina.ggt.httpprovider.data.UserGameInfo
import com.sina.ggt.httpprovider.data.rank
import kotlinx.android.synthetic.main.fragment_stock_board.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * function : 金股榜fragment
 */

class GoldBoardFragment : NBLazyFragment<BasePresenter<*, *>>(), View.OnClickListener {
    companion object {
        fun newInstance(): GoldBoardFragment {
            return GoldBoardFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView, so handlers only touch
        // views while they exist; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this)
        initView()
        // Uses the current login state for the first pass; later changes arrive through FlagState
        // events.
        updateAccountVisibility(UserHelper.getInstance().isLogin)
    }

    private fun initView() {
        tv_left_label.text = "总权益（元）"
        tv_center_label.text = "持仓仓位"
        btn_go_trade.setOnClickListener(this)
        tv_view_rank.setOnClickListener(this)
        tv_today_postition.setOnClickListener(this)
        tv_my_ranking.setOnClickListener(this)
        rl_left.setOnClickListener(this)
        rl_center.setOnClickListener(this)
        rl_right.setOnClickListener(this)
        // Starts with the short background; updateUserGameInfo switches between this and the long
        // one together with the matching max height.
        cl_stock_gold_container.background = getCompatDrawable(context!!, R.drawable.bg_gold_short)
    }

    /**
     * This can only hide the account section; when both conditions hold it leaves visibility
     * unchanged, because showing depends on game data.
     */
    private fun updateAccountVisibility(isLogin: Boolean) {
        if (!SimulateStockUtil.hasAppliedGame() || !isLogin) {
            my_account.gone()
        }
    }

    private fun updateUserGameInfo(result: Result<UserGameInfo>) {
        // A failed result, missing data, or missing tdTradeInfo all collapse the card to its short
        // 224dp form.
        if (result.isNewSuccess() && null != result.data && result.data.tdTradeInfo != null) {
            val userGameInfo: TdTradeInfo = result.data.tdTradeInfo!!
            // Total equity shown is totalAsset plus marketProfit, e.g. 100000 and 2500 format as
            // the amount 102500.
            val totalAsset = NumberFormatter2.formatAmount(userGameInfo.totalAsset + userGameInfo.marketProfit)

            // toInt drops any fractional part of dayRank before it is formatted by rank.
            tv_my_ranking.text = rank(userGameInfo.dayRank.toInt())

            tv_left_num.text = totalAsset
            // holdRatio is treated as a fraction and scaled to a percentage, e.g. 0.356 becomes
            // 35.6, is formatted to 2 decimals, and then gets a "%" suffix.
            tv_center_num.text = QuotationFormatter.format(userGameInfo.holdRatio * 100, true, 2) + "%"
            tv_right_num.text = NumberFormatter2.formatAmount(userGameInfo.marketProfit)
            my_account.visible()
            cl_stock_gold_container.background = getCompatDrawable(context!!, R.drawable.bg_gold_long)
            cl_stock_gold_container.setMaxHeight(DensityUtil.dp2px(324F))
        } else {
            my_account.gone()
            cl_stock_gold_container.background = getCompatDrawable(context!!, R.drawable.bg_gold_short)
            cl_stock_gold_container.setMaxHeight(DensityUtil.dp2px(224F))
        }
    }

    private fun updateRankData(result: Result<StockDayRank>) {
        // Null or empty rank lists show the empty view and leave the podium slots as they were.
        if (!result.isNewSuccess() || null == result.data || result.data.rankDTOList.isNullOrEmpty()) {
            SimulateStockUtil.showEmpty(tv_empty, cl_rank)
            return
        }

        val rankCount = result.data.rankDTOList.size
        val rankDTOs = result.data.rankDTOList

        SimulateStockUtil.showContent(tv_empty, cl_rank)

        // Branches are checked from the largest count down, so lists longer than three still use
        // only the first three entries; a list of 2 goes to showTwoRanks.
        when {
            rankCount >= 3 -> {
                showThreeRanks(rankDTOs)
            }
            rankCount >= 2 -> {
                showTwoRanks(rankDTOs)
            }
            rankCount >= 1 -> {
                showSingleRank(rankDTOs)
            }
        }
    }

    /**
     * Entry 0 always takes the center slot; the side slots are made invisible rather than gone so
     * the center keeps its position.
     */
    private fun showSingleRank(rankDTOs: List<RankDTO>) {
        layout_first.invisible()
        layout_second.visible()
        layout_third.invisible()

        rank_view_center.setName(StringUtils.truncate(rankDTOs[0].nickName ?: "--", 6))
        rank_view_center.setProfit(PercentUtils.formatPercent(rankDTOs[0].profit))

        SimulateStockUtil.loadAvatar(context!!, iv_avatar_center, rankDTOs[0].image)
    }

    /**
     * The second entry goes to the left slot and the right slot stays invisible; null nicknames
     * show "--" and names are cut to 6 characters.
     */
    private fun showTwoRanks(rankDTOs: List<RankDTO>) {
        layout_first.visible()
        layout_second.visible()
        layout_third.invisible()

        rank_view_center.setName(StringUtils.truncate(rankDTOs[0].nickName ?: "--", 6))
        rank_view_center.setProfit(PercentUtils.formatPercent(rankDTOs[0].profit))

        rank_view_left.setName(StringUtils.truncate(rankDTOs[1].nickName ?: "--", 6))
        rank_view_left.setProfit(PercentUtils.formatPercent(rankDTOs[1].profit))

        SimulateStockUtil.loadAvatar(context!!, iv_avatar_center, rankDTOs[0].image)
        SimulateStockUtil.loadAvatar(context!!, iv_avatar_left, rankDTOs[1].image)
    }

    /**
     * Entries 0, 1 and 2 fill the center, left and right slots in that order.
     */
    private fun showThreeRanks(rankDTOs: List<RankDTO>) {
        layout_first.visible()
        layout_second.visible()
        layout_third.visible()

        rank_view_center.setName(StringUtils.truncate(rankDTOs[0].nickName ?: "--", 6))
        rank_view_center.setProfit(PercentUtils.formatPercent(rankDTOs[0].profit))

        rank_view_left.setName(StringUtils.truncate(rankDTOs[1].nickName ?: "--", 6))
        rank_view_left.setProfit(PercentUtils.formatPercent(rankDTOs[1].profit))

        rank_view_right.setName(StringUtils.truncate(rankDTOs[2].nickName ?: "--", 6))
        rank_view_right.setProfit(PercentUtils.formatPercent(rankDTOs[2].profit))

        SimulateStockUtil.loadAvatar(context!!, iv_avatar_center, rankDTOs[0].image)
        SimulateStockUtil.loadAvatar(context!!, iv_avatar_left, rankDTOs[1].image)
        SimulateStockUtil.loadAvatar(context!!, iv_avatar_right, rankDTOs[2].image)
    }

    /**
     * Views are matched by identity: the trade button and the three figure blocks open trading,
     * and the three rank views open the leaderboard.
     */
    override fun onClick(v: View?) {
        when (v) {
            btn_go_trade, rl_left, rl_center, rl_right -> openSimulateDetail()
            tv_view_rank, tv_today_postition, tv_my_ranking -> PageNavigator.openLeaderBoard(activity!!, "more_niuren", "1")
        }
    }

    /**
     * Both paths pass the same source tag, so the login flow is started with the same source as
     * the detail page.
     */
    private fun openSimulateDetail() {
        if (UserHelper.getInstance().isLogin) {
            SimulateStockDetailActivity.startWithSource(context!!, "stock_contest")
        } else {
            FreeLoginManager.getInstance().loginWithSource(activity, "stock_contest")
        }
    }

    /**
     * The flag from the event is used as the login state, so logging out hides the account
     * section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateRefreshEvent(event: FlagState) {
        updateAccountVisibility(event.enabled)
    }

    /**
     * The user-game-info result decides both the account figures and the card's background and
     * height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyActivityInfo(event: UserGameInfoEvent) {
        updateUserGameInfo(event.result)
    }

    /**
     * Rank results replace the podium or show the empty state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGoldEarningsRank(event: DailyRankEvent) {
        updateRankData(event.result)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_board
    }

    /**
     * Unregistering here stops events from reaching views that have been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
