/*
 * Splits each gap between columns across its two neighbours, so every cell gives up the same
 * width. With space 30 and 3 columns, the left/right insets are 0/20, 10/10 and 20/0, and rows
 * after the first get space on top.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] px between the cells of a grid with [spanCount] columns.
 */
class GridItemDecoration(private val space: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }
}
