/*
 * Holds a red envelope's sequence number with its end and current timestamps, all nullable.
 */
package com.sina.ggt.httpprovider.data

data class RedEnvelope(
    var seqNo: String? = "",
    var endTime: Long? = 0,
    var currentTime: Long? = 0
)
