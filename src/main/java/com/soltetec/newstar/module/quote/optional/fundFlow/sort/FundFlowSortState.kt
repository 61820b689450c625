/*
 * Links a header TextView and a sort kind to a mutable sort order. toggleSort moves DEFAULT to DES
 * and then alternates between DES and ASC.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort

import android.widget.TextView

class FundFlowSortState(val textView: TextView, var rankType: FundFlowSortOrder, val rankKind: FundFlowSortKind) {

    fun resetSort() {
        this.rankType = FundFlowSortOrder.DEFAULT
    }

    /**
     * Toggling never leads back to DEFAULT; only resetSort returns to it.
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
