package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container drawn with a soft shadow under its content.
 */
open class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        elevation = 4 * resources.displayMetrics.density
    }
}
