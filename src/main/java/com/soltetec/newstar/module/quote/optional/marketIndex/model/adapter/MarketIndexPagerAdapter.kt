/*
 * Page n is a MarketIndexPageFragment created from the type of the n-th MarketIndexEnum value and
 * titled with that value's title, so the page count and order follow the enum's values.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex.model.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.quote.optional.marketIndex.model.MarketIndexEnum

/**
 * One page per market of [MarketIndexEnum], in its declaration order.
 */
class MarketIndexPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = MarketIndexPageFragment.newInstance(MarketIndexEnum.values()[position].type)

    override fun getCount(): Int = MarketIndexEnum.values().size

    override fun getPageTitle(position: Int): CharSequence = MarketIndexEnum.values()[position].title
}
