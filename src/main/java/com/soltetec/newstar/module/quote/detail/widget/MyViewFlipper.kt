package com.soltetec.newstar.module.quote.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/**
 * A ViewFlipper that knows how many items it rotates and which one is shown.
 */
class MyViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    fun getCurrentIndex(): Int = if (count <= 0) 0 else displayedChild % count
}
