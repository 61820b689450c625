/*
 * Writes socket request and response traces to the Android log under one fixed tag. A private
 * enabled flag, initially off, gates all output. A private body mode, initially formatted JSON,
 * controls how responses are logged. Responses are serialized with Gson and optionally
 * pretty-printed, while failures log the given body string as is. Both paths print a Head block
 * with request and message IDs and stock details when they are present.
 */
package com.lorneza.socketprovider

import android.util.Log
import com.lorneza.socketprovider.util.JsonFormatter
import com.google.gson.Gson

object SocketLogger {
    private var enabled = false
    private var logType = LogType.JSON_FORMATTED

    /**
     * True only in PROTOBUF_RAW mode, the one mode in which logResponse returns without logging
     * anything.
     */
    fun isProtobufRaw(): Boolean = logType == LogType.PROTOBUF_RAW

    fun logInfo(message: String) {
        if (enabled) {
            Log.i("FDZQ_SOCKET", message)
        }
    }

    fun logError(message: String) {
        if (enabled) {
            Log.e("FDZQ_SOCKET", message)
        }
    }

    fun <T> logResponse(request: FdzqPackage?, response: T) {
        // In PROTOBUF_RAW mode response logging is skipped entirely, so not even the Success
        // banner is printed.
        if (!enabled || logType == LogType.PROTOBUF_RAW) {
            return
        }
        // A Gson or formatter exception is caught here and logged as an Error banner, so it does
        // not propagate to the caller.
        try {
            val bodyText = if (logType == LogType.NO_BODY) {
                "{ \n\t Hidden by LogType as NO_BODY \n}"
            } else {
                // A new Gson is created on every call, and the response of any type T is
                // serialized reflectively.
                val originJson = Gson().toJson(response)
                if (logType == LogType.JSON_FORMATTED) {
                    JsonFormatter.format(originJson)
                } else {
                    originJson
                }
            }
            // The banner goes out at error level while the details below go out at info level, so
            // filtering by level separates them.
            Log.e("FDZQ_SOCKET", "----- ----- Success ----- -----")
            val headSb = buildString {
                append("\nHead {")
                // With a null request the Head block is only an empty pair of braces. The stock
                // line needs both the request and its stock to be non-null.
                request?.let {
                    append("\n\tReqID：${it.head.reqID}")
                    append("\n\tMsgID：${it.head.msgID}")
                }
                request?.stock?.let {
                    append("\n\t股票信息：${it.name}(${it.symbol}.${it.market})")
                }
                append("\n}")
            }
            Log.i("FDZQ_SOCKET", "订阅成功，返回数据  read：" + headSb + "\nBody " + bodyText)
        } catch (e: Exception) {
            Log.e("FDZQ_SOCKET", "----- ----- Error ----- -----")
            Log.e("FDZQ_SOCKET", "SocketLogger 日志解析失败：${e.message}")
        }
    }

    /**
     * Logs whatever the logType, unlike logResponse, and inserts the body text verbatim with no
     * JSON handling.
     */
    fun logFailure(request: FdzqPackage?, body: String) {
        if (!enabled) {
            return
        }
        Log.e("FDZQ_SOCKET", "----- ----- Error ----- -----")
        val headSb = buildString {
            append("\nHead {")
            request?.let {
                append("\n\tReqID：${it.head.reqID}")
                append("\n\tMsgID：${it.head.msgID}")
            }
            request?.stock?.let {
                append("\n\t股票信息：${it.name}(${it.symbol}.${it.market})")
            }
            append("\n}")
        }
        Log.i("FDZQ_SOCKET", "订阅失败  read：" + headSb + "\nBody {\n\t" + body + "\n}")
    }
}
