/*
 * Holds a plate's rate, code and name plus its top security, and exposes both rates multiplied by
 * 100.
 */
package com.sina.ggt.httpprovider.data

data class BKPlate(
        val PlateEi: Int = 0,
        val PlateRate: Double = 0.0,
        val PlateCode: String = "",
        val PlateName: String = "",
        val TopEi: Int = 0,
        val TopRate: Double = 0.0,
        val TopLsPri: Double = 0.0,
        val TopSecurityCode: String = "",
        val TopSecurityName: String = "") {

    /**
     * PlateRate 0.0123 reads as 1.23, recomputed on every access.
     */
    val formatPlateRate: Double
        get() = PlateRate * 100

    val formatTopRate: Double
        get() = TopRate * 100
}
