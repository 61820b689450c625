/*
 * Event name and property keys for live-room tracking; gainBoxEvent sends CLICK_BROADCAST_BOX
 * followed by the five GainBoxEvent fields, each key placed directly before its value.
 */
@file:JvmName("GainBoxEventKt")

package com.sina.ggt.sensorsdata

const val CLICK_BROADCAST_BOX = "click_broadcast_box"
const val LIVE_SOURCE = "source"
const val LIVE_CODE = "code"
const val LIVE_PUBLISHER_ID = "publisher_id"
const val LIVE_ROOM_ID = "room_id"
const val LIVE_NUMBER = "number"
const val LIVE_TAB_HUDONG = "tab_hudong"
const val LIVE_TAB_ZHIBO = "tab_zhibo"
const val LIVE_BROADCAST_VIDEO = "broadcast_video"

fun gainBoxEvent(gainBoxEvent: GainBoxEvent) {
    SensorsBaseEvent.onEvent(CLICK_BROADCAST_BOX, LIVE_SOURCE, gainBoxEvent.source,
        LIVE_CODE, gainBoxEvent.code, LIVE_PUBLISHER_ID, gainBoxEvent.publisherId,
        LIVE_ROOM_ID, gainBoxEvent.roomId, LIVE_NUMBER, gainBoxEvent.number)
}
