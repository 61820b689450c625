package com.soltetec.newstar.module.home.list.stockradio

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.R

/**
 * Description: 股市电台详情页的 PagerAdapter，一页对应 stock_radio_titles 中的一个标题。
 */
class StockRadioPagerAdapter(context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles: Array<String> = context.resources.getStringArray(R.array.stock_radio_titles)

    override fun getItem(position: Int): Fragment {
        return StockRadioTeacherFragment()
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
