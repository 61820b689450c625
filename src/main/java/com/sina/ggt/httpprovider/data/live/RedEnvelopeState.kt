/*
 * Holds nullable red-envelope fields with defaults and a normalized status.
 */
package com.sina.ggt.httpprovider.data.live

data class RedEnvelopeState(
    val endTime: Long? = 0,
    val price: Double? = 0.0,
    val seqNo: String? = "",
    val status: Int? = -1
) {
    val status_2: Int
        get() {
            // Null or any status outside 0..2 yields -1; e.g. 5 gives -1.
            return if (status == -1 || status == null) -1
            else if (status == 0) 0
            else if (status == 1) 1
            else if (status == 2) 2
            else -1
        }
}
