/*
 * Image view that clips its drawing to a rounded rectangle with a 4dp corner radius. The size is
 * cached in onLayout, and onDraw builds the clip path from it. Nothing is clipped before the first
 * layout or while the view is no larger than the radius.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class LiveRoomAlphaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    var width = 0f
    var height = 0f
    /**
     * The radius uses the system display density; for example, a density of 2 gives a radius of
     * 8px.
     */
    var radius = 4 * Resources.getSystem().getDisplayMetrics().density

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        width = getWidth().toFloat()
        height = getHeight().toFloat()
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        //圆角视图
        if (width >= radius && height > radius) {
            canvas?.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            val path = Path().apply {
                // Each corner is a quadratic curve whose control point is the corner itself. For a
                // 100px wide view with an 8px radius, the top edge runs from (8, 0) to (92, 0),
                // then bends down to (100, 8).
                moveTo(radius, 0f)
                lineTo(width - radius, 0f)
                quadTo(width, 0f, width, radius)
                lineTo(width, height - radius)
                quadTo(width, height, width - radius, height)
                lineTo(radius, height)
                quadTo(0f, height, 0f, height - radius)
                lineTo(0f, radius)
                quadTo(0f, 0f, radius, 0f)
            }
            canvas?.clipPath(path)
        }

        super.onDraw(canvas)

    }
}
