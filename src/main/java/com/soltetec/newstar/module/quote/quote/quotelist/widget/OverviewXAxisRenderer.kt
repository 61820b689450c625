/*
 * Colours the x-axis labels by their position in each drawing pass. drawLabels resets a counter
 * before the base renderer draws, and each drawLabel call takes the colour at that counter and
 * then advances it. When the colour list runs out, the label paint keeps the last colour it was
 * given.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws each x-axis label of the rise/fall distribution in its own colour, in label order.
 */
class OverviewXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, transformer: Transformer,
                            private val colors: List<Int>) : XAxisRenderer(viewPortHandler, xAxis, transformer) {

    private var labelIndex = 0

    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        // The counter must restart on every pass, or a redraw would carry on counting past the
        // colour list.
        labelIndex = 0
        super.drawLabels(c, pos, anchor)
    }

    override fun drawLabel(c: Canvas, formattedLabel: String?, x: Float, y: Float, anchor: MPPointF?, angleDegrees: Float) {
        val color = colors.getOrNull(labelIndex)
        if (color != null) paintAxisLabels.color = color
        labelIndex++
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees)
    }
}
