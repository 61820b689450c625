/*
 * Shows a paged list of reset records inside a pull-to-refresh layout, loaded by a presenter that
 * reports back through the view contract. Pulling down or retrying triggers a refresh load, and
 * reaching the end triggers a load-more. Both loads pass a parameter chosen from the trade type
 * stored in the fragment arguments. The presenter then replaces or appends rows through
 * showOrders, or switches the progress container to its empty or error state. The adapter is
 * created in onViewCreated, so callbacks that touch it must arrive after that.
 */
package com.example.simulatetrade.queryorder.reset

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.simulatetrade.R
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.queryorder.QueryOrderContract
import com.example.simulatetrade.queryorder.QueryOrderPresenter
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_query_reset.*

class QueryResetFragment : NBBaseFragment<QueryOrderPresenter>(), QueryOrderContract.QueryOrderView, ProgressContent.ProgressItemClickListener, OnLoadMoreListener, OnRefreshListener {


    private lateinit var adapter: QueryResetAdapter

    companion object {
        /**
         * Stores the type under the same key that onCreate reads back. Only the value checked in
         * isSimulateTrade selects the token path.
         */
        fun newInstance(type: String): QueryResetFragment {
            return QueryResetFragment().apply {
                val bundle = Bundle()
                bundle.putString("trade_type", type)
                arguments = bundle
            }
        }
    }

    // Stays empty when no arguments were set. Any value other than the simulate type makes
    // getTradeTypeParam use the account name.
    private var tradeType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tradeType = it.getString("trade_type")
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_query_reset
    }

    override fun setPresenter(presenter: QueryOrderPresenter) {
        this.presenter = presenter
    }

    override fun showEmpty() {
        // Clearing the rows before showing the empty image keeps records from an earlier load out
        // of view.
        adapter.setNewData(null)
        progress_content.setEmptyImgRes(R.mipmap.empty_reset_data_image)
        progress_content.showEmpty()
    }

    /**
     * 是否为模拟炒股
     */
    private fun isSimulateTrade(): Boolean = tradeType == "type_simulate_trade"

    override fun showLoadError() {
        adapter.setNewData(null)
        progress_content.showError()
    }

    override fun stopRefresh() {
        refresh_layout.finishRefresh()
    }

    override fun startLoadMore() {
        // Uses a safe call, so it does nothing once the layout view is gone.
        refresh_layout?.finishLoadMore()
    }

    override fun showNoMoreData() {
        refresh_layout.finishLoadMore()
    }

    // A refresh replaces the whole list, and a load-more appends the new page after the current
    // rows. Either way the progress container switches to content.
    override fun showOrders(refresh: Boolean, list: List<Any>) {
        progress_content.showContent()
        if (refresh) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        refresh_layout.setEnableLoadMore(enabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // autoRefresh plays the header animation and fires onRefresh, which issues the first load.
        refresh_layout.autoRefresh()
    }


    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(activity)
        adapter = QueryResetAdapter()
        recycler_view.adapter = adapter
        val header = SimulateRouter.createRefreshHeader(requireActivity())
        // The router may return no header, in which case the layout keeps its default one.
        if (header != null) {
            refresh_layout.setRefreshHeader(header)
        }
        refresh_layout.setOnRefreshListener(this as OnRefreshListener)
        refresh_layout.setOnLoadMoreListener(this as OnLoadMoreListener)
        progress_content.setProgressItemClickListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.loadResetRecords(true, getTradeTypeParam())
    }

    override fun onRetryClick() {
        // Shows the spinner, then reruns the same refresh path as a pull-down.
        progress_content.showProgress()
        refresh_layout.autoRefresh()
    }

    // The simulate type sends the token and any other type sends the account name. If the chosen
    // value is null it falls back to an empty string rather than trying the other source.
    private fun getTradeTypeParam(): String {
        if (isSimulateTrade()) {
            SimulateRouter.getToken()?.let {
                return it
            }
        } else {
            SimulateRouter.getAccountName()?.let {
                return it
            }
        }

        return ""
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadResetRecords(false, getTradeTypeParam())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
