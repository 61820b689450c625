/*
 * Maps each fund flow page to its tab position with the optional tab (index) and without it
 * (subIndex).
 */
package com.soltetec.newstar.module.quotation.optional.fundFlow

enum class FundFlowType constructor(val index: Int, val subIndex: Int) {

    OPTIONAL_FUND_FLOW(0,0),
    INDUSTRY_FUND_FLOW(1,0),
    CONCEPT_FUND_FLOW(2,1),
    AREA_FUND_FLOW(3,2);

    companion object lookup{
        /**
         * Subindex 0 matches two entries, and first returns OPTIONAL_FUND_FLOW; an unmatched value
         * throws.
         */
        fun findBySubIndex(subIndex: Int): FundFlowType = values().first { it.subIndex == subIndex }
    }
}
