/*
 * Bonus record whose sorting orders by bonusType ascending and ignores bonusId and bonusLimit.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class Bonus(
        var bonusId: String,
        var bonusLimit: String,
        var bonusType: Int

):Comparable<Bonus>{
    override fun compareTo(other: Bonus): Int {
        return bonusType.compareTo(other.bonusType)
    }
}
