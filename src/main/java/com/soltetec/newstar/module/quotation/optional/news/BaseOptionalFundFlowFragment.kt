/*
 * Loads fund flow for the user's HS optional stocks in one request, keeps the answer in items, and
 * sorts a copy on the phone whenever the sort column changes, so a header click never fetches
 * again. loadData reads the stock list from OptionalStockManager, joins the lower-cased market
 * codes and posts FundFlowToggle around the request. showItems sorts the data, passes it to the
 * adapter and picks the content or empty screen. Reloads come from pulling, retry, the first time
 * the tab is seen, and FundFlowMarker events received while started.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.nortevio.appframework.BasePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowMarker
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowToggle
import com.soltetec.newstar.module.quote.optional.fundFlow.optionaladapter.OptionalFundFlowAdapter
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortOrder
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.OptionalFundFlowSortKey
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.OptionalFundFlowSortState
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView
import com.soltetec.newstar.provider.framework.ResultSubscriber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The 自选 tab of the fund-flow page: the fund flow of the user's 沪深 optional stocks, sorted on
 * the phone by the chosen column.
 */
class BaseOptionalFundFlowFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private lateinit var adapter: OptionalFundFlowAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var progressContent: ProgressContent
    /**
     * Header sort states are kept in column order. currentSort stays null until a header is
     * clicked, so the list first keeps the server's order.
     */
    private val sortStates = ArrayList<OptionalFundFlowSortState>()
    private var currentSort: OptionalFundFlowSortState? = null
    /**
     * The last successful answer. It is kept through failures, so the error screen shows only when
     * nothing has loaded.
     */
    private var items: List<OptionalFundFlowResponseBean> = emptyList()
    /**
     * The request in flight; each new loadData cancels it.
     */
    private var subscription: Subscription? = null

    override fun getLayoutResource(): Int = R.layout.fragment_base_fund_flow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        progressContent = view.findViewById(R.id.progress_content)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        adapter = OptionalFundFlowAdapter()
        adapter.setListener(object : OptionalFundFlowAdapter.OptionalFundFlowListener {
            override fun onItemClick(position: Int) {
                // A tap on a stale position gets null and is ignored. The stock carries its own
                // market and the fixed source optional_zijin.
                val item = adapter.getItem(position) ?: return
                val stock = Stock().apply {
                    name = item.securityName
                    symbol = item.securityCode
                    market = item.market
                }
                startActivity(QuotationDetailActivity.createStockIntentWithSource(requireActivity(), stock, "optional_zijin"))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // This list has no paging; everything arrives in one answer.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadData(false) }
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                loadData(true)
            }
        })
        listOf(
            R.id.tv_sort_main_in to OptionalFundFlowSortKey.MAIN_IN,
            R.id.tv_sort_main_out to OptionalFundFlowSortKey.MAIN_OUT,
            R.id.tv_sort_net_main_in to OptionalFundFlowSortKey.NET_MAIN_IN,
            R.id.tv_sort_net_max_ord to OptionalFundFlowSortKey.NET_MAX_ORD,
            R.id.tv_sort_rate to OptionalFundFlowSortKey.RATE
        ).forEach { (id, key) ->
            val state = OptionalFundFlowSortState(view.findViewById(id), FundFlowSortOrder.DEFAULT, key)
            sortStates.add(state)
            state.textView.setOnClickListener {
                // A click resets the other headers, toggles this one and re-sorts the loaded items
                // without a new request.
                sortStates.filter { other -> other !== state }.forEach { other -> other.resetSort() }
                state.toggleSort()
                currentSort = state
                updateSortTitles()
                showItems()
            }
        }
        adapter.bindScrollView(view.findViewById<NewHorizontalScrollView>(R.id.header_scroll_view))
    }

    private fun updateSortTitles() {
        sortStates.forEach {
            // The old arrow is trimmed first, so toggling never stacks arrows.
            val title = it.textView.text.toString().trimEnd('↑', '↓')
            it.textView.text = when (it.rankType) {
                FundFlowSortOrder.DES -> "$title↓"
                FundFlowSortOrder.ASC -> "$title↑"
                FundFlowSortOrder.DEFAULT -> title
            }
        }
    }

    private fun loadData(showLoading: Boolean) {
        val stocks = OptionalStockManager.queryStocks(OptionalStockManager.MarketType.HS.type)
        // With no HS optional stocks no request is sent: the pull spinner stops, items is cleared
        // and the empty screen shows. This branch posts no FundFlowToggle.
        if (stocks.isEmpty()) {
            refreshLayout.finishRefresh()
            items = emptyList()
            showItems()
            return
        }
        if (showLoading) progressContent.showProgress()
        EventBus.getDefault().post(FundFlowToggle(true))
        // Cancels the previous request, so a late answer cannot overwrite a newer one.
        subscription?.unsubscribe()
        // Codes are lower-cased and comma-joined, so codes A1 and B2 become "a1,b2".
        val codes = stocks.joinToString(",") { it.getMarketCode().lowercase() }
        subscription = HttpApiFactory.getQuoteListApi().getOptionalFundFlow(codes)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<OptionalFundFlowResponseBean>>>() {
                override fun onNext(result: Result<List<OptionalFundFlowResponseBean>>?) {
                    finishLoading()
                    // A null result or null data counts as an empty list.
                    items = result?.data ?: emptyList()
                    showItems()
                }

                override fun onError(e: ApiException) {
                    // The base handler runs first. Then the spinner and host toggle stop, and the
                    // error screen shows only if no earlier data exists.
                    super.onError(e)
                    finishLoading()
                    if (items.isEmpty()) progressContent.showError()
                }
            })
        // The request is also registered through addSubscription, besides being kept in
        // subscription.
        addSubscription(subscription)
    }

    private fun finishLoading() {
        refreshLayout.finishRefresh()
        EventBus.getDefault().post(FundFlowToggle(false))
    }

    private fun showItems() {
        val sort = currentSort
        val sorted = when (sort?.rankType) {
            // Sorting makes a copy and leaves items in server order. For example, values 5, -2 and
            // 9 give 9, 5, -2 for DES and -2, 5, 9 for ASC; DEFAULT or no sort keeps the server's
            // order.
            FundFlowSortOrder.DES -> items.sortedByDescending { sort.optionalFundFlowSortKey.value(it) }
            FundFlowSortOrder.ASC -> items.sortedBy { sort.optionalFundFlowSortKey.value(it) }
            else -> items
        }
        adapter.replaceItems(sorted)
        // The empty screen shows when there is nothing to list, including a fresh empty answer.
        if (sorted.isEmpty()) progressContent.showEmpty() else progressContent.showContent()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first view of the tab loads with the progress screen showing.
        loadData(true)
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

    @Subscribe
    fun onRefreshMarker(marker: FundFlowMarker) {
        // Only the visible tab reloads on the host's refresh icon, and without the progress
        // screen.
        if (userVisibleHint) loadData(false)
    }
}
