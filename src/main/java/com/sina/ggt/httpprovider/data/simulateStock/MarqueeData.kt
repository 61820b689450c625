/*
 * Marquee entry with defaulted fields; isLiving is true only when dataType equals 2.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class MarqueeData(
    val bonus: Double? = 0.0,
    val content: String? = "",
    val dataType: Int = 0,
    var nickName: String = "",
    val time: Long? = 0
) {
    //2直播项
    fun isLiving(): Boolean {
        return dataType == 2
    }
}
