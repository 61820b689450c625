/*
 * Wraps a list of HotStockBean entries; equality compares the lists element-wise.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock

data class HotStockData( val stockList: List<HotStockBean>)
{
}
