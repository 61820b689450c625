/*
 * Horizontal row of page indicators for a ViewPager, with one inflated item per adapter page and
 * the current page's item marked selected. setViewPager must get a pager that already has an
 * adapter; it listens for page selections and adapter data changes, builds the items and marks the
 * current one. Page selections and data changes both end in updateSelection. A data change
 * rebuilds the row first when the page count no longer matches the child count.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortevio.support.core.utils.DensityUtil;
import com.soltetec.newstar.R;

public class BannerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private View selectedView;
    private int itemLayoutRes;
    /**
     * Rebuilds the children only when the count changed; otherwise it only refreshes the selected
     * item.
     */
    private DataSetObserver dataObserver = new DataSetObserver(){
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null || adapter == null) {
                return;
            }
            // With a single page the row stays empty because populateIndicators skips it, so this
            // rebuild runs on every change in that case and adds nothing.
            if (getChildCount() != adapter.getCount()) {
                removeAllViews();
                populateIndicators();
            }
            updateSelection();
        }

    };

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
        // It yields 0 when the attribute is unset.
        itemLayoutRes = a.getResourceId(R.styleable.BannerIndicator_biItemLayout, 0);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager){
        // When a pager is already set, this detaches from it and its adapter and clears the
        // children, so old events stop driving this view and children are not duplicated.
        if(this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }
            removeAllViews();
        }
        this.viewPager = viewPager;
        // The adapter is read once here. The pager must already have one, or the registration
        // below fails, and an adapter set on the pager later is not followed.
        this.adapter = viewPager.getAdapter();
        this.viewPager.addOnPageChangeListener(this);
        this.adapter.registerDataSetObserver(dataObserver);
        populateIndicators();
        updateSelection();
    }

    private void updateSelection() {
        // getChildAt returns null when the current index has no child, e.g. with a single page, so
        // the old selection is cleared and nothing is selected.
        if (selectedView != getChildAt(viewPager.getCurrentItem())) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = getChildAt(viewPager.getCurrentItem());
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }
        int count = getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View v = getChildAt(i);
        }
    }

    private void populateIndicators() {
        // Zero or one page gets no indicators.
        if (adapter.getCount() <= 1) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating with this view as parent but not attached yields LinearLayout params,
            // which is what makes the cast below valid; itemLayoutRes must name a layout
            // (biItemLayout set) whenever there are two or more pages.
            View itemView = LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
            LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
            // A 3 dp gap follows every item, including the last.
            layoutParams.rightMargin = (int) DensityUtil.dp2px(getResources(), 3);
            addView(itemView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
