/*
 * Gives a four-column grid horizontal gaps, full width on the outer edges and half between inner
 * columns, plus a bottom gap under the first row only.
 */
package com.soltetec.newstar.liveroom.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.android.kotlin.ext.dp2px

/**
 * @see 网格间距
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration() {

    private val spacing = dp2px(14)
    private val halfSpacing = spacing / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        val column = position % 4
        outRect.top = 0
        outRect.bottom = 0
        // Positions 0 to 3 are the first row; e.g. position 6 is column 2 of row 1, so it gets
        // half spacing on each side and no bottom gap.
        if (position / 4 == 0) {
            outRect.bottom = spacing
        }
        when (column) {
            0 -> outRect.left = spacing
            3 -> outRect.right = spacing
            else -> {
                outRect.left = halfSpacing
                outRect.right = halfSpacing
            }
        }
    }
}
