package com.soltetec.newstar.module.quote.optional.fundFlow.sort

/**
 * The plate lists of the fund-flow ranking; [code] is the type sent with the ranking request.
 */
enum class FundFlowPlateType(val code: Int, val title: String) {
    INDUSTRY(1, "行业"),
    CONCEPT(2, "概念"),
    AREA(3, "地区");

    companion object {
        fun fromCode(code: Int): FundFlowPlateType = values().firstOrNull { it.code == code } ?: INDUSTRY
    }
}
