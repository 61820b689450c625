/*
 * Shows a line chart with two series, both built from DataProvider.getEmotionData(). createView
 * inflates the layout, and onViewCreated finds the chart and applies the shared ChartUtils setup.
 * After that, refresh (through drawChart) builds the data and redraws. drawChart must only run
 * after onViewCreated, because lineChart is lateinit and is assigned there.
 */
package com.soltetec.newstar.module.report.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.lorneza.data.Stock
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.data.DataProvider
import com.soltetec.newstar.support.utils.ChartUtils
import com.soltetec.newstar.support.utils.LineDataSetUtils

/**
 * 情绪分析图
 */
class EmotionAnalysisDelegate(private val stock: Stock) : BaseDelegate<BasePresenter<*, *>>(), View.OnClickListener {
    private lateinit var lineChart: LineChart

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with no parent and returned detached, so the framework decides
        // where to attach it.
        val itemView = inflater.inflate(R.layout.delegate_stock_emotion_analysis_layout, null, false)

        return itemView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initChart(rootView)
    }

    private fun initChart(itemView: View) {
        lineChart = itemView.findViewById(R.id.line_chart)

        // Axis and style settings come from the shared helper, so this card looks like the other
        // line charts that use it.
        ChartUtils.initLineChart(lineChart)
    }

    fun refresh() {
        drawChart()
    }

    /**
     * A new LineData is built on every call and replaces the old one, so repeated refreshes never
     * pile up extra series.
     */
    fun drawChart() {
        val res = context.resources
        val lineColor = res.getColor(R.color.quote_tab_financial_bar_blue)
        val averageLineColor = res.getColor(R.color.quote_tab_financial_bar_yellow)
        val lineData = LineData()
        // The two series differ only in label and colour. Each makes its own call to the data
        // provider.
        lineData.addDataSet(LineDataSetUtils.createDataSet(DataProvider.getEmotionData(), "研报情感", lineColor))
        lineData.addDataSet(LineDataSetUtils.createDataSet(DataProvider.getEmotionData(), "情感30日均线", averageLineColor))
        lineChart.data = lineData
        // Assigning data alone does not repaint, so invalidate forces the chart to redraw with the
        // new series.
        lineChart.invalidate()
    }

    fun release() {
    }


    override fun onClick(v: View) {
    }
}
