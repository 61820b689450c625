/*
 * Draws a divider heightPx tall below each row of a vertical list. getItemOffsets reserves that
 * space under each row, and onDraw paints the divider drawable into it across the list's width
 * less its side padding. When lastVisible is off, both skip the last adapter item, so no space is
 * kept and nothing is drawn under it.
 */
package com.soltetec.newstar.support.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines between the rows of a vertical list, heightPx tall; the line under the last row
 * shows unless switched off.
 */
class LinearDividerDecoration(context: Context, private val heightPx: Int) : RecyclerView.ItemDecoration() {

    /**
     * A light grey fill until setDivider replaces it. Changes show on the next redraw of the list.
     */
    private var divider: Drawable = ColorDrawable(0xFFEEEEEE.toInt())
    private var lastVisible = true

    fun setDivider(drawable: Drawable) {
        divider = drawable
    }

    fun setLastVisible(visible: Boolean) {
        lastVisible = visible
    }

    override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // "Last" means the final adapter position, not the last row on screen.
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.bottom = if (last && !lastVisible) 0 else heightPx
    }

    /**
     * onDraw paints beneath the rows, so a row drawn over the gap would cover the divider.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == itemCount - 1 && !lastVisible) {
                continue
            }
            // The divider starts at the row's bottom edge and fills the heightPx space that
            // getItemOffsets reserved there.
            val top = child.bottom
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + heightPx)
            divider.draw(c)
        }
    }
}
