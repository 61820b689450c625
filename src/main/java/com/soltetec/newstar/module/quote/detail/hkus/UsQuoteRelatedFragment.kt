/*
 * Shows one unpaged list of quotes related to a US symbol. It is fetched when the fragment first
 * becomes visible and again on error-view retry. The query is the lower-cased symbol with ".etf"
 * appended. The response is flattened and mapped through GZStockMapper into SimpleQuote rows,
 * which are handled on the main thread. An empty result shows the empty view and any other result
 * shows the list; tapping a row opens the quote detail screen.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.Presenter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListRankAdapter
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import kotlinx.android.synthetic.main.fragment_quote_releated_us.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class UsQuoteRelatedFragment : NBLazyFragment<Presenter<*, *>>() {

    private lateinit var symbol: String
    private lateinit var adapter: QuoteListRankAdapter
    private var subscription: Subscription? = null

    override fun getLayoutResource() = R.layout.fragment_quote_releated_us

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        // Any pending request is dropped so its reply never reaches the released views.
        cancelRequest(subscription)
        super.onDestroyView()
    }

    private fun initViews() {
        // Read before any loading, since loadData builds the query from it; the arguments must be
        // present.
        symbol = arguments!!.getString("symbol")
        progress_content.showProgress()
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                loadData()
            }
        })
        adapter = QuoteListRankAdapter()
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

    /**
     * Nothing is fetched until the page is first shown to the user.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadData()
    }

    private fun loadData() {
        cancelRequest(subscription)
        // For example, the symbol "QQQ" is sent as "qqq.etf".
        subscription = HttpApiFactory.getQuoteListApi()
                .getGZStock("${symbol.toLowerCase()}.etf", 1)
                .flatMapIterable(GZStockFlattener)
                .map(GZStockMapper)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<List<SimpleQuote>>() {
                    override fun onNext(result: List<SimpleQuote>) {
                        // Rows are set even when empty, so a reload that returns nothing clears
                        // the old rows before the empty view shows.
                        adapter.setNewData(result)
                        if (result.isEmpty()) {
                            progress_content.showEmpty()
                        } else {
                            progress_content.showContent()
                        }
                    }

                    override fun onApiError(e: ApiException) {
                        super.onApiError(e)
                        progress_content.showError()
                    }
                })
    }

    /**
     * Does nothing for a null or already finished subscription.
     */
    private fun cancelRequest(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
