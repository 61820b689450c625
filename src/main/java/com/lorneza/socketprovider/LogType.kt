/*
 * How SocketLogger writes response bodies, or whether it skips them.
 */
package com.lorneza.socketprovider

enum class LogType(label: String) {
    PROTOBUF_RAW("原始数据 - Protobuf"),
    JSON_RAW("原始数据 - Json"),
    JSON_FORMATTED("格式化数据 - Json"),
    NO_BODY("不显示 Body")
}
