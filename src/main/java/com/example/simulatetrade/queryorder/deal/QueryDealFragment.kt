/*
 * Shows a paged, pull-to-refresh list of deal orders for a chosen date range, driven by a
 * QueryOrderPresenter. The trade type is read from arguments in onCreate, and the range starts as
 * the current day and changes through PickDateDialog. Every load request passes the range plus a
 * token picked by trade type. The presenter answers through the view methods: refresh results
 * replace the adapter's data, load-more results append, and empty or error states switch the
 * ProgressContent panel.
 */
package com.example.simulatetrade.queryorder.deal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simulatetrade.R
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.queryorder.QueryOrderContract
import com.example.simulatetrade.queryorder.QueryOrderPresenter
import com.example.simulatetrade.utils.DateUtils2
import com.example.simulatetrade.widget.PickDateDialog
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Date

class QueryDealFragment : NBBaseFragment<QueryOrderPresenter>(),
    View.OnClickListener, QueryOrderContract.QueryOrderView, PickDateDialog.DateSelectListener,
    ProgressContent.ProgressItemClickListener, OnLoadMoreListener, OnRefreshListener {

    companion object {

        /**
         * The type is stored under "trade_type". Only "type_simulate_trade" selects the
         * simulate-trade token path; any other value takes the account-name path.
         */
        fun newInstance(type: String): QueryDealFragment {
            val fragment = QueryDealFragment()
            val bundle = Bundle().apply {
                putString("trade_type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dateDialog: PickDateDialog? = null
    private lateinit var adapter: QueryDealAdapter
    private var tradeType = ""
    private var beginDate = 0L
    private var endDate = 0L

    /**
     * Runs at construction, so the default range runs from the start to the end of the day the
     * fragment object was created. Both bounds fall on one day, so the label first shows a single
     * date.
     */
    init {
        Date().run {
            beginDate = DateUtils2.toStartTime(this)
            endDate = DateUtils2.toEndTime(this)
        }
    }

    private val isSimulateTrade: Boolean
        get() = tradeType == "type_simulate_trade"

    override fun getLayoutResource(): Int = R.layout.fragment_query_deal

    override fun setPresenter(presenter: QueryOrderPresenter) {
        this.presenter = presenter
    }

    /**
     * isRefresh true replaces all rows, as for a first page or a reload; false appends the next
     * page after the current rows.
     */
    override fun showOrders(isRefresh: Boolean, list: List<Any>) {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
        if (isRefresh) {
            adapter.setNewData(list as? MutableList<Any>)
        } else {
            adapter.addData(list as MutableList<Any>)
        }
    }

    /**
     * Rows are cleared before the empty image is shown, so results from an earlier range do not
     * stay in the adapter.
     */
    override fun showEmpty() {
        adapter.setNewData(null)
        requireView().findViewById<ProgressContent>(R.id.progress_content).setEmptyImgRes(R.mipmap.empty_delegate_data_image)
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showLoadError() {
        adapter.setNewData(null)
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    override fun stopRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun startLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun showNoMoreData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun setLoadMoreEnabled(enable: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(enable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // This starts the refresh header, which calls onRefresh and thus the first load. It must
        // follow initRecyclerView, because the lateinit adapter and the listeners are set there
        // and callbacks before that would fail.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave tradeType empty, which isSimulateTrade treats
        // as not simulate trade.
        arguments?.let { tradeType = it.getString("trade_type") ?: "" }
    }

    private fun initRecyclerView() {
        val orderRecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        orderRecyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = QueryDealAdapter()
        orderRecyclerView.adapter = adapter
        val header = SimulateRouter.createRefreshHeader(requireActivity())
        if (header != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(header)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this as OnRefreshListener)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this as OnLoadMoreListener)
        requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(this)

        requireView().findViewById<TextView>(R.id.date_select).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.date_select).text = getDateRangeText()
    }

    // 下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reloads from the first page with the current range.
        presenter?.loadDealOrders(true, beginDate, endDate, getToken())
    }

    /**
     * Tapping the empty or error panel retries as a full refresh, not as load-more.
     */
    override fun onProgressItemClick() {
        presenter?.loadDealOrders(true, beginDate, endDate, getToken())
    }

    override fun onClick(view: View?) {
        if (view === requireView().findViewById<TextView>(R.id.date_select)) {
            // The dialog is created once and then reused on later taps, with this fragment as its
            // listener.
            if (dateDialog == null) {
                dateDialog = PickDateDialog().setListener(this)
            }
            dateDialog?.show(fragmentManager!!, "pickDate")
        }
    }

    override fun onDatesSelected(dates: List<Long>) {
        // Expects at least two entries, begin then end; a shorter list throws. Both bounds are
        // stored before the label update and the reload, so both use the new range.
        beginDate = dates[0]
        endDate = dates[1]
        requireView().findViewById<TextView>(R.id.date_select).text = getDateRangeText()
        presenter?.loadDealOrders(true, beginDate, endDate, getToken())
    }

    private fun getDateRangeText(): String {
        // When both bounds fall on the same day, one formatted date is shown; otherwise the begin
        // and end dates are joined by " 至 ".
        return if (DateUtils2.isSameDay(beginDate, endDate)) {
            DateUtils2.formatDate(beginDate)
        } else {
            DateUtils2.formatDate(beginDate) + " 至 " + DateUtils2.formatDate(endDate)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes false so the presenter fetches the following page for the same range and the view
        // appends it.
        presenter?.loadDealOrders(false, beginDate, endDate, getToken())
    }

    /**
     * @return 模拟交易默认 hxg_normal，游戏交易默认 hxg_game
     */
    private fun getToken(): String {
        // The branch follows isSimulateTrade, so an empty or unknown trade type takes the
        // account-name branch.
        return if (isSimulateTrade) {
            SimulateRouter.getToken() ?: "hxg_normal"
        } else {
            SimulateRouter.getAccountName() ?: "hxg_game"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
