/*
 * Feeds headline tabs to the base pager adapter, backed directly by the caller's mutable TabBean
 * list, so swapTabs and addTab change that same list. getItem chooses each page's fragment from
 * the tab's newsType: known category codes map to dedicated fragments, types starting with cls_ go
 * to CailianNewsFragment, and any other type loads the tab's url in a web view. The base class
 * tracks pages by TabBean equality through isSameItem and indexOfItem, so after the list is
 * reordered or extended the pager moves pages only once notifyDataSetChanged runs.
 */
package com.soltetec.newstar.module.headline

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.soltetec.newstar.module.headline.cailianpress.CailianNewsFragment
import com.soltetec.newstar.module.headline.concern.ConcernSubjectFragment
import com.soltetec.newstar.module.headline.model.TabBean
import com.soltetec.newstar.module.headline.model.TabCategory
import com.soltetec.newstar.module.headline.recommend.RecommendVideoListFragment
import com.soltetec.newstar.module.headline.topnews.TopNewsFragment
import com.soltetec.newstar.module.headline.ushk.HeadlineUSHKFragment
import com.soltetec.newstar.module.headline.viewpoint.ViewPointListFragment
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeFragment
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsAndNoticeFragment
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsType
import com.soltetec.newstar.module.webview.WebViewFragment
import com.soltetec.newstar.module.webview.data.WebDataType
import com.soltetec.newstar.module.webview.data.WebViewData
import org.jetbrains.anko.bundleOf
import java.util.Collections

/**
 * Description: 头条板块的PagerAdapter
 */
class HeadlineTabAdapter(context: Context, fm: FragmentManager, dataList: MutableList<TabBean>) :
        BaseHeadlinePagerAdapter<TabBean>(fm, context) {
    /**
     * Passed to the optional news fragment factory.
     */
    private val channel = "TOUTIAO"
    /**
     * The same list object as dataList, not a copy.
     */
    private val tabs = dataList

    override fun indexOfItem(item: TabBean?): Int {
        // Returns -1 for a tab no longer in the list, which the base class turns into
        // POSITION_NONE.
        return if (tabs.isEmpty()) -1 else tabs.indexOf(item)
    }

    override fun isSameItem(a: TabBean?, b: TabBean?): Boolean {
        // Equality check, so a page stays put while the tab at its index equals the one it was
        // built from.
        return a == b
    }

    override fun getItemAt(position: Int): TabBean? {
        // Returns null instead of throwing, since the base class may ask for indices restored from
        // a longer list.
        return if (tabs.size > position) tabs[position] else null
    }

    val tabList: MutableList<TabBean>
        get() = tabs

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        return when {
            tab.newsType == TabCategory.CONCERN.code -> {
                // Created reflectively with an empty arguments bundle; the next three cases follow
                // the same pattern.
                val fragment = ConcernSubjectFragment::class.java.newInstance()
                fragment.arguments = bundleOf()
                fragment
            }
            tab.newsType == TabCategory.MAIN_NEWS.code -> {
                val fragment = TopNewsFragment::class.java.newInstance()
                fragment.arguments = bundleOf()
                fragment
            }
            tab.newsType == TabCategory.VIEW_POINT.code -> {
                val fragment = ViewPointListFragment::class.java.newInstance()
                fragment.arguments = bundleOf()
                fragment
            }
            tab.newsType == TabCategory.VIDEO.code -> {
                val fragment = RecommendVideoListFragment::class.java.newInstance()
                fragment.arguments = bundleOf()
                fragment
            }
            tab.newsType == TabCategory.OPTIONAL.code -> {
                OptionalNewsAndNoticeFragment.FACTORY.create(OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE, channel, "headline_optional")
            }
            tab.newsType == TabCategory.REAL_TIME.code -> {
                RealTimeFragment.newInstance(false)
            }
            tab.newsType == TabCategory.GANG_GU.code -> {
                HeadlineUSHKFragment.create(false, "hkstock")
            }
            tab.newsType == TabCategory.MEIGU_GU.code -> {
                HeadlineUSHKFragment.create(false, "usstock")
            }
            // Checked after the fixed category codes; the type itself and tab.source are passed
            // on.
            tab.newsType.startsWith("cls_") -> {
                CailianNewsFragment.newInstance(tab.newsType, tab.source)
            }
            else -> {
                // Fallback for any other type, loading tab.url or an empty URL when it is null.
                WebViewFragment.newInstance(WebViewData.Builder(WebDataType.LOAD_FROM_URL, tab.url ?: "").build())
            }
        }
    }

    /**
     * Both creation hooks delegate to getItem so every path uses the same type mapping.
     */
    override fun createVivoFragment(position: Int): Fragment {
        return getItem(position)
    }

    override fun createDefaultFragment(position: Int): Fragment {
        return getItem(position)
    }

    override fun getVivoTitles(): Array<String> = titleArray

    override fun getDefaultTitles(): Array<String> = titleArray

    /**
     * Rebuilt from tabs on every access, with null names as empty strings, so titles stay aligned
     * with positions.
     */
    val titleArray: Array<String>
        get() {
            return tabs.map { it.newsName ?: "" }.toTypedArray()
        }

    /**
     * Only the list changes, e.g. [A, B, C] with swapTabs(0, 2) becomes [C, B, A];
     * Collections.swap throws for an index out of range.
     */
    fun swapTabs(from: Int, to: Int) {
        if (from == to) {
            return
        }
        Collections.swap(tabs, from, to)
    }

    /**
     * Matches with TabBean.isSame rather than the equality used by isSameItem.
     */
    fun containsTab(data: TabBean) = tabs.any { it.isSame(data) }

    fun addTab(tabBean: TabBean) {
        // Appends at the end; the new page appears after notifyDataSetChanged.
        tabs.add(tabBean)
    }
}
