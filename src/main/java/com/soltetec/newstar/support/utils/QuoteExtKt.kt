package com.soltetec.newstar.support.utils

import com.lorneza.data.Stock
import com.nortevio.ngt.quotation.data.Quotation

fun Quotation.toStockWithEi(): Stock = QuoteUtils.toStockWithEi(this)

fun toStockFromQuotation(quotation: Quotation): Stock = QuoteUtils.toStockFromQuotation(quotation)

/**
 * Null or empty text shows as "--".
 */
fun String?.orDashes(): String = ValueFormatUtils.orDashes(this)

/**
 * Index of the stock with the same market and code (letter case ignored), or -1.
 */
fun indexOfStock(list: List<Stock>?, stock: Stock?): Int = PhoneUtils2.indexOfStock(list, stock)
