/*
 * Builds the page's arguments from a Quotation by copying its name, its code as the symbol, and
 * its market into a new Stock for withStock; a null quotation gives a null stock.
 */
package com.soltetec.newstar.module.quote.detail.funddetail

import com.lorneza.data.Stock
import com.nortevio.ngt.quotation.data.Quotation
import com.soltetec.newstar.module.quote.detail.hkus.StockPageFragment

/**
 * The fund-flow page of an index's detail screen.
 */
class FundDetailFragment : StockPageFragment() {
    companion object {
        fun build(quotation: Quotation?): FundDetailFragment = withStock(FundDetailFragment(), quotation?.let {
            Stock().apply {
                name = it.name
                symbol = it.code
                market = it.market
            }
        })
    }
}
