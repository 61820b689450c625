/*
 * Lays out one summary page with three sections for stocks, boards and news, each filled by its
 * own child list fragment. onViewCreated creates the children, taking the stock list from the host
 * activity through SearchStrategy. It must run before showResult, because calls on children that
 * are still null are skipped. showResult routes each part of a SearchResult to its child, hides
 * empty sections and switches the progress view to its empty state when all three sections are
 * hidden.
 */
package com.soltetec.newstar.module.search.result.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.search.SearchStrategy
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment
import com.sina.ggt.httpprovider.data.search.SearchResult

/**
 * desc: 搜索结果汇总页，展示股票、板块和资讯结果
 */
class SearchResultSummaryFragment : NBBaseFragment<DisposablePresenter<*, *>>() {
    private var stockFragment: BaseSearchResultListFragment<*>? = null
    private var bkFragment: SearchResultBKFragment? = null
    private var newsFragment: SearchResultNewsFragment? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_result_summary
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement SearchStrategy or this cast throws; the stock list it
        // supplies may be any BaseSearchResultListFragment, yet it is tagged with the
        // SearchResultStockFragment class name.
        stockFragment = (activity as SearchStrategy).getResultFragment()
        bkFragment = SearchResultBKFragment()
        newsFragment = SearchResultNewsFragment()
        // The three transactions are committed asynchronously, so the children may not be attached
        // yet when this method returns; replace swaps out any child already in each container.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container_stock, stockFragment!!, SearchResultStockFragment::class.java.name).commit()
        childFragmentManager.beginTransaction().replace(R.id.fragment_container_bk, bkFragment!!, SearchResultBKFragment::class.java.name).commit()
        childFragmentManager.beginTransaction().replace(R.id.fragment_container_news, newsFragment!!, SearchResultNewsFragment::class.java.name).commit()
    }

    fun showResult(searchresult: SearchResult) {
        // A null or empty part hides its section without calling the child, so the child keeps
        // whatever it showed before.
        if (searchresult.FDStocks != null && searchresult.FDStocks!!.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_stock)?.visibility = View.VISIBLE
            stockFragment?.showSearchResult(searchresult.FDStocks)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_stock)?.visibility = View.GONE
        }
        if (searchresult.plate != null && searchresult.plate!!.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_bk)?.visibility = View.VISIBLE
            bkFragment?.showSearchResult(searchresult.plate)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_bk)?.visibility = View.GONE
        }
        if (searchresult.news != null && searchresult.news!!.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_news)?.visibility = View.VISIBLE
            newsFragment?.showSearchResult(searchresult.news)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_news)?.visibility = View.GONE
        }
        // Reads back the visibilities set above; when the view is gone, every check yields null,
        // none equals GONE, and the else branch does nothing.
        if (view?.findViewById<LinearLayout>(R.id.ll_stock)?.visibility == View.GONE && view?.findViewById<LinearLayout>(R.id.ll_bk)?.visibility == View.GONE && view?.findViewById<LinearLayout>(R.id.ll_news)?.visibility == View.GONE) {
            //无相关股票/板块/新闻
            view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
        } else {
            view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
        }
    }

    /**
     * Keyword of the parent SearchResultMainFragment, or an empty string under any other parent.
     */
    protected val searchWord: String
        protected get() = if (parentFragment is SearchResultMainFragment) {
            (parentFragment as SearchResultMainFragment).keyword
        } else ""

    /**
     * Only delegates to the base class; the child fragment fields are not cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
