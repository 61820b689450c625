package com.soltetec.newstar.module.select

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sina.ggt.httpprovider.data.QuoteSector

class TodayFocusPagerAdapter(fm: FragmentManager, private val source: String) : FragmentPagerAdapter(fm) {
    private var sectors: List<QuoteSector>? = null

    override fun getItem(position: Int): Fragment {
        return NewTodayFocusAdapterFragment.newInstance(sectors!![position],source)
    }

    // Each page's fragment is kept under this id: one per sector object, so the pages of a new
    // list (the loaded sectors after the placeholders, or a refresh) are built anew, not reused.
    override fun getItemId(position: Int): Long = System.identityHashCode(sectors!![position]).toLong()

    override fun getCount(): Int = sectors?.size ?: 0

    fun setQuoteSectors(quoteSectors: List<QuoteSector>) {
        this.sectors = quoteSectors
    }

    override fun getPageWidth(position: Int): Float {
        return 0.6f
    }
}
