/*
 * Holds one row of a quote ranking list; a row built from a market index code starts with every
 * numeric field at zero.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model

import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode

/**
 * @desc: 行情榜单数据
 */
data class SimpleQuote(
    /**
     * 合约简体中文名称
     */
    var name : String,

    /**
     * 股票代码
     */
    val code:String,

    /**
     * 所属市场
     */
    val market :String,

    /**
     * 财经媒体编码
     */
    val exchange:String,

    /**
     * 股票最新价
     */
    var price: Double = 0.0,

    /**
     * 涨跌幅
     */
    var percent: Double = 0.0,

    /**
     * 涨跌
     */
    var change: Double = 0.0,

    /**
     * 成交量
     */
    val totalVolume: Double = 0.0,

    /**
     * 总股本（市值为总股本乘最新价）
     */
    val totalShare: Double = 0.0

) :Comparable<SimpleQuote>{

    constructor(index: MarketIndexCode) :this(index.name, index.code, index.market, index.exchange)

    /**
     * Orders by percent alone, so sorting ranks rows by change ratio ascending; rows with equal
     * percent compare as 0 even when other fields differ.
     */
    override fun compareTo(other: SimpleQuote): Int {
        return percent.compareTo(other.percent)
    }

    /**
     * Returns 1 only when this percent is strictly greater, otherwise 0 and never -1; e.g. 2.5
     * against 3.0 gives 0, the same as for equal values.
     */
    fun comparePercent(other: SimpleQuote): Int {
        return if (percent > other.percent) {
            1
        } else {
            0
        }
    }
}
