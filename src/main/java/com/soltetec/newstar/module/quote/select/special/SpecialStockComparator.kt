package com.soltetec.newstar.module.quote.select.special

import com.sina.ggt.httpprovider.data.SpecialStock

/**
 * Newest entries of the pool first (by the time they entered it).
 */
class SpecialStockComparator : Comparator<SpecialStock> {
    override fun compare(first: SpecialStock, second: SpecialStock): Int = second.inTime.compareTo(first.inTime)
}
