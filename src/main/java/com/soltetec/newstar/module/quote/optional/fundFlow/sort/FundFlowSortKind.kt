package com.soltetec.newstar.module.quote.optional.fundFlow.sort

/**
 * The sortable columns of the plate fund-flow ranking; [code] is sent with the ranking request.
 */
enum class FundFlowSortKind(val code: Int) {
    MAIN_IN(1),
    MAIN_OUT(2),
    NET_MAIN_IN(3),
    NET_MAX_ORD(4),
    RATE(5)
}
