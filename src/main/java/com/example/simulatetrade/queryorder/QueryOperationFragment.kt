/*
 * Shows three rows that each open QueryDetailActivity for one query kind, passing along the trade
 * type received in the fragment's arguments. newInstance stores that type and onCreate copies it
 * into tradeType. onViewCreated registers the fragment itself as the click handler of every row,
 * and invoke maps the tapped row to code 1, 2 or 3.
 */
package com.example.simulatetrade.queryorder

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.appframework.BaseFragment
import com.nortevio.appframework.BasePresenter
import com.example.simulatetrade.R
import com.soltetec.android.kotlin.ext.click

/**
 * 模拟交易查询页面（成交、委托、重置记录）
 */
class QueryOperationFragment : BaseFragment<BasePresenter<*, *>>(), (View) -> Unit {

    companion object {
        fun newInstance(type: String): QueryOperationFragment {
            return QueryOperationFragment().apply {
                arguments = Bundle().apply {
                    putString("trade_type", type)
                }
            }
        }
    }

    /**
     * Must be non-null by the time a row is tapped, since invoke asserts it with !!; newInstance
     * always puts trade_type, so fragments made through it meet this.
     */
    private var tradeType: String? = "type_simulate_trade"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            tradeType = getString("trade_type")
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_query_operation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment can be passed as the click handler because it implements (View) -> Unit,
        // which routes every tap to invoke.
        requireView().findViewById<ConstraintLayout>(R.id.layout_deal).click(this)
        requireView().findViewById<ConstraintLayout>(R.id.layout_delegate).click(this)
        requireView().findViewById<ConstraintLayout>(R.id.layout_reset_record).click(this)
    }

    override fun invoke(v: View) {
        // The tapped view is matched by looking each row up again in the current view; tapping
        // layout_reset_record, for example, starts the detail screen with code 3. activity?.let
        // skips the start when the fragment is detached.
        when (v) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_deal) -> {
                activity?.let {
                    QueryDetailActivity.start(it, 1, tradeType!!)
                }
            }

            requireView().findViewById<ConstraintLayout>(R.id.layout_delegate) -> {
                activity?.let {
                    QueryDetailActivity.start(it, 2, tradeType!!)
                }
            }

            requireView().findViewById<ConstraintLayout>(R.id.layout_reset_record) -> {
                activity?.let {
                    QueryDetailActivity.start(it, 3, tradeType!!)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
