/*
 * Shows a stock's news in three swipeable pages (all, news and announcements) under a tab strip
 * kept in step with a ViewPager. The stock arrives as a Parcelable argument set by newInstance. It
 * is read in onViewCreated and handed to each page fragment the adapter builds. Tab taps move the
 * pager, and page changes move the selected tab, so each control drives the other.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.nortevio.appframework.Presenter
import com.lorneza.data.Stock
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.headline.ushk.USHKFragment
import kotlinx.android.synthetic.main.fragment_individual_news.*

class HkUsQuoteNewsAndReportFragment : NBLazyFragment<Presenter<*, *>>() {

    // Null when the fragment was created without the argument; the pages receive it as is.
    private var stock: Stock? = null
    // Labels for the tab strip, read from resources on first use, so only once the fragment is
    // attached.
    val tabTitles: Array<out String> by lazy { resources.getStringArray(R.array.tab_individual_news) }
    private var pagerAdapter: TabPagerAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_individual_news
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one written in newInstance.
        stock = arguments?.getParcelable("stock_data")

        // The pager and its adapter are created before the tabs that steer it.
        setupViewPager()
        setupTabs()
    }

    /**
     * 设置选项卡
     */
    private fun setupTabs() {
        val titles = tabTitles.map { title ->
            USHKFragment.TabEntity(title, 0, 0)
        }.toList()

        // The tab library takes an ArrayList of CustomTabEntity, so the mapped list is copied into
        // one.
        common_tab.setTabData(ArrayList<CustomTabEntity>(titles))
        common_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view_pager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    /**
     * 设置ViewPager
     */
    private fun setupViewPager() {
        pagerAdapter = TabPagerAdapter(childFragmentManager, stock)
        view_pager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive once created: from page 0, pages 1
        // and 2 are both within reach.
        view_pager.offscreenPageLimit = 2
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Mirrors swipes onto the tab strip; the tab listener does the reverse.
                common_tab.currentTab = (position)
            }
        })
    }

    /**
     * 个股页面切换
     */
    private class TabPagerAdapter(fm: FragmentManager, private val stock: Stock?) : FragmentStatePagerAdapter(fm) {

        /**
         * The page count comes from this array of three entries, not from the resource titles
         * shown on the tabs.
         */
        private val titles = arrayOf("全部","新闻","公告")

        override fun getItem(position: Int): Fragment {
            // Positions 0 and 1 map to the all and news pages; any other position, here only 2,
            // gets the report page.
            return when (position) {
                0 -> {
                    HkUsQuoteAllFragment.build(stock)
                }
                1 -> {
                    HkUsQuoteNewsFragment.build(stock)
                }
                else -> {
                    HkUsQuoteReportFragment.build(stock)
                }
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(stock: Stock?): HkUsQuoteNewsAndReportFragment {
            val bundle = Bundle()
            // A null stock is stored as null and read back as null in onViewCreated.
            bundle.putParcelable("stock_data", stock)
            val fragment = HkUsQuoteNewsAndReportFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
