/*
 * Pager adapter that builds one fragment per tab tag. Through TabFragmentStore it keeps the
 * fragment instance the pager actually uses at each position, so callers can reach it by position
 * or as the current page.
 */
package com.nortevio.support.core.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private TabFragmentStore tabStore;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    /**
     * Must be kept in step with the pager's selected page, or getCurrentFragment returns another
     * tab's fragment.
     */
    public void setCurrentIndex(int currentIndex) {
        tabStore.setCurrentIndex(currentIndex);
    }

    public Fragment getCurrentFragment() {
        return tabStore.getCurrentFragment();
    }

    public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs, FragmentCreator creator) {
        super(fm);
        this.tabStore = new TabFragmentStore(tabs, creator);

    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        // The superclass may return a restored instance rather than one from getItem; storing
        // whatever it returns keeps the store pointing at the live fragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if(fragment != getFragment(position)) {
            tabStore.putFragment(position, fragment);
        }
        return fragment;
    }

    public Fragment getFragment(int position) {
        return tabStore.getFragment(position);
    }

    @Override
    public Fragment getItem(int position) {
        return tabStore.createFragment(position);
    }

    @Override
    public int getCount() {
        return tabStore.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabStore.getTitle(position);
    }
}
