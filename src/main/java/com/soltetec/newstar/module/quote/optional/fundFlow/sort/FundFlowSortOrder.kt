package com.soltetec.newstar.module.quote.optional.fundFlow.sort

/**
 * Order of a fund-flow column; [code] is sent with the ranking request.
 */
enum class FundFlowSortOrder(val code: Int) {
    DEFAULT(0),
    ASC(1),
    DES(2)
}
