/*
 * Number text view drawn in bold.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

/**
 * 粗体数字文本
 */
open class DinBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DinTextView(context, attrs, defStyleAttr) {

    /**
     * Passing the current typeface keeps its family and adds only the bold style.
     */
    init {
        setTypeface(typeface, Typeface.BOLD)
    }
}
