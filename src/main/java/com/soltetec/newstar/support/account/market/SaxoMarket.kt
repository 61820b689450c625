/*
 * Adds an Account extension that is true only when openMarket is exactly "FDSaxo"; null or blank
 * values give false.
 */
package com.soltetec.newstar.support.account.market

import com.sina.ggt.httpprovider.data.AccountInfoList

private val SAXO_MARKET_CODES = arrayOf("FDSaxo", "FDInteractive")
private val OPEN_MARKETS = listOf(
    "FDSaxo",
    "FDInteractive",
    "FDHongKong",
    "FDInternational"
)

/**
 * 判断开户市场是否为 Saxo
 */
fun AccountInfoList.Account.isSaxoOpenMarket(): Boolean =
    this.openMarket.isNullOrBlank().not() && this.openMarket == "FDSaxo"
