/*
 * A text view holding a checked flag that sets its text colour and its selected state. A click
 * only forwards the view to the listener, and the flag changes only through setCheckState.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.soltetec.newstar.R

/**
 * Filter chip that is red while checked. A tap only reports itself; the owner decides the new
 * state with setCheckState.
 */
open class RedCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface RedCheckBoxListener {
        fun onCheckBoxClick(checkBox: RedCheckBox)
    }

    var isChecked: Boolean = false
        private set

    private var listener: RedCheckBoxListener? = null

    init {
        setOnClickListener { listener?.onCheckBoxClick(this) }
        // The state is applied once at construction, so the unchecked colour is in place before
        // any setCheckState.
        applyState()
    }

    fun setRedCheckBoxClickListener(listener: RedCheckBoxListener?) {
        this.listener = listener
    }

    fun setCheckState(checked: Boolean) {
        isChecked = checked
        applyState()
    }

    private fun applyState() {
        setTextColor(ContextCompat.getColor(context, if (isChecked) R.color.red_check_box_checked_base else R.color.red_check_box_normal_base))
        // Selected mirrors checked, so a selector background or drawable in the layout can follow
        // the same state.
        isSelected = isChecked
    }
}
