/*
 * A TextView that thickens its glyphs by drawing text with both fill and stroke, and can shorten
 * text past a length limit. The limit and stroke width come from styleable attributes read once at
 * construction. Every setText call passes through the length check before reaching the base class.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.soltetec.newstar.base.R

/**
 * 通过描边模拟中粗体效果的TextView，可限制最大显示长度
 */
open class MediumBoldTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * A value of 0, which is also the attribute default, means no limit.
     */
    var maxTextLength: Int
    var textStrokeWidth: Float = 0.9f

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0)
        maxTextLength = typedArray.getInt(R.styleable.MediumBoldTextView_mediumMaxLength, 0)
        textStrokeWidth = typedArray.getFloat(R.styleable.MediumBoldTextView_strokeWidth, 0.9f)
        // FILL_AND_STROKE outlines each glyph with the stroke width in addition to filling it, so
        // the text looks heavier.
        paint.apply {
            strokeWidth = textStrokeWidth
            style = Paint.Style.FILL_AND_STROKE
        }
        typedArray.recycle()
    }

    /**
     * Inflation from XML uses this constructor, with defStyleAttr set to 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Longer text is cut to maxTextLength characters plus "...", e.g. a limit of 4 turns
        // "abcdef" into "abcd...".
        val newVal: CharSequence? = if (maxTextLength != 0 && !text.isNullOrEmpty() && text.length > maxTextLength) {
            // SpannableStringBuilder keeps any spans in the kept part. The shown text is the limit
            // plus three characters long.
            SpannableStringBuilder(text.subSequence(0, maxTextLength)).append("...")
        } else {
            text
        }
        super.setText(newVal, type)
    }

    /**
     * Updates only the paint; textStrokeWidth keeps its earlier value.
     */
    fun setStrockWidth(strokeWidth: Float) {
        val textPaint: TextPaint = paint
        textPaint.apply {
            this.strokeWidth = strokeWidth
            style = Paint.Style.FILL_AND_STROKE
        }
    }
}
