package com.lorneza.data.level2.dealtickrel

/**
 * 逐笔成交与买卖双方委托单的关联。Every field defaults to null.
 */
data class DealTickRel(
    var id: Long? = null,
    var tradingDay: Long? = null,
    var time: Long? = null,
    var price: Long? = null,
    var volume: Long? = null,
    var buyFormNo: Long? = null,
    var sellFormNo: Long? = null,
    var inoutFlag: Int? = null
)
