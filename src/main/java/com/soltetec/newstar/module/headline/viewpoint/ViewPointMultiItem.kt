/*
 * Adapts a ViewPointInfo to the adapter library's multi-item entity by reporting its contentType
 * as the item type; the companion getters expose the type codes 0 through 6 that callers can
 * compare against that value.
 */
package com.soltetec.newstar.module.headline.viewpoint

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo

class ViewPointMultiItem(val viewPointInfo: ViewPointInfo) : MultiItemEntity {
    companion object {
        fun getTypeZero(): Int = TYPE_ZERO
        private val TYPE_ZERO = 0

        fun getTypeOne(): Int = TYPE_ONE
        private var TYPE_ONE = 1

        fun getTypeTwo(): Int = TYPE_TWO
        private var TYPE_TWO = 2

        fun getTypeThree(): Int = TYPE_THREE
        private var TYPE_THREE = 3

        fun getTypeFour(): Int = TYPE_FOUR
        private var TYPE_FOUR = 4

        fun getTypeFive(): Int = TYPE_FIVE
        private var TYPE_FIVE = 5

        fun getTypeSix(): Int = TYPE_SIX
        private var TYPE_SIX = 6
    }

    /**
     * No mapping is done here, so a contentType outside 0–6 matches none of the companion codes.
     */
    override fun getItemType(): Int {
        return viewPointInfo.contentType
    }
}
