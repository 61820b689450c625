/*
 * Gives a ViewPager two pages for one stock: position 1 is a ResearchReportFragment and every
 * other position a HkUsQuoteNewsFragment, titled from titles. Because getItemPosition answers
 * POSITION_NONE, the notify in setStock makes the pager drop its pages and build them again for
 * the new stock.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment;
import com.soltetec.newstar.module.quote.detail.individual.ResearchReportFragment;

/**
 * The tabs under an A-share stock's quote: its news and its research reports.
 */
public class HsgtPagerAdapter extends FragmentStatePagerAdapter {

    public static final String[] titles = {"新闻", "研报"};

    /**
     * Null until setStock is called; pages built before then get null.
     */
    private Stock stock;

    public HsgtPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return ResearchReportFragment.newInstance(stock);
        }
        return HkUsQuoteNewsFragment.Companion.build(stock);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
