/*
 * Lets the normal image measuring pick the width, then replaces the height with width times ratio.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.soltetec.newstar.base.R

/**
 * Image view whose height follows its width by the ratio height / width (attribute riv_ratio);
 * 0 keeps the normal measuring.
 */
class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var ratio: Float = 0f
        set(value) {
            // Changing the ratio changes the measured height, so a new layout pass is requested.
            field = value
            requestLayout()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratio = typedArray.getFloat(R.styleable.RatioImageView_riv_ratio, 0f)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio > 0f) {
            val width = measuredWidth
            // The product is truncated: width 300 and ratio 0.5625 give height 168, not 169. The
            // height spec is not consulted.
            setMeasuredDimension(width, (width * ratio).toInt())
        }
    }
}
