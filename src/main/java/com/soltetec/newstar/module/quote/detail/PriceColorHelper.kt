/*
 * Maps price moves to color resource ids: red when a price is above its reference, green when
 * below, and black when they are equal or when the data needed is null. Each getter subtracts the
 * previous close from one quote field and passes the difference to colorOf.
 */
package com.soltetec.newstar.module.quote.detail

import com.lorneza.data.Stock
import com.soltetec.newstar.R

object PriceColorHelper {

    fun getOpenChangeColor(stock: Stock): Int {
        // Scaling by 100 leaves the sign unchanged, so only the sign picks the color; for example,
        // open 10.5 against pre-close 10.2 gives about 30, which is red.
        return if (stock.statistics != null) {
            colorOf(100 * (stock.statistics.openPrice - stock.statistics.preClosePrice).toFloat())
        } else {
            colorOf(0f)
        }
    }

    fun getHighChangeColor(stock: Stock): Int {
        return if (stock.dynaQuotation != null && stock.statistics != null) {
            colorOf(100 * (stock.dynaQuotation.highestPrice - stock.statistics.preClosePrice).toFloat())
        } else {
            colorOf(0f)
        }
    }

    fun getLowChangeColor(stock: Stock): Int {
        return if (stock.dynaQuotation != null && stock.statistics != null) {
            colorOf(100 * (stock.dynaQuotation.lowestPrice - stock.statistics.preClosePrice).toFloat())
        } else {
            colorOf(0f)
        }
    }

    fun getAvgChangeColor(stock: Stock): Int {
        return if (stock.dynaQuotation != null && stock.statistics != null) {
            colorOf(100 * (stock.dynaQuotation.avg - stock.statistics.preClosePrice).toFloat())
        } else {
            colorOf(0f)
        }
    }

    fun getLastChangeColor(stock: Stock): Int {
        return if (stock.dynaQuotation != null && stock.statistics != null) {
            colorOf(100 * (stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice).toFloat())
        } else {
            colorOf(0f)
        }
    }

    fun getColorForDiff(price: Float, basePrice: Float): Int {
        // A price of zero or below yields black whatever the base; for example, 0 against 5 is
        // black, not green.
        return if (price <= 0) {
            colorOf(0f)
        } else {
            colorOf(price - basePrice)
        }
    }

    /**
     * Returns a resource id, not a resolved color value.
     */
    private fun colorOf(change: Float): Int {
        return if (change > 0) {
            R.color.quotation_module_price_red_new
        } else if (change < 0) {
            R.color.quotation_module_price_green_new
        } else {
            R.color.quotation_module_price_black_new
        }
    }
}
