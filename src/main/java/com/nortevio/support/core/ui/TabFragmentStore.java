/*
 * Holds the fragments of a tab list keyed by each tab's tag, turning positions into tags through
 * the list. createFragment asks the creator but does not store the result, so putFragment must
 * record a fragment before getFragment can find it.
 */
package com.nortevio.support.core.ui;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TabFragmentStore {
    private Map<String, Fragment> fragments = new HashMap<>();
    private List<TabInfo> tabs = new ArrayList<>();
    /**
     * Starts at 0 and changes only through setCurrentIndex.
     */
    private int currentIndex = 0;
    private FragmentCreator creator;

    public TabFragmentStore(List<TabInfo> tabs, FragmentCreator creator){
        this.tabs = tabs;
        this.creator = creator;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Fragment getCurrentFragment() {
        return getFragment(currentIndex);
    }

    public Fragment getFragment(int position) {
        return fragments.get(getKey(position));
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from List.get.
     */
    private String getKey(int position) {
        return tabs.get(position).tag;
    }

    public void putFragment(int position, Fragment fragment) {
        fragments.put(getKey(position), fragment);
    }

    public Fragment createFragment(int position) {
        return creator.createFragment(getKey(position));
    }


    public int getCount() {
        return tabs.size();
    }

    public String getTitle(int position) {
        return tabs.get(position).title;
    }
}
