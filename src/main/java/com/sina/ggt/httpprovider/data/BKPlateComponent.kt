/*
 * Holds one security of a plate, splitting SecurityCode into two parts and scaling Rate by 100.
 */
package com.sina.ggt.httpprovider.data

data class BKPlateComponent(
        val Ei: Int,
        val Rate: Double,
        val LsPri: Double,
        val UpdTm: Long,
        val PreClPri: Double,
        val SecurityCode: String,
        val SecurityName: String) {

    /**
     * Drops the two leading characters that exchange returns, so XY123456 gives 123456 and XY.
     */
    val code: String
        get() = SecurityCode.substring(2)

    val exchange: String
        get() = SecurityCode.substring(0, 2)

    val formatRate: Double
        get() = Rate * 100
}
