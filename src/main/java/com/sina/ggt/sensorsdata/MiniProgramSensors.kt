/*
 * Sends separate events for the start, success and failure of a mini-program jump, and a
 * property-free event for the dialog click.
 */
@file:JvmName("MiniProgramSensors")

package com.sina.ggt.sensorsdata

fun enterMiniProgram(type: String) {
    val eventName = "go_wechat_miniprogram"
    sensor(eventName, type)
}

fun enterMiniProgramSuccess(type: String) {
    val eventName = "go_wechat_miniprogram_success"
    sensor(eventName, type)
}

fun enterMiniProgramFail(type: String, code: String) {
    val eventName = "go_wechat_miniprogram_fail"
    sensor(eventName, type, code)
}

fun dialogEnterMiniProgram() {
    val eventName = "tc_click_goto_wechat"
    SensorsBaseEvent.onEvent(eventName)
}

/**
 * Every event routed here carries source click_advpic; type and code default to empty strings, so
 * the start and success events send an empty code.
 */
fun sensor(eventName: String, type: String = "", code: String = "") {
    SensorsBaseEvent.onEvent(
        eventName,
        "source", "click_advpic",
        "type", type,
        "code", code
    )
}
