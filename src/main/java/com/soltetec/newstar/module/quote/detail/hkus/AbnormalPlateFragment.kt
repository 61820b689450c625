package com.soltetec.newstar.module.quote.detail.hkus

import com.lorneza.data.Stock

/**
 * The 异动板块 page of a stock's detail screen.
 */
class AbnormalPlateFragment : StockPageFragment() {
    companion object {
        fun build(stock: Stock?): AbnormalPlateFragment = withStock(AbnormalPlateFragment(), stock)
    }
}
