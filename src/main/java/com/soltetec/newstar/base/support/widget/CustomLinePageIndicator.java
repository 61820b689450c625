/*
 * Indicator view that follows a bound ViewPager. It registers itself as the pager's page-change
 * listener, keeps mCurrentPage in step with page selection, and redraws a row of equal lines, one
 * per adapter item. The page count is read from the adapter on every measure and draw, so
 * notifyDataSetChanged only has to request a new layout and a redraw. Page events are passed on to
 * a single outer listener set with setOnPageChangeListener.
 */
package com.soltetec.newstar.base.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;

/**
 * Draws one short line per page of a ViewPager, the current page's line in the selected paint.
 * Subclasses may draw differently from the same fields.
 */
public class CustomLinePageIndicator extends View implements PageIndicator {

    protected final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager mViewPager;
    /**
     * Receives page events after the indicator has handled them.
     */
    protected ViewPager.OnPageChangeListener mListener;
    protected int mCurrentPage;
    protected boolean mCentered = true;
    protected float mLineWidth;
    protected float mLineHeight;
    protected float mGapWidth;

    public CustomLinePageIndicator(Context context) {
        this(context, null);
    }

    public CustomLinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are in dp scaled to pixels: at density 3 a line is 36 px long and 9 px thick,
        // with 12 px gaps.
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mLineHeight = 3 * density;
        mGapWidth = 4 * density;
        // Lines are drawn as strokes, so the stroke width is the line height.
        mPaintSelected.setStrokeWidth(mLineHeight);
        mPaintUnselected.setStrokeWidth(mLineHeight);
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        mPaintSelected.setStrokeWidth(lineHeight);
        mPaintUnselected.setStrokeWidth(lineHeight);
        invalidate();
    }

    public void setGapWidth(float gapWidth) {
        mGapWidth = gapWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        final int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // When the adapter has shrunk below the current page, the pager is moved to the last page
        // and this draw is skipped; setCurrentItem invalidates, so the next draw shows the row.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        final float lineSpace = mLineWidth + mGapWidth;
        // There is no gap after the last line: 3 lines of 36 px with 12 px gaps give 3 × 48 − 12 =
        // 132 px.
        final float indicatorWidth = count * lineSpace - mGapWidth;
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        if (mCentered) {
            // Centres the row within the padded width; a row wider than that space starts left of
            // the padding.
            left += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - indicatorWidth / 2.0f;
        }
        // The lines sit on the vertical middle of the padded area.
        final float y = top + (bottom - top) / 2.0f;
        for (int i = 0; i < count; i++) {
            float startX = left + i * lineSpace;
            canvas.drawLine(startX, y, startX + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        // Uses the same width formula as onDraw; the max keeps an empty adapter from subtracting a
        // gap.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + mLineHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing, so the listener is not added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The page count may differ, which changes the measured width.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            // A pager must be bound first, through setViewPager.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator's own state is updated before the outer listener runs.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
