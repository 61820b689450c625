package com.soltetec.newstar.module.quote.detail.hkus

import com.lorneza.data.Stock

/**
 * The 资金 page of a stock's detail screen.
 */
class HkUsQuoteFundFragment : StockPageFragment() {
    companion object {
        fun build(stock: Stock?): HkUsQuoteFundFragment = withStock(HkUsQuoteFundFragment(), stock)
    }
}
