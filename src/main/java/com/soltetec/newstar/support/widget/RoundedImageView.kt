/*
 * Clips the image to a rounded rectangle the size of the view on every draw. Setting cornerRadius
 * redraws the view with the new radius.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image with rounded corners (radius in pixels, 4dp unless set).
 */
open class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var cornerRadius: Float = 4 * resources.displayMetrics.density
        set(value) {
            field = value
            // invalidate makes onDraw run again, so the new radius shows at once.
            invalidate()
        }

    /**
     * The path and the rect are reused across draws, so onDraw allocates nothing.
     */
    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        // Saving before the clip and restoring to that count after super.onDraw limits the clip to
        // the image and leaves the canvas as it was for whatever draws next.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
