/*
 * Holds search results as plate, stock and news lists; FDStocks converts the stock entries to
 * Stock once and caches them.
 */
package com.sina.ggt.httpprovider.data.search

import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.RecommendInfo

class SearchResult {

    val FDStocks: List<Stock>?
        get() {
            // A null stock still caches an empty list; set fdStocks back to null to rebuild it.
            if (fdStocks == null) {
                fdStocks = ArrayList()
                if (stock == null) return fdStocks
                if (stock!!.size == 0) return fdStocks
                for (stockBean in stock!!) {
                    fdStocks!!.add(stockBean.toStock())
                }
            }

            return fdStocks
        }

    var plate: List<PlateBean>? = null
    var stock: List<StockBean>? = null
    var news: List<RecommendInfo>? = null
    var fdStocks: MutableList<Stock>? = null


}
