/*
 * Draws one rectangle per page of a bound ViewPager, centred in the view. Each rectangle is drawn
 * at its own height, centred vertically. setViewPager registers a listener that stores the
 * selected page in current and redraws. onDraw reads the adapter's count on every draw, so a
 * changed adapter shows up at the next invalidate. The size setters change the rectangles in
 * pixels and redraw; gap is the fixed spacing between rectangles. With no pager, no adapter or a
 * single page, nothing is drawn.
 */
package com.soltetec.newstar.module.godeye.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner page indicator drawn as small rectangles: the current page's is wider and darker.
 */
public class RectanglePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedWidth = 24;
    private int selectedHeight = 6;
    private int unselectedWidth = 12;
    private int unselectedHeight = 6;
    private int gap = 8;
    private ViewPager viewPager;
    /**
     * Selected page index as last reported by onPageSelected; it stays 0 for a new view until the
     * pager reports a selection.
     */
    private int current;

    public RectanglePageIndicator(Context context) {
        super(context);
    }

    public RectanglePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedSize(int width, int height) {
        selectedWidth = width;
        selectedHeight = height;
        invalidate();
    }

    public void setUnselectedSize(int width, int height) {
        unselectedWidth = width;
        unselectedHeight = height;
        invalidate();
    }

    /**
     * current is not read from the pager here, so the first selected rectangle is index 0 until a
     * page change arrives.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // A missing pager or adapter counts as zero pages. Zero or one page leaves the view blank.
        if (count <= 1) {
            return;
        }
        // The modulo keeps the index inside 0..count-1 even when current came from a larger
        // adapter, e.g. current 5 with 3 pages selects 2.
        int selected = current % count;
        // Exactly one rectangle is wide, so the row width does not depend on which page is
        // selected. For 3 pages with the defaults, total = 24 + 2·12 + 2·8 = 64.
        int total = selectedWidth + (count - 1) * unselectedWidth + (count - 1) * gap;
        // Left edge that centres the row, e.g. a 200 px wide view gives x = (200 − 64) / 2 = 68.
        // The rectangles then span 68–92, 100–112 and 120–132.
        float x = (getWidth() - total) / 2f;
        for (int i = 0; i < count; i++) {
            boolean isSelected = i == selected;
            int w = isSelected ? selectedWidth : unselectedWidth;
            int h = isSelected ? selectedHeight : unselectedHeight;
            // Selected is opaque white and the others white at half alpha.
            paint.setColor(isSelected ? 0xFFFFFFFF : 0x80FFFFFF);
            float top = (getHeight() - h) / 2f;
            canvas.drawRect(x, top, x + w, top + h, paint);
            x += w + gap;
        }
    }
}
