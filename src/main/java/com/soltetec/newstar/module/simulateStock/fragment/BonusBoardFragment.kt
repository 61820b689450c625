/*
 * Shows the top three of the bonus leaderboard and the signed-in user's own rank and total bonus.
 * initView fills the three slots with placeholder text and medal images, and shows the personal
 * row only when a user is logged in. Each time the fragment becomes visible, it fetches data and
 * registers with EventBus, and it unregisters when hidden. refreshData starts two requests: the
 * ranking list overwrites the slots through getRankItemView's index swap, and the user's own rank
 * fills the personal row. Refresh events and login events trigger a new fetch, while a logout
 * event resets the personal row.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.appframework.Presenter
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.bean.RefreshEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.QuoteColorUtils
import com.soltetec.newstar.support.utils.orDashes
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDBonusRank
import com.sina.ggt.sensorsdata.SensorsDataHelper
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BonusBoardFragment : NBLazyFragment<Presenter<*, *>>() {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_proceed_board
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_my_ranking).visibility = if (UserHelper.getInstance().isLogin) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_total_win_label).text = "累计奖金"
        requireView().findViewById<TextView>(R.id.tv_view_rank).text = "查看奖金榜 >"

        val rankContainer = requireView().findViewById<LinearLayout>(R.id.ll_rank_container)
        for (index in 0 until rankContainer.childCount) {
            val itemView = rankContainer.getChildAt(index)
            val imgPosition = itemView.findViewById<ImageView>(R.id.tv_position)
            val imgAvatarFrame = itemView.findViewById<ImageView>(R.id.iv_avatar_award)
            val totalProceed = itemView.findViewById<TextView>(R.id.tv_total_proceed)
            val userName = itemView.findViewById<TextView>(R.id.tv_username)
            val totalWin = itemView.findViewById<TextView>(R.id.tv_total_win)

            // The middle child shows first place. Child 0 gets the second-place icon, child 1 the
            // first-place icon and child 2 the third-place icon, and the avatar frames follow the
            // same silver, gold, bronze order.
            val imgPositionResourceId = when (index) {
                0 -> R.mipmap.ic_td_rank_two
                1 -> R.mipmap.ic_td_rank_one
                2 -> R.mipmap.ic_td_rank_three
                else -> 0
            }
            val imgAvatarFrameResourceId = when (index) {
                0 -> R.mipmap.ic_td_home_reward_silver
                1 -> R.mipmap.ic_td_home_reward_gold
                2 -> R.mipmap.ic_td_home_reward_bronze
                else -> 0
            }

            // These placeholders stay until updateRankList receives an entry for the slot. Slots
            // with no returned entry keep them.
            totalProceed.text = "累计奖金"
            userName.text = "虚位以待"
            totalWin.text = "暂无"

            imgPosition.setImageDrawable(resources.getDrawable(imgPositionResourceId))
            imgAvatarFrame.setImageDrawable(resources.getDrawable(imgAvatarFrameResourceId))

        }
        // Logs a click event, then opens the ranking web page with argument 2.
        requireView().findViewById<TextView>(R.id.tv_view_rank).setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("enter_bonus_ranking_list")
                    .track()
            activity?.run {
                val intent = WebViewIntents.rankingIntent(this, 2)
                startActivity(intent)
            }
        }

    }

    companion object {
        /**
         * 创建Fragment实例对象的工厂方法
         */
        fun newInstance(): BonusBoardFragment {
            return BonusBoardFragment()
        }
    }

    /**
     * Registration here must stay paired with the unregister in onUserInvisible. EventBus rejects
     * registering the same subscriber twice.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        refreshData()
        EventBus.getDefault().register(this)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        EventBus.getDefault().unregister(this)
    }

    private fun refreshData() {
        // Dropping earlier subscriptions first stops an older response from overwriting views
        // after a newer refresh. The two loads then run side by side.
        removeAllSubscription()
        loadBonusRanking()
        loadTotalBonus()
    }

    /**
     * 收益排行榜
     */
    private fun loadBonusRanking() {
        // The returned list fills the three slots. retry(3) resubscribes up to three more times on
        // error before the failure reaches the subscriber.
        val bonusRankSubscription = service.getBonusRankList(1, 3)
                .retry(3)
                .subscribe(object : ResultSubscriber<List<TDBonusRank>>() {
                    override fun onNext(result: List<TDBonusRank>) {
                        updateRankList(result)
                    }
                })
        addSubscription(bonusRankSubscription)
    }

    /**
     * 累计收益
     */
    private fun loadTotalBonus() {
        val totalBonusSubscription = service.getUserBonusRank()
                .subscribe(object : ResultSubscriber<Result<TDBonusRank>>() {
                    override fun onNext(result: Result<TDBonusRank>) {
                        // Only a response with isNewSuccess changes the personal row. Otherwise
                        // the earlier values stay on screen.
                        if (result.isNewSuccess) {
                            updateMyRank(result.data)
                        }
                    }

                })
        addSubscription(totalBonusSubscription)
    }

    /**
     * Returns early once the fragment has no context, so late responses do not touch its views.
     */
    private fun updateRankList(list: List<TDBonusRank>?) {
        if (context == null) {
            return
        }
        list?.forEach {
            // The entry's position in the list, with 0 for first place, is mapped to a container
            // child by getRankItemView.
            val itemView = getRankItemView(list.indexOf(it))
            val tvName = itemView.findViewById<TextView>(R.id.tv_username)
            tvName.text = it.nickName.orDashes()
            val tvAmount = itemView.findViewById<TextView>(R.id.tv_total_win)
            // The bonus is converted to Double and formatted with QuotationFormatter using
            // argument 2, then 元 is appended.
            val amountText = QuotationFormatter.format(it.totalBonus.toDouble(), 2) + "元"
            tvAmount.text = amountText
            // 头像
            val ivHead = itemView.findViewById<CircleImageView>(R.id.iv_avatar)
            ImageLoader2.with(itemView.context)
                    .load(it.image)
                    .placeholder(R.mipmap.ic_default_circle_avatar_home)
                    .error(R.mipmap.ic_default_circle_avatar_home)
                    .into(ivHead)
        }
    }

    private fun getRankItemView(index: Int): View {
        // Swaps 0 and 1 so first place lands in the middle child. Index 0 goes to child 1, index 1
        // to child 0, and index 2 stays at child 2.
        val convertIndex = when (index) {
            0 -> 1
            1 -> 0
            else -> index
        }
        return requireView().findViewById<LinearLayout>(R.id.ll_rank_container).getChildAt(convertIndex)
    }

    /**
     * Also receives null on logout. Visibility is recomputed from UserHelper, so the row hides
     * when no user is logged in.
     */
    private fun updateMyRank(rank: TDBonusRank?) {
        requireView().findViewById<LinearLayout>(R.id.ll_my_ranking).visibility = if (UserHelper.getInstance().isLogin) View.VISIBLE else View.GONE
        val ranking = rank?.rank
        val totalWin = rank?.totalBonus
        // A null rank, as after logout, shows the 未上榜 text instead of a number.
        requireView().findViewById<TextView>(R.id.tv_my_position).text = ranking?.toString() ?: "未上榜"
        // An exact 0 shows "0.00" without a unit. Any other value, with null treated as 0.0, goes
        // through the formatter and gets 元. So null yields the formatted 0.0 plus 元 rather than
        // "0.00".
        requireView().findViewById<TextView>(R.id.tv_my_total_win).text = if (totalWin == 0.toFloat()) {
            "0.00"
        } else {
            QuotationFormatter.format(totalWin?.toDouble() ?: 0.toDouble(), false, 2) + "元"
        }
        // QuoteColorUtils picks the colour from the amount, with a null bonus treated as 0.0.
        requireView().findViewById<TextView>(R.id.tv_my_total_win).setTextColor(QuoteColorUtils.getQuoteColor(context, totalWin?.toDouble()
                ?: 0.0))

    }

    /**
     * Any RefreshEvent re-runs both loads, on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: FlagState) {
        // When the flag is enabled, both loads are fetched again. Otherwise only the personal row
        // is reset, and the leaderboard slots keep their data.
        if (event.enabled) {
            refreshData()
        } else {
            updateMyRank(null)
        }
    }

    /**
     * Created the first time refreshData runs a load, then reused for every later request.
     */
    private val service: SimulateStockRepository by lazy { SimulateStockRepository() }
}
