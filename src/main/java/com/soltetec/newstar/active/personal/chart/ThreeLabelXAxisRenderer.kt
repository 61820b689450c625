/*
 * Replaces the chart renderer's x-axis label pass so that only the axis minimum, midpoint and
 * maximum are labelled. Each label is pinned to a fixed spot in the content rectangle: left edge,
 * centre and right edge.
 */
package com.soltetec.newstar.active.personal.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws only three x-axis labels: at the left edge, the middle and the right edge of the content area.
 */
class ThreeLabelXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    
    /**
     * The base class's label entries are ignored. Each value goes through the axis value formatter
     * and is drawn with the caller's pos, anchor and rotation. The positions come from the content
     * rectangle, not the transformer.
     */
    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {

        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        val leftX = mXAxis.valueFormatter.getFormattedValue(mAxis.axisMinimum, mXAxis)
        // This is the midpoint of the axis range; for example, a minimum of 0 and a maximum of 10
        // gives 5.
        val midX = mXAxis.valueFormatter.getFormattedValue((mAxis.axisMaximum + mAxis.axisMinimum) / 2, mXAxis)
        val rightX = mXAxis.valueFormatter.getFormattedValue(mAxis.axisMaximum, mXAxis)
        drawLabel(c, leftX, mViewPortHandler.contentLeft(), pos, anchor, labelRotationAngleDegrees)
        drawLabel(c, midX, (mViewPortHandler.contentLeft() + mViewPortHandler.contentRight()) / 2, pos, anchor,
                labelRotationAngleDegrees)
        drawLabel(c, rightX, mViewPortHandler.contentRight(), pos, anchor, labelRotationAngleDegrees)
    }

}
