package com.soltetec.newstar.provider.bean

/**
 * Funds of the simulated T+D account: the available part and the total.
 */
class MarketDataEvent(val availableFunds: Float, val totalFund: Float) {

    /**
     * Available funds as a share of the total; 0 when the total is 0.
     */
    val fundRatio: Float
        get() = if (totalFund == 0f) 0f else availableFunds / totalFund
}
