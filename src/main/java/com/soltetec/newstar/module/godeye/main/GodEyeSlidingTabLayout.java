/*
 * Extends SlidingTabLayout so that a move to another page can be refused. Once setViewPager binds
 * the pager, each selection of a page different from the last accepted one is offered to the
 * TabLayoutClickListener. This applies whether it comes from a tab tap or a swipe. If the listener
 * refuses, the pager is set back to the last accepted page and the listener is told which page was
 * refused. lastTab is the state shared between setViewPager and the page listener. Nothing is
 * refused until setViewPager has run and a listener is set.
 */
package com.soltetec.newstar.module.godeye.main;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A SlidingTabLayout whose tab clicks can be refused: a refused tab stays unselected and the
 * listener is told instead.
 */
public class GodEyeSlidingTabLayout extends SlidingTabLayout {

    public interface TabLayoutClickListener {
        /**
         * Returning true refuses the move to tab and keeps the previous page.
         */
        boolean shouldInterceptTabClick(int tab);

        void onTabClickIntercepted(int tab);
    }

    private TabLayoutClickListener tabLayoutClickListener;
    private ViewPager pager;
    /**
     * The last page that was accepted; refusals send the pager back here.
     */
    private int lastTab;

    public GodEyeSlidingTabLayout(Context context) {
        super(context);
    }

    public GodEyeSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabLayoutClickListener(TabLayoutClickListener listener) {
        this.tabLayoutClickListener = listener;
    }

    @Override
    public void setViewPager(ViewPager vp, String[] titles) {
        super.setViewPager(vp, titles);
        pager = vp;
        // Seeded from the pager so the first comparison is against the page shown at bind time.
        lastTab = vp.getCurrentItem();
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position != lastTab test also lets the snap-back pass.
                // setCurrentItem(lastTab) fires onPageSelected(lastTab) again, which skips the
                // listener and leaves lastTab unchanged.
                if (tabLayoutClickListener != null && position != lastTab
                        && tabLayoutClickListener.shouldInterceptTabClick(position)) {
                    // Returning before lastTab = position keeps the refused page from being
                    // recorded.
                    pager.setCurrentItem(lastTab);
                    tabLayoutClickListener.onTabClickIntercepted(position);
                    return;
                }
                lastTab = position;
            }
        });
    }

    /**
     * Hides the dot that showDot put on the tab at position.
     */
    public void hideDot(int position) {
        hideMsg(position);
    }
}
