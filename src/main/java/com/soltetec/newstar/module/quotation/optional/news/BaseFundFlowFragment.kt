/*
 * Shows one fund-flow plate list. Its sort column, refresh and paging go through
 * PlateFinancePresenter, which reports back through the FundFlowView overrides at the end of the
 * class. Five header labels each hold a FundFlowSortState: clicking one resets the others, toggles
 * it and reloads from the first page, and an arrow suffix shows the order. Scrolling near the
 * bottom asks for the next page, while the loadingMore and noMore flags block repeat requests.
 * While started, the fragment listens on EventBus for FundFlowMarker to reload, and it posts
 * FundFlowToggle true and false around loads.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.nortevio.mvp.framework.model.BaseModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.httpprovider.data.BKFinance
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowMarker
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowToggle
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowView
import com.soltetec.newstar.module.quote.optional.fundFlow.adapter.FundFlowAdapter
import com.soltetec.newstar.module.quote.optional.fundFlow.presenter.PlateFinancePresenter
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowPlateType
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortKind
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortOrder
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortState
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One plate list (行业, 概念 or 地区) of the fund-flow ranking: sortable column headers over a
 * paged list, refreshed by pulling or by the host's refresh icon (FundFlowMarker).
 */
class BaseFundFlowFragment : NBLazyFragment<PlateFinancePresenter>(), FundFlowView {

    companion object {
        private const val KEY_PLATE_TYPE = "plate_type"
        private const val KEY_LAYOUT_KIND = "layout_kind"
        private const val KEY_SOURCE = "source"

        /** layoutKind 0 uses the row layout with the optional tab, 1 the one without. */
        fun newInstance(type: FundFlowPlateType, layoutKind: Int = 0, source: String = ""): BaseFundFlowFragment {
            return BaseFundFlowFragment().apply {
                arguments = Bundle().apply {
                    // The plate type is stored as its code in the arguments, so it survives
                    // recreation.
                    putInt(KEY_PLATE_TYPE, type.code)
                    putInt(KEY_LAYOUT_KIND, layoutKind)
                    putString(KEY_SOURCE, source)
                }
            }
        }
    }

    private lateinit var adapter: FundFlowAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var progressContent: ProgressContent
    /**
     * Sort states are kept in header order; index 2 is NET_MAIN_IN, the starting sort.
     */
    private val sortStates = ArrayList<FundFlowSortState>()
    private var currentSort: FundFlowSortState? = null
    /**
     * loadingMore stops the same next page from being asked for twice. noMore stops paging after
     * finishLoadMore until the next refresh clears it.
     */
    private var loadingMore = false
    private var noMore = false

    private val plateType: Int
        get() = arguments?.getInt(KEY_PLATE_TYPE, FundFlowPlateType.INDUSTRY.code) ?: FundFlowPlateType.INDUSTRY.code

    override fun getLayoutResource(): Int = R.layout.fragment_base_fund_flow

