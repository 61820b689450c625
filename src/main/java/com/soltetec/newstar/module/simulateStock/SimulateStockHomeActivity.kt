/*
 * Builds the simulated-trading home screen. After inflating the layout it attaches four delegates
 * to their container views, sets up the title bar, scroll behaviour, comment keyboard and
 * pull-to-refresh, then requests unreceived bonuses. Each resume fetches the activity window
 * again, and its begin and end dates switch the bottom button, the lottery entry and the account
 * section on or off. Pull-to-refresh posts a RefreshEvent on EventBus instead of reloading
 * directly, and this screen only receives that event between onResume and onPause. Both network
 * subscriptions are kept in fields so that a reload replaces them and onDestroy cancels them.
 */
package com.soltetec.newstar.module.simulateStock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.delegate.AccountBonusDelegate
import com.soltetec.newstar.module.simulateStock.delegate.ProceedsBonusDelegate
import com.soltetec.newstar.module.simulateStock.delegate.SimulateCommentDelegate
import com.soltetec.newstar.module.simulateStock.delegate.SimulateTitleDelegate
import com.soltetec.newstar.module.simulateStock.dialog.RedPacketDialog
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.provider.bean.CodeExtrasBean
import com.soltetec.newstar.provider.bean.RefreshEvent
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.soltetec.newstar.support.utils.KeyboardUtil
import com.soltetec.newstar.support.utils.ScreenshotUtils
import com.soltetec.newstar.support.widget.DefKeyBoard
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.TDActivityTime
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_simulate_stock_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription

/**
 * 模拟炒股首页
 */
class SimulateStockHomeActivity : NBBaseActivity<NBPresenter<*, *>>() {

    companion object {}

    private var tag = "SimulateStockHomeActivity"

    //头部
    private lateinit var simulateTitleDelegate: SimulateTitleDelegate

    //账户收益
    private lateinit var accountBonusDelegate: AccountBonusDelegate

    //收益
    private lateinit var proceedsBonusDelegate: ProceedsBonusDelegate

    //评论列表
    private lateinit var commentDelegate: SimulateCommentDelegate

    /**
     * Current request for unreceived bonuses; each loadBonuses call replaces it and onDestroy
     * cancels it.
     */
    private var bonusSubscription: Subscription? = null

    /**
     * Current request for the activity begin and end dates; every onResume replaces it and
     * onDestroy cancels it.
     */
    private var activityTimeSubscription: Subscription? = null

    /**
     * Created on first access, which is the loadBonuses call at the end of onCreate.
     */
    private val service: SimulateStockRepository by lazy {
        SimulateStockRepository()
    }

    /**
     * The layout must be set before initDelegates and initView, because both look up views in it.
     * The delegates must also exist before onResume, since the activity-time result calls into the
     * title and account delegates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulate_stock_home)
        trackSource()
        initDelegates()
        initView()
        loadBonuses()
    }

    /**
     * 神策统计入口来源
     */
    private fun trackSource() {
        // A missing extra and an empty string both become "other"; any other value is reported
        // unchanged.
        val source = intent?.getStringExtra("source").let {
            if (it.isNullOrEmpty()) {
                "other"
            } else {
                it
            }
        }
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("enter_game_home_page")
            .withParam("source", source)
            .track()
    }

