/*
 * Immutable record of one stock entry; equality compares all five fields.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock

data class HotStockBean(
    val eicode: String,
    val exchange: String,
    val securityMarket: String,
    val securityNo: String,
    val securityName: String
) {
}
