/*
 * Sends an enter_columnpage analytics event with the column title and its entry source.
 */
package com.soltetec.newstar.module.headline

import com.sina.ggt.sensorsdata.SensorsBaseEvent

/** Sensors埋点工具 */
class ColumnTracker {
    companion object {
        fun trackColumnEnter(title: String, source: String) {
            SensorsBaseEvent.onEvent("enter_columnpage", mapOf("title" to title, "source" to source))
        }
    }
}
