/*
 * Sends CLICK_YS_BUTTON with status AGREE when agree is true, else DISAGREE.
 */
@file:JvmName("PrivacyEventKt")

package com.sina.ggt.sensorsdata

const val CLICK_YS_BUTTON = "click_ysxy_button"
const val AGREE = "agree"
const val DISAGREE = "disagree"
fun clickPrivacy(agree:Boolean){
    SensorsBaseEvent.onEvent(CLICK_YS_BUTTON,"status", if (agree)AGREE else DISAGREE)
}
