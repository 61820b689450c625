package com.soltetec.newstar.module.quote.optional.marketIndex

import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex

/**
 * Reads a market index from its display name. An unknown name parses as the Shanghai index.
 */
class MarketIndexParser private constructor(val code: MarketIndexCode) {

    fun getMarket(): String = code.market

    fun getSymbol(): String = code.code

    fun getExchange(): String = code.exchange

    fun getName(): String = code.displayName

    companion object {
        @JvmStatic
        fun parse(name: String?): MarketIndexParser = MarketIndexParser(MarketIndexCode.fromName(name))

        @JvmStatic
        fun fromName(name: String?): MarketIndexParser = parse(name)

        /**
         * A USIndex or HKIndex for the US and Hong Kong indexes, null for any other name.
         */
        @JvmStatic
        fun parseIndex(name: String?): Any? {
            if (!MarketIndexCode.isIndexName(name)) return null
            val code = MarketIndexCode.fromName(name)
            return when (code.market) {
                "USINDEX" -> USIndex().apply {
                    this.name = code.displayName
                    this.code = code.code
                    this.market = code.market
                    this.exchange = code.exchange
                }
                "HKINDEX" -> HKIndex().apply {
                    this.name = code.displayName
                    this.code = code.code
                    this.market = code.market
                    this.exchange = code.exchange
                }
                else -> null
            }
        }
    }
}
