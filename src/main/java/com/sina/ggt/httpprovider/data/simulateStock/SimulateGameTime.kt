/*
 * Game time window and status; only status 0 counts as running, not default -1.
 */
package com.sina.ggt.httpprovider.data.simulateStock

data class SimulateGameTime(
    val applyCount: Int? = 0,
    val endTime: Long? = 0,
    val startTime: Long? = 0,
    val status: Int = -1,
    val userImageList: List<String>? = emptyList()
) {

    fun isRunning() = status == 0
}
