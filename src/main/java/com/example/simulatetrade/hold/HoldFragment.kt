/*
 * Shows the user's holdings in a pull-to-refresh scroll page by creating a HoldFragment2 and
 * attaching it to the hold_stock container. The trade type comes from the newInstance arguments
 * and is read in onCreate, before the views are built. It decides whether the token or the account
 * name identifies the holdings. The callbacks passed to HoldFragment2 push titles into both
 * headers and totals into the summary text views. Refresh gestures, visibility changes and sorting
 * choices from either header are all forwarded to that same holdView.
 */
package com.example.simulatetrade.hold

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.nortevio.appframework.LazyFragment
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.HoldAdapter
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.dialog.TipDialog
import com.example.simulatetrade.my.HoldFragment2
import com.example.simulatetrade.my.share.AssetCalculator
import com.soltetec.android.kotlin.ext.click
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_hold.*
import java.math.BigDecimal

class HoldFragment: LazyFragment<Any>(), OnRefreshListener {
    private var holdView: HoldFragment2? = null
    /**
     * Stays "" when no arguments are set, and only "type_simulate_trade" selects the token path in
     * isSimulateTrade.
     */
    private var tradeType: String? = ""

    /**
     * Built on the first tap of the user layout, so context!! needs the fragment to be attached at
     * that moment. The sure listener does nothing, so the dialog only shows the tip text.
     */
    private val tipDialog by lazy {
        TipDialog(context!!, this.getString(R.string.my_simulate_tip)).apply {
            sureListener =  {
                // donothing
            }
        }
    }

    companion object {
        /**
         * Stores the type under "trade_type", the key that onCreate reads back.
         */
        fun newInstance(type: String) = HoldFragment().apply {
            arguments = Bundle().apply {
                putString("trade_type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            tradeType = it.getString("trade_type")
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hold
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The floating header is shown once the inline header has scrolled out of view
        fixed_hold_scrollview?.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            my_hold_header_show.visibility = if (scrollY > ll_header_view.height) View.VISIBLE else View.GONE
        }
        // A custom header is set only when the router returns one; otherwise the layout keeps its
        // default header.
        val header = SimulateRouter.createRefreshHeader(requireActivity())
        if (header != null) {
            refresh_layout.setRefreshHeader(header)
        }
        // Only pull-down refresh is enabled, and it is routed to onRefresh through this fragment
        // as the listener.
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setOnRefreshListener(this)

       initHoldView()
        ll_user_layout.click {
            tipDialog.show()
        }

    }

    private fun isSimulateTrade() = tradeType == "type_simulate_trade"

    private fun initHoldView() {
        // The container is looked up through view, so this must run after the view exists, which
        // is why it is called from onViewCreated.
        holdView = HoldFragment2(activity!!,
            HoldAdapter.TYPE_POSITION_TAB,
                          if (isSimulateTrade()) SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!,
                          {title ->
                                my_hold_header.setTitle(title)
                                my_hold_header_show.setTitle(title)
                              },
                          {allMoney: BigDecimal?, allMarking: BigDecimal?, allYk: BigDecimal?, userMoney: BigDecimal? ->
                                updateSummary(allMoney, allMarking, allYk, userMoney)
                              }).apply {
            this.attach(this@HoldFragment, view?.findViewById<FrameLayout>(R.id.hold_stock))
        }
        // Starts the first load right away instead of waiting for a visibility callback.
        holdView?.onShow()
        // Ends the refresh animation on every holder data callback, whatever the result holds.
        holdView?.setHolderDataListener { res ->
            refresh_layout?.finishRefresh()
              }

        // Both the inline and the floating header send their sort choice to the same holdView, so
        // either one drives the list order.
        my_hold_header.setListener { column , sort  ->
            holdView?.setHoldConfig(column, sort)

        }
        my_hold_header_show.setListener { column, sort ->
            holdView?.setHoldConfig(column, sort)
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Pairs with onUserInvisible: each show is matched by a release when the page is hidden.
        holdView?.onShow()
    }

override fun onUserInvisible() {
    super.onUserInvisible()
    holdView?.release()
}

    /**
     * Formats four totals and colors tv_all_yk by the sign of allYk. For example, -3.5 compares as
     * -1 and gets color_02AC48. A null allYk matches no branch and keeps the previous color.
     */
    private fun updateSummary(allMoney: BigDecimal?, allMarking: BigDecimal?, allYk: BigDecimal?, userMoney: BigDecimal?) {
        tv_all_money.text = AssetCalculator.formatPrice(allMoney)
        tv_all_marking.text = AssetCalculator.formatPrice(allMarking)
        tv_user_money.text = AssetCalculator.formatPrice(userMoney)
        tv_all_yk.text = AssetCalculator.formatPrice(allYk)
        when (allYk?.compareTo(BigDecimal.ZERO)) {
            0 -> {
                tv_all_yk.setTextColor(resources.getColor(R.color.simulate_333333))
            }
            1 -> {
                tv_all_yk.setTextColor(resources.getColor(R.color.color_E63535))
            }
            -1 -> {
                tv_all_yk.setTextColor(resources.getColor(R.color.color_02AC48))
            }

        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Passes true to force a reload; the listener set in initHoldView then finishes the
        // refresh.
        holdView?.refresh(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also releases here, since the view can be destroyed without an invisible callback first.
        holdView?.release()
    }

}
