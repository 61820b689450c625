/*
 * Hosts the search result tabs in a ViewPager, runs a search for whichever tab is showing and
 * hands the response to that tab's fragment. Tab titles and page fragments both come from the host
 * activity cast to ISearchManager. The adapter caches fragments, so results reach the same
 * instance the pager displays. EventBus is registered from onViewCreated to onDestroyView:
 * SwitchTabEvent moves the pager, and page changes post PageSelectedEvent. At most one search
 * subscription is kept, because each new search cancels the previous one.
 */
package com.soltetec.newstar.module.search.result.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.module.search.ISearchManager
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.module.search.SearchMode
import com.soltetec.newstar.module.search.SearchRepository
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.event.PageSelectedEvent
import com.soltetec.newstar.module.search.event.SwitchTabEvent
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultChatFragment
import com.soltetec.newstar.module.search.result.list.SearchResultSummaryFragment
import com.soltetec.newstar.provider.bean.CodeExtrasBean
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.search.SearchResult
import kotlinx.android.synthetic.main.fragment_search_result_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * HOMEPAGE OF SEARCH-PAGE
 */
class SearchResultMainFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val searchModel = SearchRepository()
    /**
     * Default titles that loadTabTitles replaces from the activity before the pager is built;
     * setupViewPager uses their count and text.
     */
    private var tabTitles = arrayOf("股票", "板块", "资讯")

    private var pagerAdapter: SearchResultPagerAdapter? = null
    /**
     * Holds the in-flight search so that a newer search or view destruction can cancel it; every
     * search call overwrites it.
     */
    private var searchSubscription: Subscription? = null
    /**
     * Last keyword passed to search; it is publicly readable, but only search writes it.
     */
    var keyword: String = ""
        private set

    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_result_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadTabTitles must run before setupViewPager, because offscreenPageLimit and tab strip
        // visibility both depend on tabTitles.size.
        loadTabTitles()
        setupViewPager()

        // Registered after the pager exists, since swichToTab touches view_pager; it is paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
        // Cancels a pending search so its callbacks do not try to update a destroyed view.
        searchSubscription?.unsubscribe()
    }

    fun loadTabTitles() {
        // The host activity must implement ISearchManager; otherwise this cast throws
        // ClassCastException.
        tabTitles = (activity as ISearchManager).getTabNames()
    }

    @Subscribe
    fun swichToTab(event: SwitchTabEvent) {
        // Smoothly scrolls to the requested position, which should lie within the adapter's count.
        view_pager.setCurrentItem(event.position, true)
    }

    private fun setupViewPager() {
        val searchManager = activity as ISearchManager

        pagerAdapter = SearchResultPagerAdapter(childFragmentManager, searchManager)
        view_pager.apply {
            adapter = pagerAdapter
            // The limit equals the tab count, so with n tabs every page stays attached while the
            // user switches between them.
            offscreenPageLimit = tabTitles.size
        }
        //设置TabLayout
        if (tabTitles.size == 1) {
            // With exactly one title the strip is hidden; with two or more it is bound to the
            // pager using the loaded titles.
            tab_layout.visibility = View.GONE
        } else {
            tab_layout.visibility = View.VISIBLE
            tab_layout.setViewPager(view_pager, tabTitles)
        }



        view_pager.addOnPageChangeListener(PageChangeListener())


    }

    fun handleKeyword(keyword: String) {
        val simuldateGameText = activity?.resources?.getString(R.string.simulate_trade_game_text)
        // The keyword equal to the simulate-trade-game string resource is treated as a command
        // rather than searched.
        if (simuldateGameText == keyword) {
            // The game tab opens only when both the online switch and the stored flag are true;
            // otherwise a toast is shown, and in neither case does a search run.
            if (OnlineConfigUtils.isSimulateTradeGameEnabled(context) && SpUtils.getBoolean("mmkv_file_name_game", "simulate_game_time", false)) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("selected_tab", MainActivity.simulateTabIndex)
                activity?.startActivity(intent)
                EventBus.getDefault().post(CodeExtrasBean(MainActivity.simulateTabIndex))
            } else {
                ToastUtils2.showToast(getString(R.string.simulate_game_end))
            }
            return
        }
        // Ordinary keywords are searched with the type of the tab currently shown. This needs
        // setupViewPager to have run first, because pagerAdapter is dereferenced with !!.
        this.search(pagerAdapter!!.searchTypeAt(view_pager.currentItem), keyword)
    }

    fun showCurrentError() {
        val fragment = pagerAdapter!!.getFragmentAt(view_pager.currentItem)
        // The summary tab receives an empty SearchResult in place of an error view; any other tab
        // must be a BaseSearchResultListFragment, or the cast throws.
        if (fragment is SearchResultSummaryFragment) {
            val result = com.sina.ggt.httpprovider.data.search.SearchResult()
            fragment.showResult(result)
        } else {
            (fragment as BaseSearchResultListFragment<*>).showSearchError()
        }
    }

    fun showCurrentEmpty() {
        val fragment = pagerAdapter!!.getFragmentAt(view_pager.currentItem)
        if (fragment is SearchResultSummaryFragment) {
            var result = com.sina.ggt.httpprovider.data.search.SearchResult()
            fragment.showResult(result)
        } else if (fragment is SearchResultChatFragment) {
            fragment.showSearchChartEmpty()
        } else {
            (fragment as BaseSearchResultListFragment<*>).showSearchEmpty()
        }
    }

    fun showResult(searchresult: com.sina.ggt.httpprovider.data.search.SearchResult) {
        // Dispatch depends on pager position, not on fragment type: 0 gets FDStocks, 1 gets plate,
        // 2 gets news, and any other position is ignored.
        when (view_pager.currentItem) {
            // 股票
            0 -> {
                val stocks = searchresult.FDStocks!!
                if (stocks.size == 0) {
                    showCurrentEmpty()
                }
                val fragment = pagerAdapter!!.getFragmentAt(view_pager.currentItem)
                (fragment as BaseSearchResultListFragment<*>).showSearchResult(stocks)
            }

            // 板块
            1 -> {
                val fragment = pagerAdapter!!.getFragmentAt(view_pager.currentItem)
                (fragment as BaseSearchResultListFragment<*>).showSearchResult(searchresult.plate)
            }

            // 资讯
            2 -> {
                val fragment = pagerAdapter!!.getFragmentAt(view_pager.currentItem)
                (fragment as BaseSearchResultListFragment<*>).showSearchResult(searchresult.news)
            }
        }
    }

    fun search(type: SearchType, keyword: String) {
        this.keyword = keyword
        // The summary type asks for 4 items, and every other type asks for 30.
        val pageSize = if (type == SearchType.SUMMARY) {
            4
        } else {
            30
        }
        // Cancelling first stops a slower earlier response from overwriting the newer result.
        searchSubscription?.unsubscribe()
        // If the host is not a SearchActivity, no request is made, although keyword has already
        // been updated.
        val searchActivity = activity as? SearchActivity
        searchActivity?.let {
            // In AI_EXAMINE usage, researchSearch is called with the fixed arguments 0, 200 and
            // "sh,sz", ignoring pageSize. Results are observed on the main thread because the
            // callbacks update views.
            searchSubscription = (if (SearchMode.AI_EXAMINE == it.usage) {
                searchModel.researchSearch(
                    type,
                    this.keyword,
                    0,
                    200,
                    "sh,sz"
                )
            } else {
                searchModel.search(type, this.keyword, 0, pageSize)
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Result<SearchResult>>() {
                        override fun onCompleted() {

                        }

                        // A stream failure shows the current tab's error state.
                        override fun onError(e: Throwable) {
                            showCurrentError()
                        }

                        override fun onNext(result: Result<SearchResult>?) {
                            // For example, code 1 shows the error state; code 0 with null data, or
                            // a null result, shows the empty state; code 0 with data reaches
                            // showResult.
                            when {
                                result != null && result.code != 0 -> {
                                    showCurrentError()
                                }
                                result?.data == null -> {
                                    showCurrentEmpty()
                                }
                                else -> {
                                    showResult(result.data)
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Declared as a nested class rather than inner, so it holds no reference to the fragment and
     * only forwards selections to EventBus subscribers.
     */
    private class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            EventBus.getDefault().post(PageSelectedEvent(position))
        }
    }

}
