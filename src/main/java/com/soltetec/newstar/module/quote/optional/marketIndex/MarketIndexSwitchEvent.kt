package com.soltetec.newstar.module.quote.optional.marketIndex

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote

/**
 * Posted when the optional page's header is to show another index, [model].
 */
class MarketIndexSwitchEvent(val model: SimpleQuote)
