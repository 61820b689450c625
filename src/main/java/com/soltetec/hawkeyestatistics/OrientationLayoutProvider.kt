package com.soltetec.hawkeyestatistics

import android.util.Log
import org.json.JSONObject

/**
 * The in-house ("hawk eye") event statistics; events are written to the log.
 */
class OrientationLayoutProvider private constructor() {

    fun track(eventName: String?, properties: JSONObject?) {
        if (eventName.isNullOrEmpty()) {
            return
        }
        Log.d(TAG, "$eventName $properties")
    }

    companion object {
        private const val TAG = "HawkEyeStatistics"
        private val instance = OrientationLayoutProvider()

        @JvmStatic
        fun getInstance(): OrientationLayoutProvider = instance
    }
}
