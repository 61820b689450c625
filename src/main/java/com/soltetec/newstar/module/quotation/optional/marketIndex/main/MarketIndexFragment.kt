/*
 * Hosts a three-tab market index pager and runs two separate polling loops beside it. The first
 * asks queryRFCountByMarket about the selected market through a Runnable posted on handler, posts
 * the result as an RFPreviewEvent on EventBus and re-posts itself 5 s after each successful
 * response; page changes and onResume restart it. The second loads the latest quote alarm into two
 * text views and reloads through refreshHandler 8 s later, on success or failure; it starts in
 * onUserVisible and stops in onUserInvisible. onDestroyView tears down both loops.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.appframework.BasePresenter
import com.lorneza.data.result.FdResult
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.detail.hkus.model.HkUsAlarmRule
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexChangeEvent
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexSwitch
import com.soltetec.newstar.module.quote.optional.marketIndex.model.MarketIndexEnum
import com.soltetec.newstar.module.quote.optional.marketIndex.model.adapter.MarketIndexPagerAdapter
import com.soltetec.newstar.module.quote.optional.marketIndex.base.preview.RFPreviewEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.StringUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.QuoteListApi
import com.sina.ggt.httpprovider.data.QuoteAlarm
import com.sina.ggt.httpprovider.data.RFDataList
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_market_index.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.onPageChangeListener
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class MarketIndexFragment : NBLazyFragment<BasePresenter<*, *>>() {
    private var listener: MarketIndexFragmentListener? = null
    companion object {
        /**
         * Lives in the companion, so every instance shares it and it outlives the fragment. Page
         * selection and setCurrentIndex write it; it is read to restore the pager position and to
         * choose the market polled in onResume.
         */
        private var currentIndex = 0
        fun setCurrentIndex(currentIndex: Int) {
            MarketIndexFragment.currentIndex = currentIndex
        }
    }

    //轮询异动数，每5s
    var refreshRunnable: Runnable? = null
    //轮询异动数net
    var rfSubscription: Subscription? = null
    //市场异动的小喇叭轮询，每8s
    private var alarmSubscription: Subscription? = null
    /**
     * scheduleRefresh sends only this code and cancelRefresh removes only this code, which ties
     * the two together.
     */
    private val messageWhat = 1
    private val refreshInterval = 8000L

    /**
     * Handler() binds to the Looper of the constructing thread, normally the main thread, so
     * loadQuoteAlarms runs there and can touch views.
     */
    private val refreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageWhat) {
                loadQuoteAlarms()
            }
        }
    }
    /**
     * Carries the RF runnable; each re-post from onNext goes back through this handler.
     */
    val handler: Handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_index, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChangeAIndexClick()
        setupViewPager()
        setupHideClick()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        loadQuoteAlarms()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        cancelRefresh()
        unsubscribeQuietly(alarmSubscription)
    }

    private fun setupChangeAIndexClick() {
        rl_change_a_index.setOnClickListener {
            //打开沪深市场首个指数的行情详情页
            val hsMarket = MarketIndexEnum.fromType(MarketIndexEnum.HS_MARKET_TYPE.type)!!
            // Takes the first code of the HS market entry. The !! throws if fromType finds no such
            // type, and codes must not be empty.
            val indexItem = hsMarket.codes[0]
            val intent = QuotationDetailActivity.createStockIntentWithSource(activity!!, indexItem.stock,
                    "optional_index")
            startActivity(intent)
        }
    }

    private fun setupHideClick() {
        market_index_view_hide.setOnClickListener {
            listener?.onHide()
        }
    }

    private fun setupViewPager() {
        val adapter = MarketIndexPagerAdapter(childFragmentManager)
        view_pager_market_index.adapter = adapter
        val titles = arrayOf("沪深","港股","美股")
        tab_layout_market_index?.setViewPager(view_pager_market_index, titles)
        // With three pages a limit of 2 keeps every page alive, so switching tabs does not
        // recreate the child fragments.
        view_pager_market_index.offscreenPageLimit = 2
        view_pager_market_index.onPageChangeListener {
            // Saves the index, restarts RF polling for the market MarketIndexSwitch maps the index
            // to, and broadcasts that market's code. MarketIndexEnum.values()[it] relies on the
            // enum order matching the tab order.
            onPageSelected {
                setCurrentIndex(it)
                stopRFPolling()
                val code = MarketIndexSwitch.fromIndex(it)
                startRFPolling(code.code)
                val marketIndexEnum = MarketIndexEnum.values()[it]
                EventBus.getDefault().post(MarketIndexChangeEvent(marketIndexEnum.code))
            }
        }
        // Restores the tab last selected by any instance.
        view_pager_market_index.currentItem = currentIndex
        startRFPolling(MarketIndexSwitch.CnMarket.code)
    }

    fun setListener(listener: MarketIndexFragmentListener) {
        this.listener = listener
    }

    private fun startRFPolling(queryCode: String) {
        // Ends any earlier loop first, so only one RF runnable is scheduled at a time.
        stopRFPolling()
        val runnable = Runnable {
            rfSubscription = HttpApiFactory.getQuoteListApi().queryRFCountByMarket(queryCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<FdResult<RFDataList>>() {
                        override fun onNext(result: FdResult<RFDataList>?) {
                            EventBus.getDefault().post(RFPreviewEvent(result!!.data))
                            // The loop goes on only from onNext, so a failed request ends it. It
                            // also goes on only while refreshRunnable is non-null; stopRFPolling
                            // nulls it, so a response that arrives after a stop does not
                            // reschedule.
                            refreshRunnable?.let { handler.postDelayed(it, 5000) }
                        }
                    })
        }
        refreshRunnable = runnable
        handler.post(runnable)
    }

    private fun setMarketMoveText(time: String, describe: String) {
        market_move_time.text = time
        market_move_describe.text = describe
    }

    /**
     * 停止轮询异动数
     */
    private fun stopRFPolling() {
        // Drops the pending post and clears refreshRunnable, then unsubscribes the in-flight
        // request so its onNext no longer fires.
        refreshRunnable?.let {
            handler.removeCallbacks(it)
            refreshRunnable = null
        }
        if (rfSubscription != null && !rfSubscription!!.isUnsubscribed) {
            rfSubscription!!.unsubscribe()
        }
    }

    /**
     * Restarts RF polling for the saved tab on every resume. startRFPolling stops a running loop
     * first, so a second loop does not pile up.
     */
    override fun onResume() {
        super.onResume()
        val code = MarketIndexSwitch.fromIndex(currentIndex)
        startRFPolling(code.code)
    }

    /**
     * Stops both loops and any pending request before the views go away, because the callbacks
     * write to views and post events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopRFPolling()
        cancelRefresh()
        unsubscribeQuietly(alarmSubscription)
    }

    private fun loadQuoteAlarms() {
        unsubscribeQuietly(alarmSubscription)
        val api: QuoteListApi = HttpApiFactory.getQuoteListApi()
        // Passes the current time and the start of today, both in seconds, plus 1 and 3. Only the
        // first alarm returned is shown.
        alarmSubscription = api.getQuoteAlarms(System.currentTimeMillis() / 1000, DateFormatter.getStartOfDay(System.currentTimeMillis()) / 1000, 1, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<QuoteAlarm>>?>() {
                    override fun onNext(result: Result<List<QuoteAlarm>>?) {
                        val alarms = if (result != null) result.data else null
                        // A null result, a null list and an empty list all reach the else branch.
                        // The condition parses as (alarms?.size ?: 0) > 0, because elvis binds
                        // tighter than the comparison.
                        if (alarms?.size ?: 0 > 0) {
                            val alarm = result!!.data[0]
                            // AlarmTime is in seconds, so it is multiplied by 1000 to give
                            // milliseconds before formatting as HH:mm.
                            val alarmTime = DateFormatUtils.format(alarm.AlarmTime * 1000, "HH:mm")
                            val describe = StringUtils.checkStr((alarm?.InstrumentName ?: "--") + HkUsAlarmRule
                                    .getAlarmName(alarm.RuleSubType))
                            setMarketMoveText(alarmTime, describe)
                        } else {
                            setMarketMoveText("暂无数据", "")
                        }
                        // Runs after every success, empty or not, and onError does the same, so
                        // the loop keeps going until cancelRefresh.
                        scheduleRefresh()
                    }

                    override fun onError(exception: ApiException?) {
                        super.onError(exception)
                        setMarketMoveText("--", "--")
                        scheduleRefresh()
                    }
                })
    }

    /**
     * Skips null and already-unsubscribed subscriptions.
     */
    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun scheduleRefresh() {
        cancelRefresh()
        // Clears any pending message first, so repeated calls leave a single load queued 8000 ms
        // ahead.
        refreshHandler.sendEmptyMessageDelayed(messageWhat, refreshInterval)
    }

    private fun cancelRefresh() {
        refreshHandler.removeMessages(messageWhat)
    }

    interface MarketIndexFragmentListener {
        fun onHide()
    }
}
