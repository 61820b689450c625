package com.soltetec.newstar.module.quote.detail.hkus

import com.lorneza.data.Stock

/**
 * The 全部 page of a stock's detail screen.
 */
class HkUsQuoteAllFragment : StockPageFragment() {
    companion object {
        fun build(stock: Stock?): HkUsQuoteAllFragment = withStock(HkUsQuoteAllFragment(), stock)
    }
}
