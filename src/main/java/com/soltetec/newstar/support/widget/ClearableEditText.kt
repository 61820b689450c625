/*
 * The clear icon lives in the end compound drawable slot. A text watcher sets or removes it on
 * each edit, and the touch handler reads that same slot, so the other three slots keep whatever
 * was set.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.soltetec.newstar.R

/**
 * Text field with a clear icon at its end while it holds text; tapping the icon empties it.
 */
open class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds are set once because setCompoundDrawablesRelative draws with a drawable's own bounds;
     * a missing resource means no icon.
     */
    private val clearIcon: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_clear_text_base)?.also {
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        // Covers text already set from XML attributes before the watcher was added.
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (text.isNullOrEmpty()) null else clearIcon, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        // A release hits the icon within the icon's width plus the end padding, measured from the
        // end edge, which is the left edge in RTL layouts.
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            (if (layoutDirection == View.LAYOUT_DIRECTION_RTL) event.x <= paddingEnd + icon.bounds.width()
            else event.x >= width - paddingEnd - icon.bounds.width())) {
            // The watcher then sees empty text and hides the icon.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
