/*
 * Draws a page indicator as one rounded bar per adapter page, with the current page's bar longer
 * and fully opaque and the others faded. A single rectangle, built lazily through RectSupplier, is
 * reset and reused for every bar in each draw pass.
 */
package com.soltetec.newstar.base.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.CustomLinePageIndicator
import com.viewpagerindicator.PageIndicator

class RoundRectPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.vpiLinePageIndicatorStyle) : CustomLinePageIndicator(context, attrs, defStyleAttr), PageIndicator {
    private val rectLazy: Lazy<RectF> = lazy(RectSupplier::create)

    init {
        mPaintSelected.color = Color.WHITE
        mPaintSelected.alpha = 0xFF
        mPaintSelected.color = Color.WHITE
        mPaintSelected.alpha = 0xFF
        //非选中
        mPaintUnselected.color = Color.WHITE
        // Unselected bars stay white at 40% opacity: 255 * 0.4 gives alpha 102.
        mPaintUnselected.alpha = (0xFF * 0.4f).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        if (mViewPager == null) return
        val count = mViewPager.adapter!!.count
        if (count == 0) {
            return
        }
        // If the adapter has shrunk below the stored page, selection moves to the last page and
        // this pass draws nothing.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1)
            return
        }
        val longSize = mLineWidth + mGapWidth
        val drawLong = longSize * count - mGapWidth
        var left = paddingLeft.toFloat()
        val right = paddingRight.toFloat()
        val top = paddingTop.toFloat()
        val bottom = height - paddingBottom.toFloat()
        if (mCentered) {
            // Centres the span inside the padded width; the extra length of the selected bar and
            // the shift of later bars are not counted in drawLong.
            left += (width - left - right) / 2.0f - drawLong / 2.0f
        }
        for (i in 0 until count) {
            var start: Float
            var end: Float
            if (mCurrentPage == i) {
                start = left + longSize * i
                // The selected bar is five thirds of a line width, e.g. 30 gives 50.
                end = start + (mLineWidth * 5) / 3
            } else if (mCurrentPage > i) {
                start = left + longSize * i
                end = start + mLineWidth
            } else {
                start = left + longSize * i
                // Bars after the current page move right by a full line width to leave room for
                // the longer selected bar.
                start += mLineWidth.toFloat()
                end = start + mLineWidth
            }
            // Each bar is centred on the view height, leaving the top and bottom paddings unused,
            // and a radius of half the height rounds the ends fully.
            mRect.set(start, (height - mLineHeight) / 2.0.toFloat(), end, ((height + mLineHeight) / 2.0.toFloat()))
            canvas.drawRoundRect(mRect, (mLineHeight / 2.0.toFloat()), (mLineHeight / 2.0.toFloat()), if (i == mCurrentPage) mPaintSelected else mPaintUnselected)
        }
    }

    private val mRect: RectF get() = rectLazy.value
}
