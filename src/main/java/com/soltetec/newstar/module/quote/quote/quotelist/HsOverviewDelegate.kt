/*
 * Shows the market's rise/fall distribution: an eleven-bar chart of stock counts per change band,
 * a horizontal percent bar of rising, falling and flat shares, and the rise and fall counts as
 * text. initViews binds the views and draws an all-zero placeholder when the view is created;
 * requestData, called by the host, fetches the distribution, and each new result redraws the chart
 * and counts on the main thread. One subscription at a time is kept and is cancelled on a new
 * request or when the view is destroyed.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.mvp.framework.view.ViewDelegate
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.widget.HorizontalPercentView
import com.soltetec.newstar.module.quote.quote.quotelist.widget.OverviewXAxisRenderer
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.OverviewDistribution
import com.sina.ggt.httpprovider.data.Result
import com.soltetec.newstar.provider.framework.ResultSubscriber
import org.jetbrains.anko.dip
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import kotlin.math.max

/**
 * 沪深A股：涨跌分布视图
 */
class HsOverviewDelegate : ViewDelegate<Presenter<*, *>>() {

    /**
     * Holds the request in flight so that a later requestData or onDestroyView can cancel it.
     */
    private var subscription: Subscription? = null
    /**
     * The last distribution drawn; a result equal to it is not redrawn.
     */
    private var distribution: OverviewDistribution? = null

    /**
     * These are assigned in initViews, so drawBars and updateCounts may run only after
     * onViewCreated.
     */
    private lateinit var chartView: BarChart
    private lateinit var percentView: HorizontalPercentView
    private lateinit var riseView: TextView
    private lateinit var fallView: TextView

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.delegate_quote_list_hs_overview, container, false)

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews()
    }

    /**
     * Cancelling before super stops a late response from touching views that are being torn down.
     */
    override fun onDestroyView() {
        unsubscribe(subscription)
        super.onDestroyView()
    }

    private fun initViews() {
        chartView = rootView.findViewById(R.id.chart_view)
        percentView = rootView.findViewById(R.id.percent_view)
        riseView = rootView.findViewById(R.id.tv_rise_count)
        fallView = rootView.findViewById(R.id.tv_fall_count)

        // Eleven zero bars and zero counts fill the chart and bar until the first response
        // arrives.
        drawBars(Array(11) { 0 })
        updateCounts(arrayOf(0, 0, 0))
    }

    /**
     * Cancelling first means only the newest response can update the views.
     */
    fun requestData() {
        unsubscribe(subscription)
        subscription = HttpApiFactory.getQuoteListApi().overviewDistribution
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<OverviewDistribution>>() {
                override fun onNext(result: Result<OverviewDistribution>) {
                    val data = result.data
                    // Equal data is skipped so repeated polling does not rerun the 500 ms bar
                    // animation; distribution is stored only after a redraw.
                    if (distribution != null && distribution == data) return
                    // The list may hold at most eleven values, because each bar indexes the
                    // eleven-entry colour arrays by position.
                    drawBars(data.list)
                    updateCounts(arrayOf(data.riseCount, data.fallCount, data.flatCount))
                    distribution = data
                }
            })
    }

    /**
     * Rebuilds the data and reapplies the whole axis and chart setup on each call; bar i sits at x
     * = i with height integers[i].
     */
    private fun drawBars(integers: Array<Int>) {
        val entryList = integers.mapIndexed { index, each ->
            BarEntry(index.toFloat(), each.toFloat()).apply {
                setColor(Color.parseColor(barColors[index]))
            }
        }
        val data = BarData(listOf(BarDataSet(entryList, ""))).apply {
            setValueTextSize(9f)
            setValueTextColors(valueColors.map { Color.parseColor(it) })
            // Counts are shown as whole numbers, e.g. 12.0 becomes "12".
            setValueFormatter { value, _, _, _ -> value.toInt().toString() }
            setBarWidth(0.7f)
        }

        chartView.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawAxisLine(true)
            setDrawGridLines(false)
            setCenterAxisLabels(false)
            setGranularityEnabled(true)
            // Granularity 1 and one label per entry make IndexAxisValueFormatter show
            // axisLabels[i] under bar i.
            granularity = 1f
            valueFormatter = IndexAxisValueFormatter(axisLabels)
            labelCount = entryList.size
            yOffset = 5f
            textSize = 9f
            textColor = Color.parseColor("")
        }
        chartView.axisLeft.apply {
            // Bars start from zero even when every count is small or zero.
            axisMinimum = 0f
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setCenterAxisLabels(false)
        }
        chartView.axisRight.apply {
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setCenterAxisLabels(false)
        }
        // The custom renderer gets one colour per axis label, taken from axisColors.
        chartView.setXAxisRenderer(OverviewXAxisRenderer(chartView.viewPortHandler,
                chartView.xAxis, chartView.getTransformer(YAxis.AxisDependency.LEFT), axisColors.map { Color.parseColor(it)}))
        chartView.context.run {
            chartView.setExtraOffsets(dip(5).toFloat(), dip(20).toFloat(), dip(5f).toFloat(), dip(20).toFloat())
        }
        chartView.apply {
            description.isEnabled = false
            legend.isEnabled = false
            setScaleEnabled(false)
            this.data = data
            // The Y animation runs on every redraw, not just the first.
            animateY(500, Easing.EasingOption.Linear)
            invalidate()
        }
    }

    /**
     * Entries are ordered rise, fall, flat; max(1, sum) avoids dividing by zero, e.g. [30, 50, 20]
     * gives 0.3, 0.5, 0.2, while [0, 0, 0] gives all zero shares.
     */
    private fun updateCounts(integers: Array<Int>) {
        val max = max(1, integers.sum())
        val percent = HorizontalPercentView.LevelPercent().apply {
            rise = integers[0] * 1f / max
            fall = integers[1] * 1f / max
            flat = integers[2] * 1f / max
        }
        percentView.setLevelPercent(percent)
        // Only rise and fall counts get text; flat appears only as a share in the percent bar.
        riseView.text = "${integers[0]}"
        fallView.text = "${integers[1]}"
    }

    private fun unsubscribe(subscription: Subscription?) {
        subscription?.run {
            if (!isUnsubscribed) unsubscribe()
        }
    }


    /**
     * Each of these colour arrays is indexed by bar position and holds eleven entries, one per
     * band.
     */
    private val barColors = arrayOf("",
            "", "", "", "",
            "",
            "", "", "", "",
            "")
    private val valueColors = arrayOf("",
            "", "", "", "",
            "",
            "", "", "", "",
            "")
    private val axisColors = arrayOf("",
            "", "", "", "",
            "",
            "", "", "", "",
            "")
    /**
     * Eleven axis labels, one per bar index, running from ">7%" through "7%<".
     */
    private val axisLabels = arrayOf("",">7%","7~5%","5~2%","2~0%","","0~2%","2~5%","5~7%","7%<","")

}