    override fun createPresenter(): PlateFinancePresenter = PlateFinancePresenter(BaseModel(), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        progressContent = view.findViewById(R.id.progress_content)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // A missing layout kind falls back to 0.
        adapter = FundFlowAdapter(arguments?.getInt(KEY_LAYOUT_KIND, 0) ?: 0)
        adapter.setListener(object : FundFlowAdapter.FundFlowListener {
            override fun onItemClick(position: Int) {
                openPlate(adapter.getItem(position))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // dy > 0 skips upward scrolls and passes with no movement. For example, with 20
                // rows the next page is requested once position 18 (itemCount - 2) or later is
                // visible.
                if (dy > 0 && !loadingMore && !noMore && manager.findLastVisibleItemPosition() >= adapter.itemCount - 2) {
                    loadingMore = true
                    presenter.loadMore(currentSort, plateType)
                }
            }
        })
        // Paging comes from the scroll listener above, so the layout's own load-more is off. A
        // pull-down reloads without the full-screen progress.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { refresh(false) }
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                // Retry reloads with the progress screen showing.
                refresh(true)
            }
        })
        setupSortHeaders(view)
        val headerScroll = view.findViewById<NewHorizontalScrollView>(R.id.header_scroll_view)
        // Hands the header's horizontal scroll view to the adapter; onUserVisible later asks the
        // adapter to sync its scroll offset.
        adapter.bindScrollView(headerScroll)
    }

    private fun setupSortHeaders(view: View) {
        val headers = listOf(
            R.id.tv_sort_main_in to FundFlowSortKind.MAIN_IN,
            R.id.tv_sort_main_out to FundFlowSortKind.MAIN_OUT,
            R.id.tv_sort_net_main_in to FundFlowSortKind.NET_MAIN_IN,
            R.id.tv_sort_net_max_ord to FundFlowSortKind.NET_MAX_ORD,
            R.id.tv_sort_rate to FundFlowSortKind.RATE
        )
        headers.forEach { (id, kind) ->
            val state = FundFlowSortState(view.findViewById(id), FundFlowSortOrder.DEFAULT, kind)
            sortStates.add(state)
            state.textView.setOnClickListener { onSortClick(state) }
        }
        // The list starts sorted by net main inflow, largest first.
        currentSort = sortStates[2].apply { toggleSort() }
        // The arrows are set before the first load, which onFirstUserVisible starts with
        // currentSort already chosen.
        updateSortTitles()
    }

    private fun onSortClick(state: FundFlowSortState) {
        // Only one column sorts at a time. Every other header is reset before this one toggles,
        // then the list reloads from the first page with the progress screen.
        sortStates.filter { it !== state }.forEach { it.resetSort() }
        state.toggleSort()
        currentSort = state
        updateSortTitles()
        refresh(true)
    }

    private fun updateSortTitles() {
        sortStates.forEach {
            // The old arrow is trimmed before a new one is added, so arrows never stack: "x↓"
            // becomes "x" and then "x↑" for ASC.
            val title = it.textView.text.toString().trimEnd('↑', '↓')
            it.textView.text = when (it.rankType) {
                FundFlowSortOrder.DES -> "$title↓"
                FundFlowSortOrder.ASC -> "$title↑"
                FundFlowSortOrder.DEFAULT -> title
            }
        }
    }

    private fun openPlate(item: BKFinance?) {
        // Does nothing when the fragment is detached or the item is null. The plate opens as a
        // Stock with market BK and carries the source from the arguments.
        val activity = activity ?: return
        item ?: return
        val stock = Stock().apply {
            name = item.securityName
            symbol = item.securityCode
            market = "BK"
        }
        startActivity(QuotationDetailActivity.createStockIntentWithSource(activity, stock, arguments?.getString(KEY_SOURCE) ?: ""))
    }

    private fun refresh(showLoading: Boolean) {
        // noMore is cleared so that paging can resume after a reload.
        noMore = false
        presenter.refresh(currentSort, plateType, showLoading)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        refresh(true)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        adapter.syncScrollOffset()
    }

    override fun onStart() {
        super.onStart()
        // The fragment listens for the host's refresh marker only between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /** The host's refresh icon. */
    @Subscribe
    fun onRefreshMarker(marker: FundFlowMarker) {
        // Every started plate fragment gets the marker, but only the one the user sees reloads,
        // and without the progress screen.
        if (userVisibleHint) refresh(false)
    }

    override fun setLoading(show: Boolean) {
        // The progress screen shows only when asked, but the host is told a load started in either
        // case.
        if (show) progressContent.showProgress()
        EventBus.getDefault().post(FundFlowToggle(true))
    }

    override fun showLoading() {
        // The presenter's showLoading also marks a page load as running, which holds off the
        // scroll listener.
        loadingMore = true
    }

    override fun hideLoading() {
        EventBus.getDefault().post(FundFlowToggle(false))
    }

    override fun finishRefreshing() {
        refreshLayout.finishRefresh()
        EventBus.getDefault().post(FundFlowToggle(false))
    }

    override fun finishLoading() {
        loadingMore = false
    }

    override fun showEmpty() {
        // The empty and error screens replace the list only when it has no rows yet; loaded rows
        // stay in place.
        if (adapter.itemCount == 0) progressContent.showEmpty()
    }

    override fun showError() {
        if (adapter.itemCount == 0) progressContent.showError()
    }

    override fun showLoadError() {
        loadingMore = false
        // Clearing loadingMore lets a later scroll ask for the page again.
        if (adapter.itemCount == 0) progressContent.showError()
    }

    override fun setData(data: List<BKFinance>) {
        progressContent.showContent()
        adapter.replaceNews(data)
        // A new first page resets the shared horizontal scroll offset to 0.
        ScrollViewManager.getInstance().setScrollOffset(0)
    }

    override fun appendData(data: List<BKFinance>) {
        adapter.appendNews(data)
    }

    override fun finishLoadMore() {
        // After the last page no more requests go out until refresh clears noMore.
        noMore = true
        loadingMore = false
    }
}
