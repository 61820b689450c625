/*
 * Configures an MPAndroidChart line chart for a return-rate view and fills it with two series
 * built from a ProfitEntry list. setupChart sets styling, touch behavior, legend, axes and a
 * custom x-axis renderer, and runs before data is shown. updateChartData maps each entry to two
 * points at the same x, derives one y range covering both series, and either replaces the values
 * of the chart's existing two data sets or, on the first call, builds them.
 */
package com.soltetec.newstar.active

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.soltetec.android.kotlin.ext.parseColor
import com.soltetec.newstar.R
import com.soltetec.newstar.active.personal.chart.ThreeLabelXAxisRenderer
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry

/**
 * 个人主页，收益率图的配置部分
 *
 *  chart 要配置的图
 *  mv  marker view
 */
fun setupChart(chart: LineChart, mv: MarkerView) {

    // 点击之后，显示每个点的详细数据
    mv.chartView = chart
    // Tap highlighting is turned off below while drag highlighting stays on, so this marker
    // appears as the finger drags along the line.
    chart.marker = mv

    // no description text
    chart.description.isEnabled = false

    chart.setTouchEnabled(true)
    chart.dragDecelerationFrictionCoef = 0.9f
    chart.isDragEnabled = true
    // This is set to false again further down, and that later assignment is the one that takes
    // effect.
    chart.isScaleEnabled = true
    chart.setDrawGridBackground(false)
    chart.isHighlightPerDragEnabled = true
    chart.isHighlightPerTapEnabled = false
    chart.setPinchZoom(true)

    chart.setBackgroundColor(Color.WHITE)
    // The animation runs once here, when the chart is configured, not on each data update.
    chart.animateX(1500)

    // get the legend
    val legend = chart.legend

    legend.form = Legend.LegendForm.LINE
    legend.textSize = 12f
    legend.textColor = parseColor("#333333")
    legend.formSize = 2f
    legend.xEntrySpace = 20f
    legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
    legend.orientation = Legend.LegendOrientation.HORIZONTAL
    legend.setDrawInside(false)
    legend.formToTextSpace = 16f
    legend.xOffset = 20f

    val xAxis = chart.xAxis
    xAxis.textColor = parseColor("#999999")
    xAxis.textSize = 10f
    xAxis.setDrawGridLines(false)
    xAxis.setDrawAxisLine(true)
    xAxis.setDrawGridLinesBehindData(true)
    xAxis.axisLineColor = parseColor("#EEEEEE")
    xAxis.granularity = 1f
    xAxis.position = XAxis.XAxisPosition.BOTTOM

    xAxis.setDrawLabels(false)
    xAxis.setCenterAxisLabels(false)

    chart.axisLeft.textColor = parseColor("#999999")
    chart.axisLeft.setDrawGridLines(true)
    chart.axisLeft.enableGridDashedLine(10f, 10f, 0f)
    chart.axisLeft.gridColor = parseColor("#EEEEEE")
    chart.axisLeft.setDrawAxisLine(false)
    chart.axisLeft.setDrawLimitLinesBehindData(true)

    // Axis values are treated as percentages, so a value of 0.15 is labelled with the formatter's
    // text followed by "%".
    chart.axisLeft.valueFormatter = PercentValueFormatter
    chart.axisLeft.setDrawZeroLine(false)
    chart.axisLeft.labelCount = 5

    val rightAxis = chart.axisRight
    rightAxis.isEnabled = false
    //禁止缩放
    chart.isScaleEnabled = false

    // The renderer is built from the chart's viewport handler and left-axis transformer and
    // replaces the default x-axis renderer, so it comes after the x axis is configured.
    val chartView = chart.viewPortHandler
    val tr = chart.getTransformer(YAxis.AxisDependency.LEFT)
    chart.xAxisRenderer =
        ThreeLabelXAxisRenderer(chartView, xAxis, tr)
}


/**
 * 更新图表上的数据，在折线图上绘制出曲线
 */
