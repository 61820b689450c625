/*
 * Lays out picture cells in a three-column grid. setAdapter builds one child per adapter item and
 * wires its click to the listener with the item's index. onMeasure gives each child a square of
 * the adapter's item size and sums the rows with 4dp gaps. onLayout places the cells left to
 * right, then top to bottom. Without an adapter, every cell size is 0.
 */
package com.soltetec.newstar.support.widget.imageview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.soltetec.newstar.module.headline.viewpoint.ImageBannerAdapter

/**
 * Picture grid of a post: square cells of the adapter's size, three to a row.
 */
class ImagePoolLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    interface OnImageClickListener {
        fun onImageClick(imagePosition: Int, clickedView: View)
    }

    private var adapter: ImageBannerAdapter? = null
    private var listener: OnImageClickListener? = null
    private val spacing = (4 * resources.displayMetrics.density).toInt()

    fun setAdapter(adapter: ImageBannerAdapter) {
        this.adapter = adapter
        // Old cells are dropped, so calling setAdapter again rebuilds the grid instead of adding
        // to it.
        removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val child = adapter.createView(this, i)
            // The listener is read at tap time, so one set after setAdapter still receives the
            // clicks. i is the item's index in the adapter.
            child.setOnClickListener { listener?.onImageClick(i, it) }
            addView(child)
        }
    }

    fun setOnImageClickListener(listener: OnImageClickListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adapter?.getItemSize() ?: 0
        val cellSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(cellSpec, cellSpec)
        }
        // Rounds up, so 4 images give (4 + 2) / 3 = 2 rows.
        val rows = (childCount + COLUMNS - 1) / COLUMNS
        // Gaps go only between rows. Two rows of 100 px with 12 px spacing give 2 * 100 + 12 =
        // 212.
        val height = if (rows == 0) 0 else rows * size + (rows - 1) * spacing
        // The width takes whatever the parent offers, and the height ignores the parent's limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val size = adapter?.getItemSize() ?: 0
        for (i in 0 until childCount) {
            // Index 4 sits in column 1 of row 1, at (size + spacing, size + spacing).
            val left = (i % COLUMNS) * (size + spacing)
            val top = (i / COLUMNS) * (size + spacing)
            getChildAt(i).layout(left, top, left + size, top + size)
        }
    }

    companion object {
        private const val COLUMNS = 3
    }
}
