package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView

/**
 * Scroll view whose bound child keeps a fixed height, so a pager inside fills the screen below a
 * toolbar.
 */
open class FixedNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Gives view the height minHeight once; listener, which asked for it on layout, is removed.
     */
    fun bindFixedView(view: View, minHeight: Int, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        val params = view.layoutParams
        if (params.height != minHeight) {
            params.height = minHeight
            view.layoutParams = params
        }
        if (listener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
