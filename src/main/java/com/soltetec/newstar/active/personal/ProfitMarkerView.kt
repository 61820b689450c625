/*
 * Draws the chart marker for a LineChart point, showing that point's trading day with the personal
 * return and index values. refreshContent finds each LineDataSet's entry at the highlighted x,
 * writes the first set into tv_value1 and the second into tv_value2, and takes the date from
 * profitEntries at index x. setData must supply a list whose positions match the chart's x values.
 * getOffsetForDrawingAtPoint starts from getOffset, which places the marker 8dp to the right of
 * the point and one marker height above it, and shifts it to stay inside the chart.
 */
package com.soltetec.newstar.active.personal

import android.content.Context
import android.widget.TextView
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.getDrawableCompat
import com.soltetec.newstar.active.R
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry

class ProfitMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

    private var profitEntries: List<ProfitEntry>? = null

    init {
        val dotIcon1 = context?.getDrawableCompat(R.drawable.shape_profit_marker_dot)
        val dotIcon2 = context?.getDrawableCompat(R.drawable.shape_profit_marker_dot_red)
        // setCompoundDrawables draws a drawable at its current bounds, so each dot gets its
        // intrinsic size first or it would not appear.
        dotIcon1?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
            findViewById<TextView>(R.id.tv_value1).setCompoundDrawables(this, null, null, null)
        }
        dotIcon2?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
            findViewById<TextView>(R.id.tv_value2).setCompoundDrawables(this, null, null, null)
        }
    }

    fun setData(data: List<ProfitEntry>){
        profitEntries = data
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (null == e) {
            return
        }
        (chartView as? LineChart)?.let {
            val lineData = it.lineData
            lineData.dataSets.forEachIndexed { index, iLineDataSet ->
                if (iLineDataSet is LineDataSet) {
                    val entry =
                        iLineDataSet.values.firstOrNull { it.x == e.x }

                    val postion = e.x
                    profitEntries?.let {
                        // The float x is truncated to an Int index, so x 3.0 reads the fourth
                        // ProfitEntry. x must lie within 0 to size-1 of the list passed to
                        // setData.
                        val  results: ProfitEntry? = it[postion.toInt()]
                        if (results != null) {
                            val tradingDay = results.tradingDay
                            findViewById<TextView>(R.id.tv_date).text = DateFormatUtils.formatTradingDay(tradingDay)
                        }
                    }

                    val value = QuotationFormatter.format(entry?.y?.toDouble() ?: 0.0, true, 2)
                    // Only the first two data sets are written. Any further set is looked up and
                    // then ignored.
                    when (index) {
                        0 -> findViewById<TextView>(R.id.tv_value1).text = "个人收益率： $value"
                        1 -> findViewById<TextView>(R.id.tv_value2).text = "上证指数： $value"
                    }
                }
            }
        }
        // MPAndroidChart's MarkerView.refreshContent measures and lays out the view after the
        // texts change, so the width and height used for the offsets below match the new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        return MPPointF(dp2px(8).toFloat(), 0f- height)
    }

    /**
     * This one MPPointF is reused on every draw instead of a new one being allocated each frame.
     */
    private val offsetCache = MPPointF()

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = offset
        offsetCache.x = offset.x
        offsetCache.y = offset.y

        // 获取图表的view
        val chart = chartView

        // 获取 MarkerView 的宽和高
        val width = width.toFloat()
        val height = height.toFloat()

        // 如果超出了图表的左边缘，则将 MarkerView 显示在右侧
        if (posX + offsetCache.x < 0) {
            offsetCache.x = -posX
        } else if (chart != null && posX + width + offsetCache.x >= chart.width) {
            // Example: chart width 300, marker width 120, offset 8dp taken as 8 px, posX 175. 175
            // + 120 + 8 = 303, which is at least 300, so x becomes 300 - 175 - 120 = 5 and the
            // marker sits flush against the right edge.
            offsetCache.x = chart.width - posX - width
            // 右侧空间不足时显示在点的左侧
            if (offsetCache.x < 0){
                // With posX 200, x would be 300 - 200 - 120 = -20, which is negative, so the
                // marker moves fully to the left of the point with an 8dp gap.
                offsetCache.x = -width - dp2px(8)
            }
        }

        // 如果超出了图表的顶部边缘，则将 MarkerView 显示在底部
        if (posY + offsetCache.y < 0) {
            // The default y offset is -height. Example: height 60 and posY 40 give 40 - 60 = -20,
            // below zero, so y becomes -40 and the marker's top rests on the chart's top edge.
            offsetCache.y = -posY
        } else if (chart != null && posY + height + offsetCache.y > chart.height) {
            // This lowers the marker just enough that its bottom meets the chart's bottom edge.
            offsetCache.y = chart.height - posY - height
        }

        return offsetCache
    }
}
