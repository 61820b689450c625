/*
 * With spacing 30 and 3 columns, the left/right insets are 30/10, 20/20 and 10/30, so outer edges
 * and inner gaps are all 30. The first row gets spacing on top, and every cell gets spacing below.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spreads [spacing] px evenly around the cells of a grid with [spanCount] columns.
 */
class GridSpacingDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        if (position < spanCount) outRect.top = spacing
        outRect.bottom = spacing
    }
}
