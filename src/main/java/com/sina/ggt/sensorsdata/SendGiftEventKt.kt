/*
 * Sends gift events from a SendGiftEvent: sendGiftEvent reports all five fields under
 * SEND_BROADCAST_GIFT, with each key directly before its value.
 */
@file:JvmName("SendGiftEventKt")

package com.sina.ggt.sensorsdata

const val QUANTITY = "quantity"
const val CLICK_BROADCAST_MYBAG = "click_broadcast_mybag"
const val SEND_BROADCAST_GIFT = "send_broadcast_gift"
const val TC_GIFT = "tc_gift"
const val TAB_HUDONG = "tab_hudong"

fun sendGiftEvent(sendGiftEvent: SendGiftEvent) {
    SensorsBaseEvent.onEvent(SEND_BROADCAST_GIFT, "source", sendGiftEvent.source,
        "code", sendGiftEvent.code, "publisher_id", sendGiftEvent.publisherId,
        "room_id", sendGiftEvent.roomId, QUANTITY, sendGiftEvent.quantity)
}

/**
 * Only source, publisher_id and room_id go with CLICK_BROADCAST_MYBAG; code and quantity are left
 * out.
 */
fun openPackageEvent(sendGiftEvent: SendGiftEvent) {
    SensorsBaseEvent.onEvent(CLICK_BROADCAST_MYBAG, "source", sendGiftEvent.source,
        "publisher_id", sendGiftEvent.publisherId, "room_id", sendGiftEvent.roomId)
}
