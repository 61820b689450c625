/*
 * Lists the member stocks of a US index in pages of 50. The first page loads when the fragment
 * first becomes visible, and further pages load as the list scrolls to its end. Each request
 * cancels the previous one, turns the response into SimpleQuote rows through the flattener and
 * UsIndexComponentMapper, and delivers them on the main thread. The page counter decides whether
 * rows replace or extend the list, and a page shorter than pageSize ends paging. Tapping a row
 * opens the quote detail screen for that stock.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.Presenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListRankAdapter
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.HttpApiFactory
import kotlinx.android.synthetic.main.fragment_quote_component_us.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class UsQuoteComponentFragment : NBLazyFragment<Presenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var symbol: String
    private lateinit var adapter: QuoteListRankAdapter
    private var subscription: Subscription? = null
    /**
     * A 1-based page number, raised before each load-more request.
     */
    private var page = 1
    private val pageSize = 50

    override fun getLayoutResource() = R.layout.fragment_quote_component_us

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The spinner shows until the first reply; retrying from the error view reloads the
        // current page.
        progress_content.showProgress()
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                loadData()
            }
        })
        // The index symbol must be in the arguments under "symbol"; without arguments the !!
        // throws.
        symbol = arguments!!.getString("symbol")
        adapter = QuoteListRankAdapter()
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, recycler_view)
        // Only name, code, market and exchange are copied into the Stock handed to the detail
        // screen.
        adapter.setOnQuoteItemClick { data, _ ->
            val stock = Stock()
            stock.name = data.name
            stock.symbol = data.code
            stock.market = data.market
            stock.exchange = data.exchange
            context!!.startActivity(QuotationDetailActivity.createIntent(context, stock, "other"))
        }
        recycler_view.layoutManager = LinearLayoutManager(context!!)
        recycler_view.adapter = adapter
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadData()
    }

    private fun loadData() {
        // A new request first drops any one still running, so a late reply can't land on top of
        // newer rows.
        cancelRequest(subscription)
        // The symbol goes out with a leading dot, so "DJI" becomes ".DJI", sent along with the
        // page number and size.
        subscription = HttpApiFactory.getQuoteListApi()
                .getUSIndexComponent(".${symbol}", 1, page, pageSize)
                .flatMapIterable(UsIndexComponentFlattener)
                .map(UsIndexComponentMapper)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<List<SimpleQuote>>() {
                    override fun onNext(result: List<SimpleQuote>) {
                        // Page 1 replaces the list and scrolls to the top; later pages append.
                        if (page == 1) {
                            progress_content.showContent()
                            recycler_view.scrollToPosition(0)
                            adapter.setNewData(result)
                            // A short page means no more data: 37 rows against a pageSize of 50
                            // calls loadMoreEnd, while a full 50 leaves loading enabled.
                            if (result.size < pageSize) {
                                adapter.loadMoreEnd()
                            } else {
                                adapter.loadMoreComplete()
                            }

                        } else {
                            adapter.addData(result)
                            if (result.size < pageSize) {
                                adapter.loadMoreEnd()
                            } else {
                                adapter.loadMoreComplete()
                            }
                        }
                    }

                    // After the default error handling the error view is shown; its retry keeps
                    // the page number already raised.
                    override fun onApiError(e: ApiException) {
                        super.onApiError(e)
                        progress_content.showError()
                    }
                })
    }

    override fun onLoadMoreRequested() {
        page++
        loadData()
    }

    override fun onDestroyView() {
        // Cancelling here stops a reply from touching the synthetic view references after the view
        // is gone.
        cancelRequest(subscription)
        super.onDestroyView()
    }

    private fun cancelRequest(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
