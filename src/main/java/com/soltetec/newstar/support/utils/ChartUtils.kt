package com.soltetec.newstar.support.utils

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart

/**
 * Common look of the report and topic charts.
 */
object ChartUtils {

    /**
     * A ring chart without description, legend or touch.
     */
    @JvmStatic
    fun initPieChart(context: Context?, pieChart: PieChart) {
        pieChart.description.isEnabled = false
        pieChart.legend.isEnabled = false
        pieChart.setTouchEnabled(false)
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setHoleRadius(60f)
        pieChart.setNoDataText("")
    }

    /**
     * A line chart without description, grid background, dragging or zoom.
     */
    @JvmStatic
    fun initLineChart(lineChart: LineChart) {
        lineChart.description.isEnabled = false
        lineChart.legend.isEnabled = false
        lineChart.setDrawGridBackground(false)
        lineChart.isDragEnabled = false
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.axisRight.isEnabled = false
        lineChart.setNoDataText("")
    }
}
