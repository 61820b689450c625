/*
 * Hosts the simulated trading home screen: it makes sure the quote feed is running, then splits
 * the page into three delegates attached to the top account, centre chart and bottom
 * holdings/history containers. Two pieces of shared state, the total fund from MarketDataEvent and
 * the account flag from the repository, together decide whether the clear-loss button shows. Each
 * resume reloads the account flag. Confirming the clear dialog resets the account through the
 * repository and posts EmptyHolderZ, which this activity also receives and answers by reloading
 * the account flag. EventBus registration and both subscriptions are released in onDestroy.
 */
package com.soltetec.newstar.module.simulateStock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.android.kotlin.ext.getColor
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.contact.quotation.QuoteFacade
import com.soltetec.newstar.module.simulateStock.delegate.BottomPagerDelegate
import com.soltetec.newstar.module.simulateStock.delegate.SimulateChartDelegate
import com.soltetec.newstar.module.simulateStock.delegate.SimulateTopHoldDelegate
import com.soltetec.newstar.module.simulateStock.dialog.ClearZeroDialogFragment
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.bean.EmptyHolderZ
import com.soltetec.newstar.provider.bean.MarketDataEvent
import com.soltetec.newstar.provider.bean.SpareBean
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.track
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription

/**
 * 模拟炒股首页
 * 期金
 */
class SimulateStockDetailActivity : NBBaseActivity<NBPresenter<*, *>>(), View.OnClickListener {

    companion object {
        /**
         * The source defaults to an empty string and is stored under the "source" extra that
         * trackEnterGoldTrading reads back.
         */
        fun startWithSource(context: Context, source: String = "") {
            val simulateIntent = Intent(context, SimulateStockDetailActivity::class.java)
            simulateIntent.putExtra("source", source)
            context.startActivity(simulateIntent)
        }

        /**
         * No "source" extra is added here, so the enter event is tracked with a null source when
         * opened this way.
         */
        fun startForResult(activity: Activity) {
            val intent = Intent(activity, SimulateStockDetailActivity::class.java)
            activity.startActivityForResult(intent, 1000)
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Only starts the quote facade if it is not already running, so reopening the screen does
        // not restart an active feed.
        QuoteFacade.getInstance().apply {
            if (!isStarted()) {
                QuoteFacade.getInstance().start(0)
            }
        }
        trackEnterGoldTrading()
        // The layout must be set before initViews22 and initDelegates, because both look up views
        // with findViewById.
        setContentView(R.layout.activity_simulate_stock)
        // Registered before any events can be posted; it is matched by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)
        initViews22()
        initDelegates()
    }

    private fun trackEnterGoldTrading() {
        track("enter_gold_trading", "source" to intent.getStringExtra("source"))
    }

    private fun initViews22() {
        initTitleBar()
        setClearButtonListener()
    }

    private fun setClearButtonListener() {
        findViewById<ImageButton>(R.id.fab_clear_loss).setOnClickListener(this)
    }

    private fun updateClearButtonVisibility() {
        // Both conditions must hold: for example, a total fund of 480000 with an existing account
        // shows the button, while 520000, or no account, hides it. INVISIBLE keeps the button's
        // layout space. Before either event arrives, hasSimulateAccount is false, so the button
        // starts hidden.
        if (assetValue < 500000 && hasSimulateAccount) {
            findViewById<ImageButton>(R.id.fab_clear_loss).visibility = View.VISIBLE
        } else {
            findViewById<ImageButton>(R.id.fab_clear_loss).visibility = View.INVISIBLE
        }
    }

    private fun initTitleBar() {
        StatusBarUtils.initStatusBar(this)
        findViewById<TitleBar>(R.id.title_bar_simulate_stock_home).apply {
            tvTitle.setTextColor(Color.WHITE)
            setLeftIconAction(View.OnClickListener { finish() })
            val tvTitleRight = findViewById<TextView>(R.id.tv_title_right)
            tvTitleRight.setTextColor(getColor(this@SimulateStockDetailActivity, R.color.simulate_title_right))
            // The right title text logs a click and then opens the trading-rule web page.
            setRightTextAction(View.OnClickListener {
                trackClick("click_trading_rule")
                startActivity(WebViewIntents.gameGoldIntent(this@SimulateStockDetailActivity))
            })
        }
    }

    /**
     * Each delegate is created and then attached to its own container, so that container must be
     * in activity_simulate_stock.
     */
    private fun initDelegates() {
        //用户上面的账号信息
        simulateTopHoldDelegate = SimulateTopHoldDelegate()
        simulateTopHoldDelegate.apply {
            attachView(this@SimulateStockDetailActivity, findViewById<LinearLayout>(R.id.ll_simulate_top_my_account))
        }
        //中间图表
        simulateCenterChartDelegate = SimulateChartDelegate(supportFragmentManager)
        simulateCenterChartDelegate.apply {
            attachView(this@SimulateStockDetailActivity, findViewById<LinearLayout>(R.id.ll_simulate_center_chart))
        }
        //底部持仓和历史
        simulateBottomPagerDelegate = BottomPagerDelegate()
        simulateBottomPagerDelegate.apply {
            attachView(this@SimulateStockDetailActivity, findViewById<LinearLayout>(R.id.ll_simulate_bottom_hold_and_history))
        }
    }

    override fun onResume() {
        super.onResume()
        simulateTopHoldDelegate.onUserVisible()
        // Broadcasts a SpareBean to any EventBus subscribers each time the screen resumes.
        EventBus.getDefault().post(SpareBean())
        loadAccountState()
    }

    override fun onStop() {
        super.onStop()
        simulateTopHoldDelegate.onUserInvisible()
    }

    private fun loadAccountState() {
        // Any earlier request that is still running is cancelled before a new one starts, so
        // repeated resumes or events leave only one request in flight. The flag changes only on a
        // success result; a failure keeps the previous value.
        accountSubscription.let {
            unsubscribeIfActive(it)
            accountSubscription = simulateModel
                .getAvailCard()
                .subscribe(object : ResultSubscriber<Result<Boolean>>() {
                    override fun onNext(t: Result<Boolean>) {
                        if (t.isNewSuccess) {
                            hasSimulateAccount = t.data
                            updateClearButtonVisibility()
                        }
                    }
                })
        }
    }

    private fun unsubscribeIfActive(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.fab_clear_loss) {
            showClearZeroDialog()
        }
    }

