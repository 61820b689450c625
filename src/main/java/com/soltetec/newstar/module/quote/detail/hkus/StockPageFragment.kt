package com.soltetec.newstar.module.quote.detail.hkus

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.ProgressContent

/**
 * A tab page of a stock's detail screen (news, notices, reports, funds...) for a stock handed in
 * through [build]. The pages have no data source of their own yet, so each shows its empty state.
 */
open class StockPageFragment : Fragment(R.layout.fragment_stock_page) {

    protected val stockName: String?
        get() = arguments?.getString(KEY_NAME)

    protected val marketCode: String?
        get() = arguments?.getString(KEY_MARKET_CODE)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    companion object {
        const val KEY_NAME = "stock_name"
        const val KEY_MARKET_CODE = "stock_market_code"

        fun <T : StockPageFragment> withStock(fragment: T, stock: Stock?): T {
            fragment.arguments = Bundle().apply {
                putString(KEY_NAME, stock?.name)
                putString(KEY_MARKET_CODE, stock?.marketCode)
            }
            return fragment
        }
    }
}
