package com.soltetec.newstar.module.quote.detail.hkus

import com.lorneza.data.Stock

/**
 * The 新闻 page of a stock's detail screen.
 */
class HkUsQuoteNewsFragment : StockPageFragment() {
    companion object {
        fun build(stock: Stock?): HkUsQuoteNewsFragment = withStock(HkUsQuoteNewsFragment(), stock)
    }
}
