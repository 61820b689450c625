/*
 * Shows a list of held stocks passed in through the arguments, three at a time, with a button that
 * cycles through the pages. onViewCreated reads the list from the arguments and puts the first
 * page into a lazily created adapter. Each click on the button advances currentPage and swaps the
 * adapter data. Tapping an item posts a StockHolder2 on EventBus.
 */
package com.example.simulatetrade.buysell.delegate.hold

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.appframework.FragmentPresenter
import com.nortevio.appframework.LazyFragment
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.HoldDelegateAdapter
import com.example.simulatetrade.buysell.model.StockHolder2
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBeanItem
import org.greenrobot.eventbus.EventBus

class HoldDelegateFragment : LazyFragment<FragmentPresenter<*, *>>(), View.OnClickListener {

    companion object {
        /**
         * The bean goes into the arguments under "hold_data", the key readArguments reads, so it
         * is kept when the fragment is recreated.
         */
        fun newInstance(holdHotBean: HoldHotBean): HoldDelegateFragment {
            val holdDelegateFragment = HoldDelegateFragment()
            val bundle = Bundle()
            bundle.putParcelable("hold_data", holdHotBean)
            holdDelegateFragment.arguments = bundle
            return holdDelegateFragment
        }
    }

    private var changeHoldView: TextView? = null
    /**
     * Number of full three-item pages, computed in renderHoldData as size / 3.
     */
    private var pageCount: Int = 1
    /**
     * Pages shown so far, counted from one; it is also the zero-based index of the next page to
     * fetch.
     */
    private var currentPage: Int = 1
    private var holdData: HoldHotBean? = null
    private val adapterLazy = lazy { HoldDelegateAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hold_delegate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: renderHoldData reads holdData and changeHoldView, so both must be set
        // first or the safe calls skip rendering and the button's visibility.
        readArguments()
        bindChangeButton(view)
        renderHoldData()
    }

    private fun renderHoldData() {
        holdData?.apply {
            val rvHold = requireView().findViewById<RecyclerView>(R.id.rc_hold)
            rvHold.adapter = adapter
            adapter.setNewData(this)
            // 每页显示3条持仓
            if (size > 3) {
                adapter.setNewData(take(3))
                // Integer division, e.g. 9 items give 3 pages and 6 items give 2.
                pageCount = size / 3
            } else {
                adapter.setNewData(this)
                pageCount = 1
            }
            if (pageCount > 1) {
                changeHoldView?.visible()
            } else {
                changeHoldView?.gone()
            }
            // Builds a Stock from the tapped item's name, market and code, and posts it only when
            // the tapped child is the row layout rl_hold_item.
            adapter.setOnItemChildClickListener { quickAdapter, view, position ->
                val stock = Stock()
                val item = quickAdapter.getItem(position) as HoldHotBeanItem
                stock.name = item.stockName
                stock.market = item.market
                stock.symbol = item.stockCode
                if (view?.id == R.id.rl_hold_item) {
                    EventBus.getDefault().post(StockHolder2(stock))
                }
            }
        }
    }

    private fun readArguments() {
        holdData = arguments?.getParcelable<HoldHotBean>("hold_data")
    }

    private fun bindChangeButton(view: View) {
        changeHoldView = view.findViewById(R.id.tv_change_hold)
        changeHoldView?.setOnClickListener(this)
    }

    private fun showNextPage() {
        // Example with 9 items: clicks show items 3-5 (currentPage 2), then items 6-8 (currentPage
        // 3); the third click falls to the else branch and shows page 0 again.
        if (currentPage < pageCount) {
            val pageData = getPageData(currentPage)
            adapter.setNewData(pageData)
            currentPage++
        } else if (currentPage >= pageCount) {
            currentPage = 1
            adapter.setNewData(getPageData(0))
        }
    }

    fun getPageData(page: Int): List<HoldHotBeanItem>? {
        // Page n covers indices 3n up to but not including 3n+3.
        return holdData?.subList(page * 3, (page + 1) * 3)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_change_hold -> {
                showNextPage()
            }
        }
    }

    /**
     * Resolves the lazy adapter, so the first access creates it and later accesses reuse it.
     */
    private val adapter: HoldDelegateAdapter
        get() {
            return adapterLazy.value
        }
}
