/*
 * Runs a list page on a BaseStockPresenter: onViewCreated makes the subclass's adapter and wires
 * pull-to-refresh and the retry button to presenter.load, and onFirstUserVisible starts the first
 * load. The presenter answers through showLoading, showContent, showEmpty or showError, which end
 * the refresh and switch ProgressContent between its progress, content, empty and error states.
 * Item taps reach onItemClick, which does nothing unless a subclass overrides it.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseReportAdapter
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseStockPresenter
import com.soltetec.newstar.module.quote.detail.hkus.view.DetailView

/**
 * A pull-to-refresh list page: the subclass gives the presenter that loads the list and the
 * adapter that draws it; loading starts when the page is first seen.
 */
abstract class BaseLoadMoreFragment : NBLazyFragment<BaseStockPresenter>(), DetailView<Any?> {

    /**
     * Set in onViewCreated; the show methods read it, so they must not run before the view exists.
     */
    protected lateinit var adapter: BaseReportAdapter<*>
    private var refreshLayout: SmartRefreshLayout? = null
    private var progressContent: ProgressContent? = null

    abstract fun createDetailPresenter(): BaseStockPresenter

    abstract fun createAdapter(): BaseReportAdapter<*>

    open fun onItemClick(item: Any?) {
    }

    override fun createPresenter(): BaseStockPresenter = createDetailPresenter()

    override fun getLayoutResource(): Int = R.layout.fragment_base_load_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter()
        // The adapter's item type is unknown here, so it is cast to Any? to take a listener that
        // forwards any item.
        @Suppress("UNCHECKED_CAST")
        (adapter as BaseReportAdapter<Any?>).onItemClickListener = { onItemClick(it) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        refreshLayout = view.findViewById(R.id.refresh_layout)
        // Only pull-to-refresh is on; loading more at the bottom of the list is turned off.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener { presenter.load() }
        progressContent = view.findViewById(R.id.progress_content)
        progressContent?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                presenter.load()
            }
        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        presenter.load()
    }

    override fun showLoading() {
        // The progress view covers the list only when it is empty, so a refresh keeps the rows
        // already shown.
        if (adapter.itemCount == 0) progressContent?.showProgress()
    }

    override fun showContent(data: List<Any?>) {
        refreshLayout?.finishRefresh()
        adapter.setData(data)
        progressContent?.showContent()
    }

    override fun showEmpty() {
        refreshLayout?.finishRefresh()
        adapter.setData(emptyList<Any?>())
        progressContent?.showEmpty()
    }

    override fun showError() {
        refreshLayout?.finishRefresh()
        // An error after rows are shown keeps them and only ends the refresh.
        if (adapter.itemCount == 0) progressContent?.showError()
    }
}
