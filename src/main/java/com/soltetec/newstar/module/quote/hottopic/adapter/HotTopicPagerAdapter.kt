/*
 * Feeds a topic's detail pager two fixed tabs: position 0 builds the news list and any other
 * position builds the stock list, both for the same topic id.
 */
package com.soltetec.newstar.module.quote.hottopic.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.quote.hottopic.fragment.HotTopicNewsListFragment
import com.soltetec.newstar.module.quote.hottopic.fragment.HotTopicStockListFragment

/**
 * The two tabs of a topic's detail page: 相关新闻 (position 0) and 相关个股.
 */
class HotTopicPagerAdapter(private val topicId: String, private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is already attached,
     * so a kept tab is not rebuilt.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) HotTopicNewsListFragment.newInstance(topicId) else HotTopicStockListFragment.newInstance(topicId)

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "相关新闻" else "相关个股"
}
