/*
 * Row of page dots. initPoint rebuilds one selectable dot per page with the first one selected,
 * and setSelectedPosition moves the selection by flipping two children.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.soltetec.newstar.liveroom.R

/**
 * 礼物分页的圆点指示器
 */
class GiftPointIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * @param count 页数，少于两页时不显示圆点
     */
    fun initPoint(count: Int) {
        removeAllViews()
        if (count < 2) {
            return
        }
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val point = View(context)
            point.setBackgroundResource(R.drawable.live_gift_point_selector)
            point.isSelected = i == 0
            val params = LayoutParams(size, size)
            // Half a dot of margin on each side gives a full dot of space between neighbours; at
            // density 2, that is 12 px dots placed 12 px apart.
            params.leftMargin = size / 2
            params.rightMargin = size / 2
            addView(point, params)
        }
    }

    fun setSelectedPosition(lastPosition: Int, position: Int) {
        // getChildAt returns null for an index out of range, so unknown positions and an empty row
        // are skipped.
        getChildAt(lastPosition)?.isSelected = false
        getChildAt(position)?.isSelected = true
    }
}
