/*
 * Holds eight ranking lists, four per group, and returns one group's four data lists in the fixed
 * order rise, fall, volume, TsDesc.
 */
package com.sina.ggt.httpprovider.data

data class MGRankResult(val chinaRise: MGRankStockList,
                        val chinaFall: MGRankStockList,
                        val chinaVolume: MGRankStockList,
                        val chinaTsDesc: MGRankStockList,
                        val techRise: MGRankStockList,
                        val techFall: MGRankStockList,
                        val techVolume: MGRankStockList,
                        val techTsDesc: MGRankStockList) {
    /**
     * Any type other than TYPE_CHINA falls to the tech lists, whether it is TYPE_TECH or an
     * unknown value such as 5.
     */
    fun getStockList(type: Int) = when (type) {
        TYPE_CHINA -> listOf(chinaRise.data, chinaFall.data, chinaVolume.data, chinaTsDesc.data)
        else -> listOf(techRise.data, techFall.data, techVolume.data, techTsDesc.data)
    }

    companion object {
        const val TYPE_CHINA = 0
        const val TYPE_TECH = 1
    }
}
