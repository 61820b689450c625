/*
 * Pages through the user's trade history. page holds the next page to request, and load fetches
 * it. The response replaces the list when it is page 1 and is appended otherwise. Becoming visible
 * and the retry button both restart at page 1, and the adapter's load-more callback calls load for
 * the following page. The progress view covers the loading, empty and error states of the first
 * page, while later pages report through the adapter's load-more footer.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.appframework.BasePresenter
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDHistory
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.simulateStock.adapter.TdHistoryAdapter
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.framework.ResultSubscriber

/**
 * The user's closed T+D trades, twenty a page, loaded as the list is scrolled.
 */
class TDHistoryFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val adapter = TdHistoryAdapter()
    private val repository by lazy { SimulateStockRepository() }
    private lateinit var progressContent: ProgressContent
    /**
     * One-based number of the next page to fetch; it advances only after a successful response.
     */
    private var page = 1

    override fun getLayoutResource(): Int = R.layout.fragment_td_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressContent = view.findViewById(R.id.progress_content)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener({ load() }, recyclerView)
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                // Restarting at page 1 makes the next response replace the list instead of
                // appending to it.
                page = 1
                load()
            }
        })
    }

    override fun onUserVisible() {
        super.onUserVisible()
        page = 1
        load()
    }

    private fun load() {
        // Captured so the callbacks know which page they answer even if page changes in the
        // meantime, for example a restart at 1 while page 3 is still loading.
        val current = page
        if (current == 1) progressContent.showProgress()
        addSubscription(repository.getTradeHistory(current, PAGE_SIZE)
            .subscribe(object : ResultSubscriber<Result<MutableList<TDHistory>>>() {
                override fun onNext(result: Result<MutableList<TDHistory>>?) {
                    val list: List<TDHistory> = result?.data ?: emptyList()
                    if (current == 1) {
                        adapter.setNewData(list.toMutableList<Any>())
                        if (list.isEmpty()) progressContent.showEmpty() else progressContent.showContent()
                    } else {
                        adapter.addData(list)
                    }
                    // Example: once page 1 has answered, page becomes 2 and the next load-more
                    // asks for items 21 to 40.
                    page = current + 1
                    // A short page marks the end: 20 items keep load-more on, 13 items stop it; a
                    // last page of exactly 20 costs one more request, which returns an empty list.
                    if (list.size < PAGE_SIZE) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // A failed first page shows the error state with its retry; a failed later
                    // page leaves page unchanged, so loading more again asks for the same page.
                    if (current == 1) progressContent.showError() else adapter.loadMoreFail()
                }
            }))
    }

    companion object {
        private const val PAGE_SIZE = 20

        fun newInstance(): TDHistoryFragment = TDHistoryFragment()
    }
}
