package com.soltetec.newstar.module.quote.optional.fundFlow.sort

import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean

/**
 * The sortable columns of the optional-stock fund flow, sorted on the phone; [value] reads the
 * column from a row.
 */
enum class OptionalFundFlowSortKey(val value: (OptionalFundFlowResponseBean) -> Double) {
    MAIN_IN({ it.mainIn }),
    MAIN_OUT({ it.mainOut }),
    NET_MAIN_IN({ it.netMainIn }),
    NET_MAX_ORD({ it.netMaxOrd }),
    RATE({ it.rate })
}
