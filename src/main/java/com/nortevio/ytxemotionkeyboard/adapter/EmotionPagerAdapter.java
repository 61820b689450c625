/*
 * Supplies a ViewPager with fragments from a fixed list, one page per entry in list order.
 * Creating and removing pages is left to FragmentPagerAdapter.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 表情页面适配器
 */
public class EmotionPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i of this list is page i, and its size is the page count.
     */
    private List<Fragment> fragments = null;

    public EmotionPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
