/*
 * Merges added query parameters into a URL through Android's Uri builder; the URL's other
 * parameters come first and the added ones follow in the order they were first put.
 */
package com.soltetec.newstar.module.webview

import android.content.Context
import android.net.Uri

/**
 * Description: 在链接上追加查询参数，已有同名参数时被替换；链接的其它部分（包括 # 之后）保持不变。
 */
class FluentUrl(private val context: Context?, private val url: String) {

    private val params = LinkedHashMap<String, String>()

    fun putParam(key: String, value: String?): FluentUrl {
        // A null value is sent empty, as "key="; a repeated key keeps its first position but takes
        // the last value.
        params[key] = value ?: ""
        return this
    }

    fun buildUrl(): String {
        if (params.isEmpty()) {
            return url
        }
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        // Every value of a kept parameter is carried over, so a=1&a=2 stays as it is.
        for (name in uri.queryParameterNames) {
            if (!params.containsKey(name)) {
                for (value in uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value)
                }
            }
        }
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
