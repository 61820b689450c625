/*
 * Supplies the tabs of the optional settings pager, each an OptionalSettingFragment created with
 * its tab title. The vivo list has three titles and the default list five. Each create method
 * indexes its own title list, so position must be within that list's size.
 */
package com.soltetec.newstar.module.quote.setting.fragment.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.soltetec.newstar.module.quote.setting.fragment.OptionalSettingFragment
import com.soltetec.newstar.support.tabs.TabFragmentAdapter

class OptionalSettingPagerAdapter(context: Context, fm: FragmentManager) : TabFragmentAdapter(context, fm) {

    override fun createVivoFragment(position: Int): Fragment {
        return OptionalSettingFragment.newInstance(getVivoTitles()[position])
    }

    override fun createDefaultFragment(position: Int): Fragment {
        return OptionalSettingFragment.newInstance(getDefaultTitles()[position])
    }

    override fun getVivoTitles(): Array<String> {
        return arrayOf("全部", "沪深", "黄金")
    }

    override fun getDefaultTitles(): Array<String> {
        return arrayOf("全部", "沪深", "港股", "美股", "黄金")
    }

}
