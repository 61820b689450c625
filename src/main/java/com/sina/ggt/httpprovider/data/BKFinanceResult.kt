/*
 * Carries industry, concept and region BKFinance lists that can be joined into one list.
 */
package com.sina.ggt.httpprovider.data

data class BKFinanceResult(
        val IndustryPlate: List<BKFinance>,
        val ConceptPlate: List<BKFinance>,
        val RegionPlate: List<BKFinance>) {

    /**
     * Index 0 is industry, 1 is concept and 2 is region.
     */
    fun getList(): ArrayList<List<BKFinance>> {
        return arrayListOf(IndustryPlate, ConceptPlate, RegionPlate)
    }
}
