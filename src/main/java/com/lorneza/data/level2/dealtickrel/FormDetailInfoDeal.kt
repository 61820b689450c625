/*
 * One deal entry in FormDetailInfo's dealList, with every field nullable and null by default.
 */
package com.lorneza.data.level2.dealtickrel

data class FormDetailInfoDeal(
    var dealTime: Long? = null,
    var dealPrice: Long? = null,
    var dealVol: Long? = null,
    var dealFlag: Long? = null,
    var dealSegmentFlag: Int? = null
) {

    /**
     * Four distinct Int codes, 1 through 4, held on the companion so callers read them without an
     * instance.
     */
    companion object {

        /**
         * 主动买
         */
        const val MAIN_BUY = 1
        /**
         * 被买
         */
        const val BOUGHT_BUY = 2
        /**
         * 主动卖
         */
        const val MAIN_SELL = 3
        /**
         * 被卖
         */
        const val BOUGHT_SELL = 4
    }
}
