/*
 * Links a header TextView and an OptionalFundFlowSortKey to a mutable sort order. toggleSort moves
 * DEFAULT to DES and then alternates between DES and ASC.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort

import android.widget.TextView

class OptionalFundFlowSortState(val textView: TextView, var rankType: FundFlowSortOrder, val optionalFundFlowSortKey: OptionalFundFlowSortKey) {

    fun resetSort() {
        this.rankType = FundFlowSortOrder.DEFAULT
    }

    /**
     * Toggling cannot reach DEFAULT; only resetSort restores it, so the next toggle starts again
     * at DES.
     */
    fun toggleSort() {
        when (rankType) {
            FundFlowSortOrder.DEFAULT -> {
                rankType = FundFlowSortOrder.DES
            }
            FundFlowSortOrder.ASC -> {
                rankType = FundFlowSortOrder.DES
            }
            FundFlowSortOrder.DES -> {
                rankType = FundFlowSortOrder.ASC
            }
        }
    }
}
