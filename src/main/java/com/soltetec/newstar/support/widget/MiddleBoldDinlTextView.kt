/*
 * A DigitalTextView whose paint both fills and strokes each glyph, so a thin stroke thickens the
 * text without switching to a bold face.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 数字文本，字重介于常规与粗体之间（描边加粗）。
 */
open class MiddleBoldDinlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DigitalTextView(context, attrs, defStyleAttr) {

    init {
        paint.style = android.graphics.Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.7f
    }
}
