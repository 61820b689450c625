/*
 * Immutable strategy record whose summary strings and lists are non-null, while each nested
 * stock's fields may be null.
 */
package com.sina.ggt.httpprovider.data

/**
 * 策略选股：一个策略及其入选股票
 */
data class StrategyPickStock(
    val strategyCode: String,
    val strategyName: String,
    val labels: List<String>,
    val strategyDesc: String,
    val winRate: String,
    val profit: String,
    val holdDays: String,
    val stocks: List<StrategyStock>
) {
    /**
     * Every field is nullable, so readers must handle missing stock data.
     */
    data class StrategyStock(
        val market: String?,
        val exchange: String?,
        val inst: String?,
        val name: String?
    )
}
