/*
 * Immutable six-field stock record, compared field by field as a data class.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock

data class HotStockBeanNew(
    val stockId: String,
    val code: String,
    val market: String,
    val eicode: String,
    val name: String,
    val exchange: String,
) {
}
