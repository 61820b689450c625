/*
 * Reserves a one-pixel gap under every item except the adapter's last and paints a 0xFFEEEEEE line
 * into that gap. getItemOffsets and onDraw pick the last position from the adapter's item count in
 * the same way, so each reserved gap gets its line.
 */
package com.soltetec.newstar.module.quote.stockbar.postdetail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-pixel grey line under every comment but the last.
 */
class CommentItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: with 5 items, last is 4, so positions 0 to 3 get a bottom offset of 1 and
        // position 4 gets 0.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (parent.getChildAdapterPosition(view) == last) 0 else 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // Only attached children are painted. Each line runs from the child's left edge to its
        // right edge, one pixel tall, starting at the child's bottom.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == last) continue
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
