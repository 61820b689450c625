/*
 * Lists delegated orders for a chosen date range and pages them through a pull-to-refresh layout.
 * Pull to refresh, reload after an error, a new date range and load more all call the presenter's
 * loadDelegateOrders with the current bounds and an identity string. The presenter answers through
 * the QueryOrderView callbacks, which fill, append to, empty or error the list. The range starts
 * as the current day and is replaced by the two values the date dialog returns.
 */
package com.example.simulatetrade.queryorder.delegate

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.simulatetrade.R
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.queryorder.QueryOrderContract
import com.example.simulatetrade.queryorder.QueryOrderPresenter
import com.example.simulatetrade.utils.DateUtils2
import com.example.simulatetrade.widget.PickDateDialog
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_query_delegate.*
import java.util.Date

class QueryDelegateFragment : NBBaseFragment<QueryOrderPresenter>(), View.OnClickListener, QueryOrderContract.QueryOrderView,
		PickDateDialog.DateSelectListener, ProgressContent.ProgressItemClickListener, OnLoadMoreListener, OnRefreshListener {

	companion object {
		/**
		 * This argument key is written by newInstance and read back in onCreate.
		 */
		private const val EXTRA_TRADE_TYPE = "trade_type"
		fun newInstance(type: String) = QueryDelegateFragment().apply {
			arguments = Bundle().apply {
				putString(EXTRA_TRADE_TYPE, type)
			}
		}
	}

	private lateinit var adapter: QueryDelegateAdapter
	private var dateDialog: PickDateDialog? = null

	/**
	 * Set from the arguments in onCreate. It becomes null when the argument is missing, which
	 * makes isSimulateTrade false.
	 */
	private var tradeType: String? = ""

	/**
	 * These bounds are passed to every load and are replaced together in onDatesSelected.
	 */
	private var beginDate: Long
	private var endDate: Long

	init {
		// Both bounds come from the same instant so they always fall on the same day
		val date = Date()
		beginDate = DateUtils2.toStartTime(date)
		endDate = DateUtils2.toEndTime(date)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.apply {
			tradeType = getString(EXTRA_TRADE_TYPE)
		}
	}

	/**
	 * Chooses the identity sent with each load: the token for this type, otherwise the account
	 * name. Either one falls back to an empty string when null.
	 */
	private fun isSimulateTrade(): Boolean = tradeType == "type_simulate_trade"

	override fun getLayoutResource(): Int {
		return R.layout.fragment_query_delegate
	}

	override fun setPresenter(presenter: QueryOrderPresenter) {
		this.presenter = presenter
	}

	override fun showEmpty() {
		// The adapter is cleared first so that rows from an earlier range do not remain behind the
		// empty state.
		adapter.setNewData(null)
		progress_content.setEmptyImgRes(R.mipmap.empty_delegate_data_image)
		progress_content.showEmpty()
	}

	override fun showLoadError() {
		// The list is cleared here too, so the error view never sits over rows from a previous
		// load.
		adapter.setNewData(null)
		progress_content.showError()
	}

	override fun stopRefresh() {
		refresh_layout.finishRefresh()
	}

	override fun startLoadMore() {
		refresh_layout.finishLoadMore()
	}

	override fun showNoMoreData() {
		refresh_layout.finishLoadMore()
	}

	override fun showOrders(isRefresh: Boolean, orders: List<Any>) {
		progress_content.showContent()
		// A refresh replaces the whole list, while a load-more page is appended after the rows
		// already shown.
		if (isRefresh) {
			adapter.setNewData(orders)
		} else {
			adapter.addData(orders)
		}
	}

	override fun setLoadMoreEnabled(enabled: Boolean) {
		refresh_layout.setEnableLoadMore(enabled)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
		// initView must run first, because autoRefresh fires onRefresh through the listener it
		// registers and the callbacks use the lateinit adapter.
		refresh_layout.autoRefresh()
	}


	private fun initView() {
		recycler_view.layoutManager = LinearLayoutManager(activity)
		adapter = QueryDelegateAdapter()
		recycler_view.adapter = adapter

		val header = SimulateRouter.createRefreshHeader(requireActivity())
		// The header is replaced only when the router supplies one; otherwise the layout keeps its
		// own.
		if (header != null) {
			refresh_layout.setRefreshHeader(header)
		}
		refresh_layout.setOnRefreshListener(this as OnRefreshListener)
		refresh_layout.setOnLoadMoreListener(this as OnLoadMoreListener)
		progress_content.setProgressItemClickListener(this)
		date_select.setOnClickListener(this)
		date_select.text = formatDateRange()
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		presenter?.apply {
			// true marks a refresh, so the first page replaces whatever the list held.
			loadDelegateOrders(true, beginDate, endDate, if (isSimulateTrade()) SimulateRouter.getToken() ?: "" else SimulateRouter.getAccountName() ?: "")
		}
	}

	override fun onReload() {
		presenter?.apply {
			loadDelegateOrders(true, beginDate, endDate, if (isSimulateTrade()) SimulateRouter.getToken() ?: "" else SimulateRouter.getAccountName() ?: "")
		}
	}

	override fun onClick(v: View?) {
		when (v) {
			date_select -> {
				if (dateDialog == null) {
					// The dialog is created once, on the first click, and reused with the same
					// listener afterwards.
					dateDialog = PickDateDialog().setListener(this)
				}
				dateDialog?.show(fragmentManager!!, "pickDate")
			}
		}
	}

	override fun onDatesSelected(dates: List<Long>) {
		// Expects at least two values, with index 0 as the new start and index 1 as the new end. A
		// shorter list throws here.
		beginDate = dates[0]
		endDate = dates[1]
		date_select.text = formatDateRange()
		presenter?.apply {
			loadDelegateOrders(true, beginDate, endDate, if (isSimulateTrade()) SimulateRouter.getToken() ?: "" else SimulateRouter.getAccountName() ?: "")
		}
	}

	private fun formatDateRange(): String {
		// A range that begins and ends on one day shows a single date; a begin on one day and an
		// end on a later day shows both, joined by " 至 ".
		if (DateUtils2.isSameDay(beginDate, endDate))
			return DateUtils2.formatDate(beginDate)
		return DateUtils2.formatDate(beginDate) + " 至 " + DateUtils2.formatDate(endDate)
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		presenter?.apply {
			// false asks for the next page, so showOrders appends the result.
			loadDelegateOrders(false, beginDate, endDate, if (isSimulateTrade()) SimulateRouter.getToken() ?: "" else SimulateRouter.getAccountName() ?: "")
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
