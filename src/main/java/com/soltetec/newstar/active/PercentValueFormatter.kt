/*
 * Formats axis values as NumberFormatter's text for the value followed by a percent sign; the
 * profit chart uses it for its left y axis.
 */
package com.soltetec.newstar.active

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter

/**
 * 带有百分号的value formatter
 */
object PercentValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return NumberFormatter.format(value) + "%"
    }

}
