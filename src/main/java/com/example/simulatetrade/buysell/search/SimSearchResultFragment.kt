/*
 * The owner creates the fragment with a keyword and a direction, then calls search() as the text
 * changes. search() stores the keyword and, once the view exists, drops the previous subscription
 * and starts request(). The result comes back on the main thread to showResult, and a failed
 * request shows an empty list. onViewCreated runs the stored keyword, or else the argument
 * keyword, and onDestroyView ends the search still under way.
 */
package com.example.simulatetrade.buysell.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simulatetrade.R
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.config.AccountConfig
import com.soltetec.newstar.module.search.SearchRepository
import com.soltetec.newstar.module.search.SearchType
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.search.StockBean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 买卖页的股票搜索结果. The buy page searches all Shanghai and Shenzhen stocks by code, name or
 * initials; the sell page searches only the positions of the current account. A tapped row goes
 * to [SearchResultListener.onStockPicked].
 */
class SimSearchResultFragment : Fragment() {

    interface SearchResultListener {
        fun onStockPicked(stockBean: StockBean)
    }

    companion object {
        private const val KEY_KEYWORD = "keyword"
        private const val KEY_IS_BUY = "is_buy"
        private const val PAGE_SIZE = 20
        private const val MARKET_HS = "sh,sz"

        fun newInstance(keyword: String, isBuy: Boolean): SimSearchResultFragment {
            return SimSearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_KEYWORD, keyword)
                    putBoolean(KEY_IS_BUY, isBuy)
                }
            }
        }
    }

    private var listener: SearchResultListener? = null
    private var subscription: Subscription? = null
    private val adapter = ResultAdapter()
    private var emptyView: TextView? = null
    private var keyword: String = ""
    /**
     * Defaults to true when there are no arguments or no key, so a fragment built without
     * newInstance searches as the buy page.
     */
    private val isBuy: Boolean
        get() = arguments?.getBoolean(KEY_IS_BUY, true) ?: true

    /**
     * Created on the first buy search only.
     */
    private val repository by lazy { SearchRepository() }

    fun setListener(listener: SearchResultListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sim_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_search_result)
        emptyView = view.findViewById(R.id.tv_search_empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The first search may be asked for before the view existed.
        val pending = keyword.ifEmpty { arguments?.getString(KEY_KEYWORD) ?: "" }
        // A keyword stored by search() comes before the argument keyword. When both are empty
        // nothing is requested, and the list stays as the layout draws it.
        if (pending.isNotEmpty()) {
            search(pending)
        }
    }

    /**
     * A newer keyword replaces a search still under way.
     */
    fun search(keyword: String) {
        this.keyword = keyword
        // Without a view the keyword is only stored, for onViewCreated to run later. An empty
        // keyword neither searches nor clears the rows already shown.
        if (view == null || keyword.isEmpty()) {
            return
        }
        // Dropping the earlier subscription keeps a slow older response from overwriting the rows
        // for a newer keyword.
        subscription?.unsubscribe()
        subscription = request(keyword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showResult(it) }, { showResult(emptyList()) })
    }

    private fun request(keyword: String): Observable<List<StockBean>> {
        return if (isBuy) {
            // Asks for the first 20 stock results from offset 0 in the sh and sz markets. Missing
            // data counts as no results.
            repository.researchSearch(SearchType.STOCK, keyword, 0, PAGE_SIZE, MARKET_HS)
                .map { result -> result.data?.stock ?: emptyList() }
        } else {
            // Searches the current account's positions at the simulate URL, or at an empty string
            // when there is none.
            HttpApiFactory.getNewStockApi()
                .searchSellResult(SimulateRouter.getSimulateUrl() ?: "", AccountConfig.getAccountName(), keyword)
                .map { result ->
                    result.data?.map { position ->
                        StockBean().apply {
                            name = position.stockName
                            symbol = position.stockCode
                            market = position.market
                            // The position's market fills both market and exchange of the row.
                            exchange = position.market
                        }
                    } ?: emptyList()
                }
        }
    }

    private fun showResult(list: List<StockBean>) {
        adapter.update(list)
        // Shown for zero results, so a failed request looks the same as no match.
        emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a field of the fragment, so without this a late result would still reach
        // the list after the view is gone.
        subscription?.unsubscribe()
    }

    private inner class ResultAdapter : RecyclerView.Adapter<ResultHolder>() {
        private val items = mutableListOf<StockBean>()

        fun update(list: List<StockBean>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sim_search_result, parent, false)
            return ResultHolder(view)
        }

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            val item = items[position]
            holder.name.text = item.name
            holder.code.text = item.symbol
            holder.itemView.setOnClickListener {
                // Reports the StockBean bound to this row, not whatever sits at this position
                // later.
                listener?.onStockPicked(item)
            }
        }
    }

    private class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_result_name)
        val code: TextView = view.findViewById(R.id.tv_result_code)
    }
}
