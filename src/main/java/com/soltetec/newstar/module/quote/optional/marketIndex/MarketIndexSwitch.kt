package com.soltetec.newstar.module.quote.optional.marketIndex

/**
 * The markets of the index panel's pages, in page order; [code] is the market asked for in the
 * rise/fall count request.
 */
enum class MarketIndexSwitch(val code: String) {
    CnMarket("cn"),
    HkMarket("hk"),
    UsMarket("us");

    companion object {
        /** The market of page [index]; out-of-range pages fall back to CnMarket. */
        @JvmStatic
        fun fromIndex(index: Int): MarketIndexSwitch = values().getOrNull(index) ?: CnMarket
    }
}
