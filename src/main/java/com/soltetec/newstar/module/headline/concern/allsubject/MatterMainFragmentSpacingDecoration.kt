package com.soltetec.newstar.module.headline.concern.allsubject

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.android.kotlin.ext.dp2px

/**
 * Horizontal spacing for the hot-column strip. The top and bottom offsets are always zero.
 */
class MatterMainFragmentSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Extra leading gap before the first item, a small trailing gap after every item
        outRect.set(if (parent.getChildAdapterPosition(view) == 0) 10.dp2px() else 0, 0, 4.dp2px(), 0)
    }
}
