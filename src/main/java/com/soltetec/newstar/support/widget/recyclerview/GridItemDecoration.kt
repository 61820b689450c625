/*
 * Spreads an 8dp gap between grid cells. Each column takes a share of the gap on its left and
 * right, so every gap between columns adds up to the full space. Each row after the first gets the
 * full space on top.
 */
package com.soltetec.newstar.support.widget.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps (8dp) between the cells of a grid list.
 */
class GridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager that isn't a grid counts as one span.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With 3 spans and 24 px of space, the columns get left 0, 8, 16 and right 16, 8, 0.
        // Neighbouring edges total 24, and the outer edges get nothing.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) {
            outRect.top = space
        }
    }
}
