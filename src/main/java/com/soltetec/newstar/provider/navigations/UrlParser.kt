package com.soltetec.newstar.provider.navigations

import android.net.Uri

/**
 * Query parameters of a link.
 */
object UrlParser {

    /**
     * Each query parameter's first value by name; a null or unparsable link gives an empty map.
     */
    @JvmStatic
    fun parseQueryParams(url: String?): MutableMap<String, String> {
        val result = HashMap<String, String>()
        if (url.isNullOrEmpty()) {
            return result
        }
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return result
        }
        if (uri.isOpaque) {
            return result
        }
        for (name in uri.queryParameterNames) {
            result[name] = uri.getQueryParameter(name) ?: ""
        }
        return result
    }

    @JvmStatic
    fun parseParams(url: String?): MutableMap<String, String> = parseQueryParams(url)
}
