package com.soltetec.newstar.module.quote.optional.marketIndex.model

import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode

/**
 * The markets of the index panel, in tab order (沪深, 港股, 美股), each with the indexes it shows.
 */
enum class MarketIndexEnum(val type: String, val code: String, val title: String, val codes: List<IndexItem>) {
    HS_MARKET_TYPE("hs", "cn", "沪深", listOf(IndexItem(MarketIndexCode.SH), IndexItem(MarketIndexCode.SZ), IndexItem(MarketIndexCode.CY))),
    HK_MARKET_TYPE("hk", "hk", "港股", listOf(IndexItem(MarketIndexCode.HSI), IndexItem(MarketIndexCode.HSCEI), IndexItem(MarketIndexCode.HSCCI))),
    US_MARKET_TYPE("us", "us", "美股", listOf(IndexItem(MarketIndexCode.DJI), IndexItem(MarketIndexCode.IXIC), IndexItem(MarketIndexCode.INX)));

    /** One index of a market; [stock] is the entry a detail page is opened with. */
    class IndexItem(val index: MarketIndexCode) {
        val stock: Stock
            get() = Stock().also {
                it.name = index.displayName
                it.symbol = index.code
                it.market = index.market
                it.exchange = index.exchange
            }
    }

    companion object {
        @JvmStatic
        fun fromType(type: String?): MarketIndexEnum? = values().firstOrNull { it.type == type }
    }
}
