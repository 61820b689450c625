/*
 * Shows the pending delegated orders that can still be cancelled, wiring a CancelOrderAdapter, a
 * pull-to-refresh layout and a progress container to the presenter made in buildPresenter. Orders
 * load on user visibility, on pull-to-refresh, on the progress container's retry click and after a
 * successful cancel. Tapping cancel opens a CancelOrderDialog, and only its callback sends the
 * request, followed by a delayed loading indicator and a toast for the outcome. The trade_type
 * argument decides whether requests pass the simulate token or the account name as activityId.
 */
package com.example.simulatetrade.cancelorder

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.support.core.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.simulatetrade.R
import com.example.simulatetrade.SimulateTradeActivity
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.dialog.CancelOrderDialog
import com.example.simulatetrade.utils.EventTracker
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_cancel_order.*

class CancelOrderFragment : NBLazyFragment<CancelOrderPresenter>(), BaseQuickAdapter.OnItemChildClickListener, CancelOrderContract.CancelOrderView,
        ProgressContent.ProgressItemClickListener, OnRefreshListener {

    private lateinit var adapter: CancelOrderAdapter
    private var dialog: CancelOrderDialog? = null
    // Set from the trade_type argument in onCreate and may become null if that key is absent; any
    // value other than type_simulate_trade selects the account-name path.
    private var tradeType: String? =""
    private val isSimulateTrade get() = tradeType == "type_simulate_trade"

    // Handler() binds to the looper of the thread that creates the fragment and is used to post
    // the delayed loading indicator in requestCancel.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras=arguments
        extras?.let {
            tradeType=extras.getString("trade_type")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun createPresenter(): CancelOrderPresenter {
        return buildPresenter()
    }

    fun initView() {
        recyclerView.layoutManager = activity?.let { LinearLayoutManager(it) }
        adapter = CancelOrderAdapter()
        adapter.onItemChildClickListener = this
        recyclerView.adapter = adapter

        SimulateRouter.createRefreshHeader(requireActivity())?.apply {
            refresh_layout.setRefreshHeader(this)
        }
        // Load-more is off because fetchOrders takes no paging parameters and returns the whole
        // list in one request.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
        progress_content.setProgressItemClickListener(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_cancel_order
    }

    override fun onUserVisible() {
        activity?.apply {
            // The activityId is the token when isSimulateTrade holds and the account name
            // otherwise, and !! throws if the chosen value is null. Nothing is requested while no
            // activity is attached, and the same choice repeats in every load and cancel call
            // below.
            presenter.loadOrders(true, this,if(isSimulateTrade)SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!)
        }
    }


    fun buildPresenter(): CancelOrderPresenter {
        return CancelOrderPresenter(MainThreadScheduler(),
                CancelOrderModelImpl(HttpApiFactory.getSimulateTradeApi()),
                this)
    }

    override fun showLoadFailure() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        refresh_layout.finishRefresh()
    }

    override fun showOrders(orders: List<DelegateOrder>) {
        progress_content.showContent()
        adapter.setNewData(orders)
    }

    override fun finishRefresh() {
        refresh_layout.finishRefresh()
    }

    // After a successful cancel the loading indicator is hidden, a toast is shown and the list is
    // reloaded so it reflects the server's current orders.
    override fun onCancelSuccess() {
        handler.removeMessages(0)
        (activity as? SimulateTradeActivity)?.hideLoading()
        ToastUtils.showToast(activity,"撤单成功")
        activity?.apply {
            presenter.loadOrders(true, this, if(isSimulateTrade)SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!)
        }
    }

    override fun onCancelFailure() {
        handler.removeMessages(0)
        (activity as? SimulateTradeActivity)?.hideLoading()
        ToastUtils.showToast(activity,"撤单失败")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity?.apply {
            presenter.loadOrders(true, this,if(isSimulateTrade)SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!)
        }
    }

    // Only btn_cancel, registered in the adapter's bindItem, is handled, and a position whose item
    // is not a DelegateOrder is ignored.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.btn_cancel -> {
                (adapter.getItem(position) as? DelegateOrder)?.apply {
                    confirmCancel(this)
                }
            }
        }
    }

    // Tracks the click first, tagging it as a simulation or contest account, then builds the
    // dialog text from code and name. Nothing reaches the server until the dialog invokes its
    // lambda, which calls requestCancel with the order id.
    private fun confirmCancel(order: DelegateOrder) {

        val builder = SensorsDataHelper.SensorsDataBuilder()
        builder.withElementContent("click_cancel").track()

        if(isSimulateTrade){
            EventTracker.trackEventWithParam("confirm_cancel","type_account","simulation_trading_account")
        }else{
            EventTracker.trackEventWithParam("confirm_cancel","type_account","contest_trading_account")
        }
        val stockInfo = "${order.stockCode} ${order.stockName}"
        dialog = CancelOrderDialog(context!!,stockInfo,order.planTradeNum.toString(), order.planTradePrice.toString()) {
            requestCancel(order.id)
        }
        dialog?.show()
    }

    private fun requestCancel(id: String) {
        // The loading indicator is posted to appear 2000 ms later, and only when the host is a
        // SimulateTradeActivity, while the cancel request itself starts at once.
        handler.postDelayed({
            (activity as? SimulateTradeActivity)?.showLoading()
        }, 2000)
        activity?.apply {
            presenter.cancelOrder(id, this,if(isSimulateTrade)SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!)
        }
        //神策埋点-确认撤单按钮
        val builder = SensorsDataHelper.SensorsDataBuilder()
        builder.withElementContent("confirm_cancel").track()
    }

    override fun onProgressItemClick() {
        activity?.apply {
            presenter.loadOrders(true, this,if(isSimulateTrade)SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!)
        }
    }


    companion object {

        /**
         * Stores tradeType under the same trade_type key that onCreate reads back; passing null
         * makes isSimulateTrade false.
         */
        fun newInstance(tradeType: String?): CancelOrderFragment {
            val instance = CancelOrderFragment()
            val bundle = Bundle()
            bundle.putString("trade_type", tradeType)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
