package com.soltetec.newstar.module.quote.optional.marketIndex

import java.util.Locale

/**
 * The market indexes the app knows by name. [code] is the symbol used by the quote services,
 * [market] the market prefix, so market + code gives the market code (e.g. "sh000001").
 */
enum class MarketIndexCode(val displayName: String, val code: String, val market: String, val exchange: String) {
    SH("上证指数", "000001", "SH", "SSE"),
    SZ("深证成指", "399001", "SZ", "SZSE"),
    CY("创业板指", "399006", "SZ", "SZSE"),
    HS300("沪深300", "000300", "SH", "SSE"),
    SZ50("上证50", "000016", "SH", "SSE"),
    ZXB("中小100", "399005", "SZ", "SZSE"),
    KC50("科创50", "000688", "SH", "SSE"),
    HSI("恒生指数", "HSI", "HKINDEX", "HKIDX"),
    HSCEI("国企指数", "HSCEI", "HKINDEX", "HKIDX"),
    HSCCI("红筹指数", "HSCCI", "HKINDEX", "HKIDX"),
    DJI("道琼斯", "DJI", "USINDEX", "USINDEX"),
    IXIC("纳斯达克", "IXIC", "USINDEX", "USINDEX"),
    INX("标普500", "INX", "USINDEX", "USINDEX");

    val symbol: String
        get() = code

    /** The display name, for Java callers (Enum.name() keeps the constant's name). */
    fun getName(): String = displayName

    val marketCode: String
        get() = market + code

    companion object {
        /** True when [marketCode] (market + symbol, any case) is one of the known indexes. */
        @JvmStatic
        fun contains(marketCode: String?): Boolean {
            if (marketCode == null) return false
            return values().any { it.marketCode.equals(marketCode, ignoreCase = true) }
        }

        @JvmStatic
        fun isIndexName(name: String?): Boolean = values().any { it.displayName == name }

        /** The index with this display name; SH when the name is unknown. */
        @JvmStatic
        fun fromName(name: String?): MarketIndexCode = values().firstOrNull { it.displayName == name } ?: SH

        @JvmStatic
        fun from(parser: MarketIndexParser): MarketIndexCode = parser.code

        @JvmStatic
        fun fromMarketCode(marketCode: String?): MarketIndexCode? =
            values().firstOrNull { it.marketCode.equals(marketCode ?: "", ignoreCase = true) }

        fun upperMarket(market: String?): String = (market ?: "").uppercase(Locale.ROOT)
    }
}
