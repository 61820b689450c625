package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import com.soltetec.newstar.base.support.widget.DinTextView

/**
 * Text view for figures.
 */
open class DigitalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DinTextView(context, attrs, defStyleAttr)
