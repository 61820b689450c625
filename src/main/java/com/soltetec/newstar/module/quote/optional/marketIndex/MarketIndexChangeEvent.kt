package com.soltetec.newstar.module.quote.optional.marketIndex

/**
 * Posted when the index panel turns to another market page; [code] is that market's type code.
 */
class MarketIndexChangeEvent(val code: String)
