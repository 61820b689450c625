/*
 * Activity application response: code, current time, boolean result and message.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class ApplyActivityInfo(
        val code: Int,
        val currentTime: Long,
        val data: Boolean,
        val msg: String
)
