/*
 * Drives a stock-trading contest page. onViewCreated registers for EventBus events, attaches five
 * section delegates to their containers, and sets up click handlers, looping bounce animations, a
 * scroll listener and pull-to-refresh. refreshPage runs when the page becomes visible, on
 * pull-to-refresh and on a login event; it asks the presenter and delegates to reload game time,
 * bonuses, application status, ranks, the marquee, news and comments. The presenter answers
 * through the GameContract.View callbacks, such as showGameTime, showBonus, setApplied and
 * showMarquee. Login and application state switch between two layouts, and both buttons flip
 * between the receive-money and go-trade labels. onDestroyView cancels the animators and
 * unregisters from EventBus, pairing with onViewCreated.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView

import com.nortevio.domain.DomainUtil
import com.example.simulatetrade.my.MySimulateActivity
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.setVisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.active.manager.GameInfoManager
import com.soltetec.newstar.active.mvp.GameApiModel
import com.soltetec.newstar.active.mvp.GameContract
import com.soltetec.newstar.active.mvp.GamePresenter
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.event.SourceOrigin
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.liveroom.util.ScreenshotHelper
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.SimulateStockDetailActivity
import com.soltetec.newstar.module.simulateStock.delegate.CommunicationDelegate
import com.soltetec.newstar.module.simulateStock.delegate.GameNewsDelegate
import com.soltetec.newstar.module.simulateStock.delegate.MyAchievementDelegate
import com.soltetec.newstar.module.simulateStock.delegate.StockAccountDelegate
import com.soltetec.newstar.module.simulateStock.delegate.TaskDelegate
import com.soltetec.newstar.module.simulateStock.dialog.StockGameRedPacketDialog
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.provider.bean.StubBean
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.MarqueeData
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime
import com.sina.ggt.sensorsdata.SensorsBaseEvent

import kotlinx.android.synthetic.main.fragment_stock_game.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockGameFragment : NBLazyFragment<GamePresenter>(), View.OnClickListener, GameContract.View {

    /**
     * Cached screen position of ll_proceed_container. The scroll listener fills it only while its
     * y is not positive; after that, the first measured y is reused.
     */
    private val locationOnScreen = IntArray(2)
    /**
     * Last vertical offset reported by the scroll listener. refreshPage hides the floating bar for
     * a logged-out user only while this is 0.
     */
    private var scrollY = 0

    /**
     * Passes this fragment as the view, so presenter results come back through the
     * GameContract.View overrides below.
     */
    override fun createPresenter() = GamePresenter(MainThreadScheduler(), GameApiModel(HttpApiFactory.getStockGameApi()), this)

    /**
     * Assigned in initDelegates during onViewCreated. Any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stockAccoundDelegate: StockAccountDelegate
    private lateinit var myAchievementDelegate: MyAchievementDelegate
    private lateinit var taskDelegate: TaskDelegate
    private lateinit var gameNewsDelegate: GameNewsDelegate
    private lateinit var communicationDelegate: CommunicationDelegate

    /**
     * Dialogs opened by showBonus are kept here so that onUserInvisible can close those still
     * showing. Closed ones are pruned on the next showBonus.
     */
    private var bonusDialogs = mutableListOf<StockGameRedPacketDialog>()

    /**
     * Holds every animator started by startLoopAnimation. They repeat forever, so onDestroyView
     * must cancel them.
     */
    private val bounceAnimators = mutableListOf<ObjectAnimator>()

    /**
     * Filled from string resources in initViews. Until then it is empty, so any layout switch made
     * earlier would write blank button text.
     */
    private var receiveMoneyText = ""
    private var goTradeText = ""

    /**
     * Delegates must attach before initViews, because initViews chooses the layout that the
     * delegate containers live in.
     */
    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        EventBus.getDefault().register(this)
        initDelegates()
        initViews()
    }

    /**
     * Game time and ranks load for everyone; bonuses and the application check load only for
     * logged-in users. Results arrive later through the view callbacks, not as return values.
     */
    private fun refreshPage(refresh: Boolean) {
        this.presenter.loadGameTime()

        if (SimulateStockUtil.isLoggedIn()) {
            this.presenter.loadUnreceivedBonus()
            this.presenter.checkApply()
            updateReceiveMoneyButton()
        } else if (scrollY == 0) {
            rl_td_comment_container.gone()
        }

        this.presenter.loadDailyRank()

        this.presenter.loadGoldRank()

        this.presenter.loadMarquee()

        gameNewsDelegate.loadNews()

        communicationDelegate.loadComments()

        myAchievementDelegate.refreshLoginState()
        myAchievementDelegate.initPresenter()
    }

    /**
     * Applied users get the go-trade label and the floating bar is revealed. Otherwise only the
     * label changes and visibility is left as it is.
     */
    private fun updateReceiveMoneyButton() {
        if (SimulateStockUtil.hasAppliedGame()) {
            btn_receive_money_bottom.text = goTradeText
            rl_td_comment_container.visible()
        } else {
            btn_receive_money_bottom.text = receiveMoneyText
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        setStatusBarColor(0)
        setStatusBarTextColor(false)
        refreshPage(false)

        myAchievementDelegate.initPresenter()
    }

    /**
     * Closes bonus dialogs so they do not stay over another page. The list is not cleared here.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        for (d in bonusDialogs) {
            if (d.isShowing) {
                d.dismiss()
            }
        }
    }

    /**
     * 刷新游戏报名人数
     */
    override fun showGameTime(result: Result<SimulateGameTime>?) {
        // The non-null assertion throws if the presenter passes a null result.
        showApplyCount(result!!)
    }

    /**
     * Bonuses are sorted by bonusType ascending, and one dialog is opened per non-null bonus in
     * that order. For example, types [2, 1] open the type-1 dialog first.
     */
    override fun showBonus(result: Result<List<Bonus>>?) {
        if (!result!!.data.isNullOrEmpty()) {

            val comparator: Comparator<Bonus> = compareBy { it.bonusType }

            val data = result.data.sortedWith(comparator)
            // Drops dialogs that are already closed before adding new ones. Still-open dialogs
            // stay listed for onUserInvisible.
            bonusDialogs.removeAll { !it.isShowing }
            for (bonus in data.filterNotNull()) {
                // Requires the fragment's context to be an Activity; otherwise the cast throws.
                val dialog = StockGameRedPacketDialog(this.context as Activity, bonus)
                dialog.show()
                bonusDialogs.add(dialog)
            }
        }
    }

    /**
     * On confirmation of application, reloads the participant count and starts presenter polling.
     * A negative answer reverts to the logged-out layout.
     */
    override fun setApplied(applied: Boolean) {
        if (applied) {
            showLoggedInState()

            //刷新游戏报名人数
            this.presenter.loadGameTime()
            this.presenter.startPolling(true)
        } else {
            showLoggedOutState()
        }
    }

    /**
     * Shows the long image and the top receive-money block, hides achievements, and gives both
     * buttons the receive-money label.
     */
    private fun showLoggedOutState() {
        iv_stock_game_long.visible()
        ll_receive_money.visible()
        ll_my_achievement_container.gone()

        btn_receive_money.text = receiveMoneyText
        btn_receive_money_bottom.text = receiveMoneyText
    }

    /**
     * Uses invisible rather than gone, so the top block keeps its space. Hiding the long image
     * also switches the scroll listener to its achievement branch.
     */
    private fun showLoggedInState() {
        iv_stock_game_long.gone()
        ll_receive_money.invisible()
        ll_my_achievement_container.visible()

        btn_receive_money.text = goTradeText
        btn_receive_money_bottom.text = goTradeText
    }

    /**
     * Shows the container before filling the text. The result must be non-null or the assertion
     * throws.
     */
    override fun showMarquee(result: Result<List<MarqueeData>>?) {
        marquee_container?.visible()

        showMarquee2(result!!)
    }

    /**
     * Empty-result callback from the presenter; hides the whole marquee area.
     */
    override fun onEmpty() {
        marquee_container?.gone()
    }

    /**
     * 加载跑马灯
     */
    private fun showMarquee2(result: Result<List<MarqueeData>>) {
        // Joins all entries into one scrolling line. A non-live entry reads nickname, content,
        // "获得", the amount and "元 刚刚"; a live entry reads its content plus "点击进入>". The click
        // listener is replaced per entry, so the last non-null entry decides whether a tap opens
        // the live room: [live, non-live] ends with no listener.
        val sb = StringBuilder()
        // An exception while building stops the loop, but the text built so far is still shown.
        try {
            result.data?.let {
                for (data in it) {
                    if (data != null) {
                        if (!data.isLiving()) {
                            val nickName = formatNickName(data)
                            val content = data.content
                            // A missing bonus is formatted as 0.0.
                            val money = data.bonus?.toDouble() ?: 0.0
                            val moneyStr = NumberFormatter2.format(money)
                            sb.append(nickName)
                            sb.append(" ")
                            sb.append(content)
                            sb.append("获得")
                            sb.append(moneyStr)
                            sb.append("元 刚刚           ")
                            //跑马灯取消点击
                            mv_stock_game_info.setOnClickListener(null)
                        } else {
                            sb.append(data.content)
                            sb.append("   ")
                            sb.append("       点击进入>")
                            mv_stock_game_info.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    openContestLiveRoom()
                                }
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

        // Selection is applied after 200 ms, with a safe call in case the view is gone by then.
        mv_stock_game_info.postDelayed({
            mv_stock_game_info?.setSelected(true)
        }, 200L)
        mv_stock_game_info.text = sb
    }

    /**
     * Logs the click together with the username, then opens the contest live room. context!!
     * throws if the fragment is detached.
     */
    private fun openContestLiveRoom() {
        SensorsBaseEvent.onEvent("click_noticeroom_url",
                "title", "点击公告直播URL",
                "type_contest_uid", UserHelper.getInstance().username)
        val intent = PopularLiveRoomActivity.newIntent(context!!, "stock_contest", "R10000181", "")
        context!!.startActivity(intent)
    }

    /**
     * 格式化用户名
     */
    private fun formatNickName(data: MarqueeData): String {
        // Null or empty names become "". Names longer than four characters are cut to four plus
        // "...", so "abcdef" becomes "abcd...". Shorter names pass unchanged.
        return if (data.nickName == null || data.nickName.isEmpty()) {
            ""
        } else if (data.nickName.length < 0 || 4 < data.nickName.length) {
            //超过4个字符时截取前4位并加省略号
            data.nickName.subSequence(0, 4).toString() + "..."
        } else {
            data.nickName
        }
    }

    /**
     * Writes the same count to both labels; for example, 1200 gives "已有1200人参赛". It then toasts
     * that the event has ended when SimulateStockUtil reports no game time.
     */
    private fun showApplyCount(result: Result<SimulateGameTime>) {
        val applyCount = result.data.applyCount

        tv_join_game_amount?.text = "已有${applyCount}人参赛"
        tv_join_game_amount_bottom?.text = "已有${applyCount}人参赛"

        if (!SimulateStockUtil.hasSimulateGameTime()) ToastUtils2.show("活动已结束")
    }

    /**
     * Each delegate attaches to this fragment and one container view, so this must run after the
     * layout is inflated. activity!! throws if the fragment is not attached.
     */
    private fun initDelegates() {

        myAchievementDelegate = MyAchievementDelegate()
        myAchievementDelegate.attach(this, ll_my_achievement_container)

        stockAccoundDelegate = StockAccountDelegate(childFragmentManager)
        stockAccoundDelegate.attach(this, ll_proceed_container)

        taskDelegate = TaskDelegate(activity!!)
        taskDelegate.attach(this, ll_task_container)

        gameNewsDelegate = GameNewsDelegate()
        gameNewsDelegate.attach(this, ll_stock_game_container)

        communicationDelegate = CommunicationDelegate()
        communicationDelegate.attach(this, ll_comment_container)
    }

    /**
     * Button labels are loaded before the layout is chosen, because both layout methods copy them
     * into the buttons.
     */
    private fun initViews() {

        ll_receive_money_bottom.setOnClickListener(this)
        tv_rule.setOnClickListener(this)
        tv_game_share.setOnClickListener(this)
        ll_receive_money.setOnClickListener(this)

        startBounceAnimations()

        setupScrollListener()

        // The refresh indicator is finished right after the requests are issued, not when their
        // results arrive.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshPage(true)

                refresh_layout.finishRefresh()
            }
        })

        receiveMoneyText = getString(R.string.game_receive_money_text)
        goTradeText = getString(R.string.game_go_trade_text)
        /**
         * 已报名且已登录时显示去交易，否则显示领取资金
         */
        if (SimulateStockUtil.hasAppliedGame() && UserHelper.getInstance().isLogin) {
            showLoggedInState()
        } else {
            showLoggedOutState()
        }
    }

    private fun startBounceAnimations() {
        playScaleAnimation(ll_receive_money)
        playScaleAnimation(ll_receive_money_bottom)
    }

    /**
     * Scales the view on both axes from 1 to 1.08 and back. Each axis animator is started on its
     * own by startLoopAnimation.
     */
    private fun playScaleAnimation(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.08f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.08f)
        startLoopAnimation(scaleX)
        startLoopAnimation(scaleY)

        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
    }

    /**
     * 800 ms per direction with REVERSE mode gives a 1.6 s grow-and-shrink cycle that repeats
     * forever. The animator is recorded for cancellation.
     */
    private fun startLoopAnimation(target: ObjectAnimator) {
        target.apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
            bounceAnimators.add(this)
        }
    }

    /**
     * Decides floating-bar visibility from the scroll offset. In the logged-out layout, the bar
     * shows once the offset passes the long image's height minus half the receive-money block:
     * with 1000 and 120, that is beyond 940.
     */
    private fun setupScrollListener() {
        stock_game_scroll_view.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            this.scrollY = scrollY
            if (iv_stock_game_long.visibility == View.VISIBLE) {
                rl_td_comment_container.setVisible(scrollY > iv_stock_game_long.height - (ll_receive_money.height / 2))
            } else {
                if (ll_my_achievement_container.visibility == View.VISIBLE) {

                    // The first positive screen y is cached and reused on later scrolls, so it is
                    // not re-measured as the page moves.
                    val y = if (locationOnScreen[1] > 0) {
                        locationOnScreen[1]
                    } else {
                        ll_proceed_container.getLocationOnScreen(locationOnScreen)
                        locationOnScreen[1]
                    }
                    rl_td_comment_container.setVisible(scrollY > y + 80.dp2px())

                    rl_td_comment_container.visible()
                }
            }
        }
    }

    /**
     * A logged-in share uses a screenshot of a mipmap image, the contest page URL and the source
     * "stock_game_main_page"; onShareEvent maps that source to card type 0. A logged-out user is
     * sent to free login instead.
     */
    private fun shareContest() {
        if (SimulateStockUtil.isLoggedIn()) {
            val share = Share("快接住！这儿有一个名利双收的机会", "【股王争霸赛】正在火热进行中，20万悬赏民间高手，快来参赛一战成名！")
            share.imagePath = ScreenshotHelper.saveScreenshot(context!!, R.mipmap.ic_stock_game_share)
            share.isWithCustomIcon = true
            share.isOnlyTitleAndUrl = true
            share.shareMiniProgram = false
            share.source = "stock_contest"
            share.url = DomainUtil.getPageDomain(PageType.SHARE_STOCK_GAME).format()
            ShareFragment.showWithSource(childFragmentManager, share, "stock_game_main_page")
        } else {
            SimulateStockUtil.openFreeLogin(this.context as Activity, "stock_contest")
        }
    }

    /**
     * 分享完成
     */
    @Subscribe
    fun onShareEvent(event: SourceOrigin) {
        // Rewards apply only to logged-in users who have applied while game time exists. This
        // page's share gives card type 0, achievement shares give type 1, and any other source is
        // ignored.
        if (!SimulateStockUtil.hasAppliedGame() || !SimulateStockUtil.hasSimulateGameTime())
            return
        if (UserHelper.getInstance().isLogin) {
            if ("stock_game_main_page" == event.fromWhere) {
                presenter.obtainPeepCard(UserHelper.getInstance().token, 0)
            } else if ("personal_achievement" == event.fromWhere || "others_achievement" == event.fromWhere) {
                presenter.obtainPeepCard(UserHelper.getInstance().token, 1)
            }
        }
    }

    /**
     * Delivered on the main thread because it touches views. Logging in triggers a full refresh,
     * while logging out reverts to the logged-out layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: FlagState) {
        myAchievementDelegate.refreshLoginState()

        if (event.enabled) {
            refreshPage(true)
        } else {
            setApplied(false)
        }
    }

    /**
     * Resets GameInfoManager and restarts presenter polling when this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketEvent(event: StubBean) {
        GameInfoManager.release()
        presenter?.startPolling(true)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against the synthetic view references registered in
        // initViews.
        when (v) {
        //规则
            tv_rule -> openRule()
        //分享
            tv_game_share -> shareContest()
        //领钱、去交易
            ll_receive_money -> onReceiveMoneyClick()
            ll_receive_money_bottom -> onReceiveMoneyBottomClick()
        }
    }

    /**
     * A logged-out user goes to login, and a logged-in user who has not applied registers with
     * "down_button" and the current tab. An applied user opens MySimulateActivity on the A-stock
     * tab, otherwise the detail activity.
     */
    private fun onReceiveMoneyBottomClick() {
        if (SimulateStockUtil.isLoggedIn()) {
            if (SimulateStockUtil.hasAppliedGame()) {
                if (stockAccoundDelegate.isAStockTab()) {
                    MySimulateActivity.startWithSource(context as Activity, "type_simulate_game", "Astock_tab_down")
                } else {
                    SimulateStockDetailActivity.startWithSource(context!!)
                }
            } else {
                presenter.register("down_button", stockAccoundDelegate.isAStockTab())
            }
        } else {
            FreeLoginManager.getInstance().loginWithSource(activity, "stock_contest")
        }
    }

    /**
     * Registers with "up_button" for any logged-in user, whether or not they have already applied.
     */
    private fun onReceiveMoneyClick() {
        if (SimulateStockUtil.isLoggedIn()) {
            presenter.register("up_button", stockAccoundDelegate.isAStockTab())
        } else {
            FreeLoginManager.getInstance().loginWithSource(context as Activity, " stockGame")
        }
    }


    /**
     * Logs the click, then opens the rules page in a WebView titled "规则" only while a context
     * exists.
     */
    private fun openRule() {
        SensorsBaseEvent.onEvent("click_contest_rule", "title", "点击规则")
        context?.run {
            val url = DomainUtil.getPageDomain(PageType.GAME_RULES).format()
            startActivity(WebViewIntents.urlWithTitleIntent(context, url, "规则"))
        }
    }

    /**
     * Animators are cancelled before the views are released. Unregistering pairs with the
     * registration in onViewCreated, so events stop reaching this destroyed view.
     */
    override fun onDestroyView() {
        for (animator in bounceAnimators) {
            animator.cancel()
        }
        bounceAnimators.clear()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The base class inflates this layout, and the synthetic view references resolve against it.
     */
    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_game
    }
}
