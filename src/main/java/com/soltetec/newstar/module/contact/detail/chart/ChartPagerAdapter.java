/*
 * Gives each page a new chart fragment for the contract id at that position. The symbol travels in
 * the fragment's arguments, so a page the state adapter rebuilds shows the same contract.
 */
package com.soltetec.newstar.module.contact.detail.chart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import java.util.List;

/**
 * One chart page per contract id, in the given order.
 */
public class ChartPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept as passed, not copied, so the page count always follows the list's current size.
     */
    private final List<String> contractIds;

    public ChartPagerAdapter(FragmentManager fm, List<String> contractIds) {
        super(fm);
        this.contractIds = contractIds;
    }

    @Override
    public Fragment getItem(int position) {
        return TDChartDetailFragment.newInstance(contractIds.get(position));
    }

    @Override
    public int getCount() {
        return contractIds.size();
    }
}
