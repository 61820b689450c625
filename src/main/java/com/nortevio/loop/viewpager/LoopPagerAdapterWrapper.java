/*
 * Maps each inner position of the wrapper to a position of the real adapter and forwards every
 * page call there with the mapped position. With more than one real page the inner range is 0 to
 * count+1, where 0 and count+1 are the copies. Changes reported by the real adapter are passed on
 * so the pager recounts.
 */
package com.nortevio.loop.viewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows a real adapter with one extra page at each end: before the first page a copy of the last,
 * after the last a copy of the first. Swiping onto a copy lets LoopViewPager jump to the page it
 * copies, so the pages seem to go round. With one page or none there are no copies.
 */
class LoopPagerAdapterWrapper extends PagerAdapter {
    private final PagerAdapter adapter;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
        // Without forwarding, the pager would not notice pages added to or removed from the real
        // adapter and would keep the old count.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetChanged();
            }
        });
    }

    PagerAdapter getRealAdapter() {
        return adapter;
    }

    int getRealCount() {
        return adapter.getCount();
    }

    boolean isLooping() {
        return getRealCount() > 1;
    }

    /**
     * Example with 3 real pages: inner 0 gives (0-1)%3 = -1, corrected to 2; inner 2 gives 1;
     * inner 4 gives 3%3 = 0.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (!isLooping()) {
            return position;
        }
        int real = (position - 1) % realCount;
        return real < 0 ? real + realCount : real;
    }

    /**
     * Real 0 becomes inner 1 while looping; otherwise positions are equal. The copy positions are
     * never returned.
     */
    int toInnerPosition(int realPosition) {
        return isLooping() ? realPosition + 1 : realPosition;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // Example: 3 real pages give 5 inner pages, 1 gives 1, 0 gives 0.
        return realCount > 1 ? realCount + 2 : realCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page and its copy map to the same real position, so the real adapter can be asked to
        // build that position twice.
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as changed, so each notifyDataSetChanged destroys and rebuilds all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toRealPosition(position));
    }

    @Override
    public Parcelable saveState() {
        // State belongs to the real adapter alone; the wrapper keeps none of its own.
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
