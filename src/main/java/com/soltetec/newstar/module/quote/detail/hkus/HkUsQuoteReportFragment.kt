package com.soltetec.newstar.module.quote.detail.hkus

import com.lorneza.data.Stock

/**
 * The 研报 page of a stock's detail screen.
 */
class HkUsQuoteReportFragment : StockPageFragment() {
    companion object {
        fun build(stock: Stock?): HkUsQuoteReportFragment = withStock(HkUsQuoteReportFragment(), stock)
    }
}
