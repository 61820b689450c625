package com.soltetec.newstar.module.quote.optional.marketIndex

/**
 * Posted when the optional page's index panel is to be switched to [tag].
 */
class MarketIndexSwitchEvent(val tag: String? = null)
