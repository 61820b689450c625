/*
 * Wraps the adapter set on it in LoopPagerAdapterWrapper and hides the inner positions from
 * callers. One internal listener, registered on the base class, converts page events to real
 * positions and forwards them to the listeners kept in its own list. When scrolling settles on a
 * copy page, that listener jumps without animation to the page it copies. setCurrentItem turns
 * real positions into inner ones, and a smooth move between last and first goes through a copy.
 */
package com.nortevio.loop.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages go round: after the last page comes the first again, and before the
 * first the last. Positions given to and reported by it are those of the adapter set on it, and
 * getAdapter returns that adapter.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Null until a non-null adapter is set.
     */
    private LoopPagerAdapterWrapper wrapper;
    /**
     * Listeners added through this class land here, not in the base class, and receive real
     * positions only.
     */
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    private final OnPageChangeListener innerListener = new OnPageChangeListener() {
        // Starts at -1 so the first scroll event can never count as a second zero offset.
        private float previousOffset = -1;
        // Last real position reported, so the same page is not announced twice.
        private int lastRealPosition = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = wrapper == null ? position : wrapper.toRealPosition(position);
            // Settling on copy inner 4 of 5 reports real 0; the jump to inner 1 is again real 0
            // and is skipped here.
            if (realPosition == lastRealPosition) {
                return;
            }
            lastRealPosition = realPosition;
            // Iterates over a copy so a listener may add or remove listeners from inside its
            // callback.
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(realPosition);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (wrapper != null && wrapper.isLooping()) {
                realPosition = wrapper.toRealPosition(position);
                // Two zero offsets in a row on a copy mean the pager has come to rest there, so it
                // moves to the page the copy shows.
                if (positionOffset == 0 && previousOffset == 0 && isOnCopy(position)) {
                    jumpFromCopy(position);
                }
            }
            previousOffset = positionOffset;
            // Every page but the last real one passes offsets through unchanged; with no adapter
            // the else branch is used.
            if (wrapper != null && realPosition != wrapper.getRealCount() - 1) {
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            } else {
                // The last real page has no next real page, so offsets above half are reported as
                // 0 with 0 pixels.
                float offset = positionOffset > .5f ? 0 : positionOffset;
                int pixels = positionOffset > .5f ? 0 : positionOffsetPixels;
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(realPosition, offset, pixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A second way to leave a copy: once the pager reports idle on one, it jumps.
            if (wrapper != null && wrapper.isLooping() && state == SCROLL_STATE_IDLE) {
                int position = LoopViewPager.super.getCurrentItem();
                if (isOnCopy(position)) {
                    jumpFromCopy(position);
                }
            }
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(@NonNull Context context) {
        super(context);
        // Calls the base method directly, because the override only adds to the local list.
        super.addOnPageChangeListener(innerListener);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(innerListener);
    }

    private boolean isOnCopy(int position) {
        // Only the two ends of a looping inner range are copies.
        return wrapper != null && wrapper.isLooping()
                && (position == 0 || position == wrapper.getCount() - 1);
    }

    private void jumpFromCopy(int position) {
        // Example with 3 real pages: inner 4 maps to real 0 and inner 1, and inner 0 maps to real
        // 2 and inner 3; the move is not animated.
        super.setCurrentItem(wrapper.toInnerPosition(wrapper.toRealPosition(position)), false);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // A new wrapper for each adapter; a null adapter leaves the pager without one.
        wrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(wrapper);
        if (wrapper != null) {
            // Starts on real page 0, which is inner 1 while looping and 0 otherwise.
            super.setCurrentItem(wrapper.toInnerPosition(0), false);
        }
    }

    /**
     * The adapter that was set, not the looping wrapper around it.
     */
    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return wrapper == null ? null : wrapper.getRealAdapter();
    }

    @Override
    public int getCurrentItem() {
        // Reports real positions, so a copy page reads as the page it shows.
        return wrapper == null ? super.getCurrentItem() : wrapper.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // Scrolls smoothly by default.
        setCurrentItem(item, true);
    }

    /**
     * Going from the last page to the first with smoothScroll moves on to the copy of the first
     * page, so the pages keep turning forward.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With one page or none there are no copies, and positions pass through unchanged.
        if (wrapper == null || !wrapper.isLooping()) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int realCount = wrapper.getRealCount();
        int current = getCurrentItem();
        // Example with 3 real pages: going from real 2 to 0 scrolls to inner 4, the copy of the
        // first page; going from real 0 to 2 scrolls to inner 0, the copy of the last. The idle
        // jump then lands on inner 1 or 3.
        if (smoothScroll && item == 0 && current == realCount - 1) {
            super.setCurrentItem(wrapper.getCount() - 1, true);
        } else if (smoothScroll && item == realCount - 1 && current == 0) {
            super.setCurrentItem(0, true);
        } else {
            // Any other move goes straight to the inner position of the real page.
            super.setCurrentItem(wrapper.toInnerPosition(item), smoothScroll);
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // Kept out of the base class so the internal listener alone can translate positions for
        // it.
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    @Override
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces all listeners added before with this one; null leaves none.
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
