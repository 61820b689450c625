/*
 * Holds eleven bucket counts ordered from numTop down to numDown, and derives rise, fall and flat
 * totals from them on every access.
 */
package com.sina.ggt.httpprovider.data

data class OverviewDistribution(
        val numTop: Int,
        val nump4: Int,
        val nump3: Int,
        val nump2: Int,
        val nump1: Int,
        val num0: Int,
        val numm1: Int,
        val numm2: Int,
        val numm3: Int,
        val numm4: Int,
        val numDown: Int
) {

    /**
     * Each access builds a new array in constructor order, so index 0 is numTop.
     */
    val list: Array<Int> get() {
        return arrayOf(numTop, nump4, nump3, nump2, nump1, num0, numm1, numm2, numm3, numm4, numDown)
    }

    /**
     * For example, numTop 1 with nump4 to nump1 at 2 each gives 9; num0 counts toward neither
     * side.
     */
    val riseCount: Int get() {
        return numTop + nump4 + nump3 + nump2 + nump1
    }

    val fallCount: Int get() {
        return numm1 + numm2 + numm3 + numm4 + numDown
    }

    val flatCount: Int get() {
        return num0
    }

}
