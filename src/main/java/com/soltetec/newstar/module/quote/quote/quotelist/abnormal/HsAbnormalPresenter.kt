/*
 * Shows the day's intraday market alerts on an embedded time-sharing chart and opens the index
 * detail screen on tap. onViewCreated must run first, because it creates the QuoteAlarmRepository
 * and, through initViews, the AvgChartFragment; both are lateinit and are used later by refresh
 * and loadAbnormalAlarms. A load fetches the current day's alerts, keeps those with RuleId "1"
 * that name a stock, sorts them by time and hands them to the chart. Both clickable areas log a
 * SensorsData event with their own source tag before launching the detail screen.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.abnormal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.nortevio.mvp.framework.presenter.ViewPresenter
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.stock.chart.AvgChartFragment
import com.nortevio.stock.chart.model.avg.AvgDataItem
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.alarm.QuoteAlarmRepository
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.QuoteAlarm
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.joda.time.DateTime
import java.util.Comparator

/**
 * Description: 沪深-盘中异动
 */
class HsAbnormalPresenter(private val activity: FragmentActivity) : ViewPresenter<Presenter<*, *>>() {

    private lateinit var avgChartFragment: AvgChartFragment
    private lateinit var abnormalModel: QuoteAlarmRepository

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.delegate_quote_hs_index_abnormal, null, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        abnormalModel = QuoteAlarmRepository()
        // 实例化控件
        initViews(rootView)
    }

    private fun initViews(rootView: View?) {
        // If rootView is null nothing is set up and avgChartFragment stays uninitialized, so a
        // later showAlarms would throw.
        rootView?.apply {
            // 更多
            val llIndexAbnormalTitle: LinearLayout = findViewById(R.id.ll_index_abnormal_title_container)
            val hideView: View = findViewById(R.id.v_hide)

            llIndexAbnormalTitle.click {
                // 神策埋点--市场异动-更多icon
                trackEntrySource("more_icon")
                startMarketDetail()
            }
            // 分时图
            avgChartFragment = AvgChartFragment.newInstance(StockFormatter.createShCategoryInfo(), false)
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, but the change may then be lost if that state is restored.
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container_hs_abnormal, avgChartFragment).commitAllowingStateLoss()
            // 蒙层点击
            hideView.click {
                // The overlay click sends a separate click_color_block event first, then the
                // shared entry event.
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_color_block")
                        .track()
                // 神策埋点--市场异动-分时图
                trackEntrySource("time_sharing_chart")
                startMarketDetail()
            }
        }
    }

    /**
     * 神策埋点--市场异动
     * @param enterSource 进入来源
     */
    private fun trackEntrySource(enterSource: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("entry_market_changes")
                .withParam("enter_souce", enterSource)
                .track()
    }

    fun refresh() {
        loadAbnormalAlarms()
    }

    fun loadAbnormalAlarms() {
        // Start and end of today come from DateFormatter and are converted from milliseconds to
        // seconds by integer division.
        val startTime = DateFormatter.getStartTime(System.currentTimeMillis()) / 1000L
        val endTime = DateFormatter.getEndTime(System.currentTimeMillis()) / 1000L

        // endTime is passed before startTime. A result that is not successful or has null data is
        // ignored, which leaves the chart unchanged.
        abnormalModel.fetchQuoteAlarms(
                endTime,
                startTime,
                20,
                3
        ).subscribe(object : ResultSubscriber<Result<MutableList<QuoteAlarm>>>() {
            override fun onNext(t: Result<MutableList<QuoteAlarm>>) {
                handleAlarmResult(t)
            }

            private fun handleAlarmResult(t: Result<MutableList<QuoteAlarm>>) {
                if (t.isSuccess && t.data != null) {
                    showAlarms(t.data)
                }
            }
        })
    }

    private fun showAlarms(data: MutableList<QuoteAlarm>) {
        val itemList: MutableList<AvgDataItem> = ArrayList()
        // Items are typed as Any? and checked with is, so nulls, non-QuoteAlarm entries and rules
        // other than "1" are all skipped.
        for (item: Any? in data) {
            if (item is QuoteAlarm && "1" == item.RuleId) {
                val avgDataItem = AvgDataItem()
                // AlarmTime is in seconds, and multiplying by 1000 gives the milliseconds DateTime
                // expects; for example, 1000 becomes 1,000,000.
                avgDataItem.tradeDate = DateTime(item.AlarmTime * 1000)

                val stocks = item.Stocks
                // Only the first stock's name and price limit are shown, with the limit formatted
                // to two decimals; alerts with an empty stock list are dropped.
                if (stocks.size > 0) {
                    avgDataItem.stockName = stocks[0].Name
                    avgDataItem.priceLimit = NumberFormatter2.formatDecimal(stocks[0].PriceLimit, 2)
                    itemList.add(avgDataItem)
                }
            }
        }
        // Sorting by trade date puts the earliest alert first before the chart receives the list.
        itemList.sortWith(TradeDateComparator)
        avgChartFragment.setAvgData(itemList)
    }

    private object TradeDateComparator : Comparator<AvgDataItem> {
        override fun compare(o1: AvgDataItem, o2: AvgDataItem): Int {
            return compareTradeDate(o1, o2)
        }

        private fun compareTradeDate(o1: AvgDataItem, o2: AvgDataItem): Int {
            // The millisecond difference decides the order: an item at 09:31 compared with one at
            // 09:35 gives -240000, so it sorts first.
            return (o1.tradeDate.millis - o2.tradeDate.millis).toInt()
        }
    }

    fun onPause() {
        // 空
    }

    /**
     * 前往指数档口
     */
    private fun startMarketDetail() {
        // The intent is built with the activity and a fixed source tag, but it is started through
        // getContext().
        val stock = StockFormatter.createShStock()
        val intent = QuotationDetailActivity.createStockIntentWithSource(activity, stock, "market_hushen_dpyd")
        getContext().startActivity(intent)
    }
}
