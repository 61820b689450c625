/*
 * Static helpers that send a named analytics event through the SensorsData builder, either alone
 * or with one key-value parameter. Each call builds and tracks a new event at once.
 */
package com.example.simulatetrade.utils

import com.sina.ggt.sensorsdata.SensorsDataHelper

class EventTracker {
    companion object {
        fun trackEvent(eventName: String) {
            SensorsDataHelper.SensorsDataBuilder().withElementContent(eventName).track()
        }

        fun trackEventWithParam(eventName: String, key: String, value: String) {
            SensorsDataHelper.SensorsDataBuilder().withElementContent(eventName)
                .withParam(key, value).track()
        }
    }
}
