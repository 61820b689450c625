/*
 * Builds an event named eventName, passes each pair to withParam in order, then tracks it.
 */
@file:JvmName("EventTrackKt")

package com.sina.ggt.sensorsdata

inline fun track(
    eventName: String,
    vararg params: Pair<String, Any?>
) {
    val eventBuilder = SensorsDataHelper.SensorsDataBuilder(eventName)
    params.map {
        eventBuilder.withParam(it.first, it.second)
    }
    eventBuilder.track()
}
