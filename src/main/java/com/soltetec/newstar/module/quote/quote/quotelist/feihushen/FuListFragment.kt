package com.soltetec.newstar.module.quote.quote.quotelist.feihushen

import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.hkus.StockPageFragment

/**
 * The contract list page of a futures stock's detail screen.
 */
class FuListFragment : StockPageFragment() {
    companion object {
        fun buildFragment(stock: Stock?): FuListFragment = withStock(FuListFragment(), stock)
    }
}