    private fun showClearZeroDialog() {
        trackClick("click_trading_ksql")
        val fragment = ClearZeroDialogFragment()
        // Runs only when the dialog is confirmed. Any reset still in progress is cancelled before
        // a new reset is sent.
        fragment.onConfirmClickListener = {
            unsubscribeIfActive(clearSubscription)
            clearSubscription = simulateModel.useResetCard().subscribe(object : ResultSubscriber<Result<Boolean>>() {
                override fun onNext(t: Result<Boolean>) {
                    if (t.isNewSuccess) {
                        // A success result with data false still counts as a failed reset; only
                        // true refreshes the holdings.
                        if (t.data) {
                            ToastUtils2.show("你的账户已重置")
                            simulateTopHoldDelegate.fetchUserHold()
                            // This activity receives this event itself through onTdOperateEvent
                            // and reloads the account flag after a reset.
                            EventBus.getDefault().post(EmptyHolderZ())
                        } else {
                            ToastUtils2.show("重置失败")
                        }
                    } else {
                        ToastUtils2.show("重置失败")
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    ToastUtils2.show("重置失败")
                }
            })
        }
        fragment.show(supportFragmentManager, "ClearZeroDialogFragment")
    }

    private fun trackClick(elementContent: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(elementContent).track()
    }

    /**
     * Delivered on the main thread, so the reload and the button update that follows run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTdOperateEvent(event: EmptyHolderZ) {
        loadAccountState()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling both subscriptions stops late results from updating views or showing toasts
        // after the screen is gone.
        unsubscribeIfActive(accountSubscription)
        unsubscribeIfActive(clearSubscription)
    }

    private lateinit var simulateTopHoldDelegate: SimulateTopHoldDelegate
    private lateinit var simulateCenterChartDelegate: SimulateChartDelegate
    private lateinit var simulateBottomPagerDelegate: BottomPagerDelegate
    private var accountSubscription: Subscription? = null
    private var clearSubscription: Subscription? = null
    /**
     * Total fund from the latest MarketDataEvent; it is compared against 500000 to decide whether
     * the clear button shows.
     */
    private var assetValue = 0f
    /**
     * Set only from a successful getAvailCard result.
     */
    private var hasSimulateAccount = false
    /**
     * The repository is created on first use, which is the first loadAccountState call in
     * onResume.
     */
    private val simulateModel by lazy {
        SimulateStockRepository()
    }

    /**
     * Each market data event replaces the stored total fund and re-evaluates the clear button at
     * once, without waiting for the next account reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTDFoundEvent(event: MarketDataEvent) {
        assetValue = event.totalFund
        updateClearButtonVisibility()
    }

}
