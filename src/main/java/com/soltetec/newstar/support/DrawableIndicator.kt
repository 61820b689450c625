/*
 * Draws one dot per page of a ViewPager2, with the current page in the selected drawable and size.
 * setupWithViewPager registers a page callback that moves the current index and an adapter
 * observer that recounts pages. Both trigger a redraw, and a recount also remeasures. Dots are
 * laid out left to right from the left padding and centred vertically.
 */
package com.soltetec.newstar.support

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Page dots drawn with drawables: one per page of a ViewPager2, the current one in the selected
 * drawable and size.
 */
class DrawableIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var normalDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    private var normalWidth = 0
    private var normalHeight = 0
    private var selectedWidth = 0
    private var selectedHeight = 0
    private var gap = 0
    private var count = 0
    private var current = 0
    private var viewPager: ViewPager2? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Only selection is tracked; scroll offsets are ignored, so the highlight jumps to the new dot
     * rather than sliding.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    /**
     * Only full changes, inserts and removals trigger a recount; item-range changes and moves do
     * not.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateCount()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateCount()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateCount()
    }

    fun setIndicatorGap(gapPx: Int) {
        gap = gapPx
        requestLayout()
    }

    fun setIndicatorDrawable(@DrawableRes normalRes: Int, @DrawableRes selectedRes: Int) {
        normalDrawable = ContextCompat.getDrawable(context, normalRes)
        selectedDrawable = ContextCompat.getDrawable(context, selectedRes)
        invalidate()
    }

    fun setIndicatorSize(normalWidth: Int, normalHeight: Int, selectedWidth: Int, selectedHeight: Int) {
        this.normalWidth = normalWidth
        this.normalHeight = normalHeight
        this.selectedWidth = selectedWidth
        this.selectedHeight = selectedHeight
        requestLayout()
    }

    /**
     * Follows the pager's pages and current page from now on.
     */
    fun setupWithViewPager(pager: ViewPager2) {
        // The old pager and old adapter are unhooked first, so a view set up again with another
        // pager doesn't keep callbacks from both.
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = pager
        pager.registerOnPageChangeCallback(pageCallback)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        // The adapter is captured at this moment; if the pager gets a new adapter later, its data
        // changes go unobserved until setup is called again.
        observedAdapter = pager.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        current = pager.currentItem
        updateCount()
    }

    private fun updateCount() {
        // The count is read through viewPager rather than observedAdapter, so it reflects whatever
        // adapter the pager holds when this runs, or 0 without one.
        count = viewPager?.adapter?.itemCount ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width assumes exactly one selected dot. For example, 4 pages with selected width 20,
        // normal width 8 and gap 6 give 20 + 3*8 + 3*6 = 62 px, plus horizontal padding.
        val width = if (count == 0) 0 else selectedWidth + (count - 1) * normalWidth + (count - 1) * gap
        val height = Math.max(normalHeight, selectedHeight)
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left = paddingLeft
        val centerY = height / 2
        for (i in 0 until count) {
            val selected = i == current
            // A missing drawable skips both that dot and its advance, so the dots after it shift
            // left into its space.
            val drawable = (if (selected) selectedDrawable else normalDrawable) ?: continue
            val w = if (selected) selectedWidth else normalWidth
            val h = if (selected) selectedHeight else normalHeight
            // Dots are centred on the full view height, not the padded area. The bottom is top
            // plus h, so an odd height keeps its full size. If current is outside 0 to count-1, no
            // dot is drawn as selected.
            drawable.setBounds(left, centerY - h / 2, left + w, centerY - h / 2 + h)
            drawable.draw(canvas)
            left += w + gap
        }
    }
}