fun updateChartData(chart: LineChart, data: List<ProfitEntry>) {
    //收益率
    val yVals1 = arrayListOf<Entry>()
    //上证指数收益率
    val yVals2 = arrayListOf<Entry>()
    // 两条曲线共同的最大值和最小值
    var profitMax = 0f
    // Both bounds start at 0, so the y range always includes zero; for example, all-positive
    // returns keep profitMin at 0.
    var profitMin = 0f
    var maxTradingDay = 0f
    for (i in data.indices) {
        val profitEntry = data[i]
        val minTradingDay = Math.min(data[0].tradingDay.toFloat(), profitEntry.tradingDay.toFloat())
        maxTradingDay = Math.max(maxTradingDay, profitEntry.tradingDay.toFloat())
        profitMin = Math.min(profitMin, profitEntry.userChange)
        profitMax = Math.max(profitMax, profitEntry.userChange)
        // The x value is the list position, not the trading day, so points are evenly spaced
        // whatever the gaps between days.
        yVals1.add(Entry((i).toFloat(), profitEntry.userChange))
        profitMin = Math.min(profitMin, profitEntry.changePCT)
        profitMax = Math.max(profitMax, profitEntry.changePCT)
        yVals2.add(Entry((i).toFloat(), profitEntry.changePCT))
    }

    //y值范围
    val leftY = chart.axisLeft
    // Rounds out to a 0.05 step with one step of margin: 0.12 / 0.05 = 2.4, which truncates to 2,
    // plus 1 gives 0.15. For the minimum, -0.07 gives -1.4, which truncates toward zero to -1,
    // minus 1 gives -0.10. An empty list leaves both bounds at 0, giving a range of -0.05 to 0.05.
    leftY.axisMaximum =
        (((profitMax / 0.05).toInt() + 1) * 0.05).toFloat()
    leftY.axisMinimum = (((profitMin / 0.05).toInt() - 1) * 0.05).toFloat()

    chart.axisLeft.labelCount = 5

    // The reuse path expects the data to hold the two sets, at index 0 and 1, that the else branch
    // creates on the first call.
    if (chart.data != null &&
        chart.data.dataSetCount > 0
    ) {
        val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
        val set2 = chart.data.getDataSetByIndex(1) as LineDataSet
        set1.values = yVals1
        set2.values = yVals2
        // Circles are drawn only when a series has a single point, because a lone point produces
        // no visible line segment.
        set1.setDrawCircleHole(yVals1.size == 1)
        set1.setDrawCircles(yVals1.size == 1)
        set2.setDrawCircleHole(yVals2.size == 1)
        set2.setDrawCircles(yVals2.size == 1)
        // The data recomputes its own bounds first, then the chart recalculates from that data.
        chart.data.notifyDataChanged()
        chart.notifyDataSetChanged()
    } else {
        var color = ContextCompat.getColor(chart.context, R.color.user_line)
        // create a dataset and give it a type
        val set1 = LineDataSet(yVals1, "个人收益率")
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = color
        set1.setCircleColor(color)
        set1.lineWidth = 2f
        set1.circleRadius = 3f
        set1.fillAlpha = 65
        set1.fillColor = color
        set1.highLightColor = color
        set1.setDrawHorizontalHighlightIndicator(false)
        // Transparent colors hide the highlight label background and text.
        set1.highlightLabelBgColor = ContextCompat.getColor(chart.context, R.color.transparent)
        set1.highlightLabelColor = ContextCompat.getColor(chart.context, R.color.transparent)

        if (set1.values.size == 1) {
            set1.setDrawCircleHole(true)
            set1.setDrawCircles(true)
        } else {
            set1.setDrawCircleHole(false)
            set1.setDrawCircles(false)
        }
        color = ContextCompat.getColor(chart.context, R.color.sh_line)
        val set2 = LineDataSet(yVals2, "上证指数")
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.color = color
        // White is overwritten by the line color set further down, so the later call decides the
        // circle color.
        set2.setCircleColor(Color.WHITE)
        set2.lineWidth = 2f
        set2.circleRadius = 3f
        set2.fillAlpha = 65
        set2.fillColor = color
        if (set2.values.size == 1) {
            set2.setDrawCircleHole(true)
            set2.setDrawCircles(true)
        } else {
            set2.setDrawCircleHole(false)
            set2.setDrawCircles(false)
        }
        set2.setCircleColor(color)
        set2.setDrawHorizontalHighlightIndicator(false)
        set2.highlightLabelBgColor = ContextCompat.getColor(chart.context, R.color.transparent)
        set2.highlightLabelColor = ContextCompat.getColor(chart.context, R.color.transparent)
        // The index series highlights in a different color from its line, while the personal
        // series highlights in its own line color.
        set2.highLightColor = ContextCompat.getColor(chart.context, R.color.comment_type)

        // create a data object with the data sets
        val lineData1 = LineData(set1, set2)
        // Per-point value labels are switched off for both series.
        lineData1.setDrawValues(false)
        chart.setNoDataText("暂无数据")
        chart.data = lineData1
    }
}
