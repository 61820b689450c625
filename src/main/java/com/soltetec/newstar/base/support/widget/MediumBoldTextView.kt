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

    var mMaxLendth: Int
    var mStrokeWidth: Float = 0.9f

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0)
        // 0 means no length limit.
        mMaxLendth = typedArray.getInt(R.styleable.MediumBoldTextView_mediumMaxLength, 0)
        mStrokeWidth = typedArray.getFloat(R.styleable.MediumBoldTextView_strokeWidth, 0.9f)
        // FILL_AND_STROKE also draws the outline, thickening glyphs by the stroke width to look
        // medium bold.
        paint.apply {
            strokeWidth = mStrokeWidth
            style = Paint.Style.FILL_AND_STROKE
        }
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Longer text is cut to mMaxLendth characters plus "...", e.g. a limit of 4 turns "abcdef"
        // into "abcd...".
        val newVal: CharSequence? = if (mMaxLendth != 0 && !text.isNullOrEmpty() && text.length > mMaxLendth) {
            SpannableStringBuilder(text.subSequence(0, mMaxLendth)).append("...")
        } else {
            text
        }
        super.setText(newVal, type)
    }

    /**
     * Updates only the paint; mStrokeWidth keeps its earlier value.
     */
    fun setStrockWidth(strokeWidth: Float) {
        val textPaint: TextPaint = paint
        textPaint.apply {
            this.strokeWidth = strokeWidth
            style = Paint.Style.FILL_AND_STROKE
        }
    }
}
