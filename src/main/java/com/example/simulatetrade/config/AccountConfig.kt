package com.example.simulatetrade.config

import com.example.simulatetrade.arouter.SimulateRouter

/**
 * Mode flag and name lookups that pick which account the trading requests run against.
 */
object AccountConfig {

    var normalMode = true

    val cacheTimeout = 5L

    /**
     * 模拟交易(true)或模拟大赛(false); the same flag as normalMode.
     */
    @JvmStatic
    fun isTradeMode(): Boolean = normalMode

    @JvmStatic
    fun setTradeMode(tradeMode: Boolean) {
        normalMode = tradeMode
    }

    @JvmStatic
    fun getAccountName(): String {
        // Normal mode uses the router token, otherwise the account name; fixed names stand in when
        // either is null.
        return if (normalMode) SimulateRouter.getToken() ?: "hxg_normal" else SimulateRouter.getAccountName()
                ?: "hxg_game"

    }

    @JvmStatic
    fun getTradingAccountName(): String {
        // Yields the simulation account name in normal mode, otherwise the contest account name.
        return if (normalMode) "simulation_trading_account" else "contest_trading_account"
    }

}
