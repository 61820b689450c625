/*
 * Activity response with code, current time, message and MarqueeData entries.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class LastActivityInfo(
        val code: Int,
        val currentTime: Long,
        val data: List<MarqueeData>,
        val msg: String
)