    /**
     * The activity window is reloaded on every resume, not only on create, so returning to this
     * screen re-checks whether the bottom button is enabled.
     */
    override fun onResume() {
        super.onResume()
        loadActivityTime()
        // Paired with the unregister in onPause, so RefreshEvent posts arrive only while this
        // screen is in the foreground, including the one its own pull-to-refresh posts.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancels both pending requests so their onNext callbacks are not delivered to the destroyed
     * activity.
     */
    override fun onDestroy() {
        bonusSubscription?.unsubscribe()
        activityTimeSubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Each delegate is bound to this activity and to one container from the layout; the fields are
     * lateinit, so calling any delegate before this runs throws.
     */
    private fun initDelegates() {
        simulateTitleDelegate = SimulateTitleDelegate().apply {
            attach(
                this@SimulateStockHomeActivity,
                findViewById(R.id.ll_home_title_container)
            )
        }

        accountBonusDelegate = AccountBonusDelegate().apply {
            attach(
                this@SimulateStockHomeActivity,
                findViewById(R.id.ll_account_bonus_container)
            )
        }

        proceedsBonusDelegate = ProceedsBonusDelegate().apply {
            attach(
                this@SimulateStockHomeActivity,
                findViewById(R.id.ll_proceed_container)
            )
        }

        commentDelegate = SimulateCommentDelegate().apply {
            attach(this@SimulateStockHomeActivity, findViewById(R.id.ll_comment_container))
        }
    }

    private fun initView() {
        initTitleBar()
        initKeyboard()

        // The listener only posts a RefreshEvent; the actual reload happens in onRefreshEvent.
        refresh_layout.setOnRefreshListener(RefreshListener())
    }

    /**
     * 初始化头部
     */
    private fun initTitleBar() {
        // The translucent status bar lets the header draw behind it; the scroll listener below
        // then switches the status bar and title bar between transparent and purple.
        StatusBarUtils.setTranslucent(this)

        //帮助按钮点击
        iv_help.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_game_rule")
                .track()

            startActivity(WebViewIntents.activityRuleIntent(this))
        }

        //设置标题栏
        val transparent = resources.getColor(android.R.color.transparent)
        title_bar_simulate_stock.setTitleBarBgColor(transparent)
        title_bar_simulate_stock.setLeftIconAction(View.OnClickListener { finish() })
        //右侧按钮，分享
        title_bar_simulate_stock.setRightIconAction(View.OnClickListener {
            showShareDialog()
        })

        //滚动监听，切换标题栏背景
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY: Int, _, _ ->
            //滚动超过头部后，切换标题栏背景
            val layout = findViewById<LinearLayout>(R.id.ll_home_title_container)
            val height = layout.height
            val titleBar = findViewById<TitleBar>(R.id.title_bar_simulate_stock)
            // The colours switch once the header has scrolled up to the bottom edge of the title
            // bar. With a 600 px header and a 150 px title bar, scrollY 450 or more shows the
            // purple bar and title, and anything below 450 restores the transparent bar and an
            // empty title. One of the two branches runs on every scroll callback, not only when
            // the threshold is crossed.
            if (scrollY >= height - titleBar.height) {
                this@SimulateStockHomeActivity.runOnUiThread {
                    StatusBarUtils.setStatusBarColor(this@SimulateStockHomeActivity, R.color.common_td_purple_bg)
                    val color: Int = resources.getColor(R.color.common_td_purple_bg)
                    title_bar_simulate_stock.setTitleBarBgColor(color)
                    title_bar_simulate_stock.tvTitle.setTextColor(resources.getColor(R.color.white))
                    title_bar_simulate_stock.setTitle("天天黄金")
                }
            } else {
                this@SimulateStockHomeActivity.runOnUiThread {
                    StatusBarUtils.setStatusBarColor(this@SimulateStockHomeActivity, R.color.transparent)
                    title_bar_simulate_stock.setTitleBarBgColor(transparent)
                    title_bar_simulate_stock.setTitle("")
                }
            }

            //滚动超过头部后显示评论输入栏
            val titleContainer =
                findViewById<LinearLayout>(R.id.ll_home_title_container)
            val titleBar2 = findViewById<TitleBar>(R.id.title_bar_simulate_stock)
            // Uses the same threshold, so the comment input bar appears only once the header has
            // scrolled behind the title bar.
            if (scrollY >= titleContainer.height - titleBar2.height) {
                findViewById<RelativeLayout>(R.id.rl_td_comment_container).visibility =
                    View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_td_comment_container).visibility =
                    View.GONE
            }
            // Any scroll movement closes the soft keyboard.
            hideKeyboard()
        })

        // Every tap records the click, then opens the trading detail screen for logged-in users or
        // starts login for others. loadActivityTime turns this button's clickability off outside
        // the activity window.
        ll_bottom_make_money.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_mszq_button")
                .track()
            if (UserHelper.getInstance().isLogin()) {
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("enter_gold_trading")
                    .withParam("source", "mszq_button")
                    .track()
                SimulateStockDetailActivity.startWithSource(this@SimulateStockHomeActivity)
            } else {
                FreeLoginManager.getInstance()
                    .loginWithSource(this@SimulateStockHomeActivity, "game_mszq_button")
            }
        }
    }

    /**
     * 展示分享弹框
     */
    private fun showShareDialog() {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("game_share")
            .track()

        // The shared content is an image: the share layout is inflated off-screen, rendered to a
        // file and passed as imagePath, with mini-program sharing turned off.
        val share = Share("", "").apply {
            val view =
                ScreenshotUtils.inflateLayout(this@SimulateStockHomeActivity, R.layout.view_td_activity_share)
            imagePath = ScreenshotUtils.captureViewToFile(view)
            shareMiniProgram = false
        }
        ShareFragment.show(supportFragmentManager, share)
    }

    /**
     * 初始化键盘
     */
    private fun initKeyboard() {
        ek_bar.bindInputViews(ek_bar, edit_view, rl_td_comment_container)
        // Opening the keyboard hides the collapsed input and the bottom button; closing it shows
        // both again.
        ek_bar.setOnKeyBoardStatusChangeListener(object :
            DefKeyBoard.OnKeyBoardStatusChangeListener {
            override fun onKeyBoardOpen() {
                edit_view.visibility = View.GONE
                ll_bottom_make_money.visibility = View.GONE
            }

            override fun onKeyBoardClose() {
                //显示输入框
                edit_view.visibility = View.VISIBLE
                ll_bottom_make_money.visibility = View.VISIBLE
            }
        })

        // Only logged-in users get the keyboard; others are sent to login and the keyboard stays
        // closed.
        edit_view.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_game_input_box")
                .track()
            if (UserHelper.getInstance().isLogin()) {
                ek_bar.openKeyBoard()
            } else {
                FreeLoginManager.getInstance()
                    .loginWithSource(this@SimulateStockHomeActivity, "game_input_box")
            }
        }
        //点击发送
        KeyboardUtil.initEmoticonsEditText(this, ek_bar, object :
            KeyboardUtil.OnSendBtnClick {
            override fun onSendBtnClick(msg: String?) {
                // Null or empty messages are ignored without feedback.
                if (!msg.isNullOrEmpty()) {
                    // The limit uses String.length, so it counts UTF-16 units; a 201-unit message
                    // shows a toast and is not sent.
                    if (msg.length > 200) {
                        ToastUtils2.show(resources.getString(R.string.word_limit))
                    } else {
                        //点击发送，提交评论数据/登录
                        if (UserHelper.getInstance().isLogin()) {
                            sendComment(msg)
                            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                                .withElementContent("click_game_comment_send")
                                .track()
                        } else {
                            FreeLoginManager.getInstance()
                                .loginWithSource(this@SimulateStockHomeActivity, "other")
                        }
                    }
                }
            }
        })
    }

    /**
     * 提交评论
     */
    private fun sendComment(msg: String) {
        // This subscription is not stored, so it is neither replaced nor cancelled in onDestroy.
        service.addOpinionReview(msg).subscribe(object : ResultSubscriber<Result<List<ViewPointReviewsInfo>>>() {
            // Any emitted result triggers the reload, whatever its status or data.
            override fun onNext(result: Result<List<ViewPointReviewsInfo>>) {
                //重新加载评论列表
                commentDelegate.reloadFirstPage()
            }
        })
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Uses edit_view's window token; flag 0 hides the keyboard however it was shown.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edit_view.windowToken, 0)
    }

    /**
     * The keyboard counts as shown when the visible frame ends above two thirds of the decor
     * height. With an 1800 px decor view the threshold is 1200, so a frame bottom of 1000 returns
     * true and 1800 returns false. The multiplication runs before the integer division.
     */
    private fun isKeyboardVisible(): Boolean {
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        return window.decorView.height * 2 / 3 > rect.bottom
    }

    /**
     * 刷新所有数据
     */
    private fun refreshAll() {
        // Only bonuses are reloaded here; activity time reloads in onResume, and comments are not
        // refreshed.
        loadBonuses()
        // The refresh indicator finishes right after the request starts, not when its result
        // arrives.
        refresh_layout.finishRefresh()
    }


    private fun loadBonuses() {
        // Cancelling the previous request first keeps a single bonus request tracked in the field.
        bonusSubscription?.unsubscribe()
        bonusSubscription = service.getUnreceivedBonus()
            .subscribe(object : ResultSubscriber<Result<List<Bonus>>>() {
                override fun onNext(result: Result<List<Bonus>>) {
                    // Stops on a failed status, null data or an empty list. Otherwise one
                    // RedPacketDialog is created and shown per bonus, so three bonuses give three
                    // dialogs shown one after another.
                    if (!result.isNewSuccess()) return
                    if (result.data == null) return
                    val bonuses = result.data
                    if (bonuses.isEmpty()) return
                    for (bonus in bonuses) {
                        val dialog =
                            RedPacketDialog(this@SimulateStockHomeActivity, bonus)
                        dialog.show()
                    }
                }
            })
    }

    private fun loadActivityTime() {
        activityTimeSubscription?.unsubscribe()
        activityTimeSubscription = service.getActivityTime()
            .subscribe(object : ResultSubscriber<Result<TDActivityTime>>() {
                override fun onNext(result: Result<TDActivityTime>) {
                    if (!result.isNewSuccess()) return
                    if (result.data == null) return
                    val startTime = result.data.beginDate
                    val endTime = result.data.endDate

                    // Each date is parsed as the start of its day in the default time zone, so the
                    // window includes the whole begin day and excludes the end day itself. A
                    // string that does not match the pattern makes parse throw.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val isInActivityTime = if (System.currentTimeMillis() < sdf.parse(startTime).time) {
                        //活动开始之前
                        false
                    } else if (System.currentTimeMillis() < sdf.parse(endTime).time) {
                        //活动进行中
                        true
                    } else {
                        //活动已结束
                        false
                    }
                    // One flag sets both the drawable and clickability, so outside the window the
                    // bottom button ignores taps; the lottery and account sections follow the same
                    // flag.
                    ll_bottom_make_money.setImageResource(if (isInActivityTime) R.drawable.bg_td_home_make_monry_selector else R.drawable.ic_td_home_make_money_disable)
                    ll_bottom_make_money.isClickable = isInActivityTime
                    simulateTitleDelegate.setLotteryVisible(isInActivityTime)
                    accountBonusDelegate.setAccountVisible(isInActivityTime)
                }
            })
    }

    /**
     * Runs on the main thread because refreshAll touches views. It handles every RefreshEvent
     * posted while this screen is registered, whoever posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        //    刷新全部
        refreshAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1000 with RESULT_OK, this screen closes and posts a CodeExtrasBean
        // carrying MainActivity.clubTabIndex over EventBus.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish()
            EventBus.getDefault().post(CodeExtrasBean(MainActivity.clubTabIndex))
        }
    }

    private inner class RefreshListener :
        OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            //    刷新全部
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    /**
     * Back first dismisses a visible keyboard and consumes the key; only when no keyboard shows
     * does Back reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeyboardVisible()) {
                hideKeyboard()
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
