/*
 * Feeds the two risk-stock home pages to a ViewPager, building a new GodEyeNewsFragment for each
 * position.
 */
package com.soltetec.newstar.module.godeye.main;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.soltetec.newstar.module.godeye.news.GodEyeNewsFragment;

/**
 * The two pages of the risk-stock home: 最新风险头条 (0) and 自选风险监控 (1).
 */
public class GodEyePagerAdapter extends FragmentPagerAdapter {

    public GodEyePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The page position becomes the fragment's type. Type 0 loads the newest headlines and any
        // other value loads the optional-stock list.
        return GodEyeNewsFragment.Companion.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching types 0 and 1.
        return 2;
    }
}
