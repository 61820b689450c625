package com.soltetec.newstar.support.utils

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

object LineDataSetUtils {

    /**
     * A plain line in the given colour: no circles, no values, no highlight.
     */
    @JvmStatic
    fun createDataSet(entries: List<Entry>, label: String, color: Int): LineDataSet {
        val dataSet = LineDataSet(entries, label)
        dataSet.color = color
        dataSet.lineWidth = 1f
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        dataSet.highLightColor = color
        return dataSet
    }
}
