package com.soltetec.newstar.support.utils

import android.net.Uri

object UrlUtils {

    /**
     * Value of name in a query string such as "a=1&b=2" (a leading "?" allowed); null when absent.
     */
    @JvmStatic
    fun getParameter(query: String?, name: String): String? {
        if (query.isNullOrEmpty()) {
            return null
        }
        val text = query.substringAfter('?')
        for (pair in text.split('&')) {
            val index = pair.indexOf('=')
            val key = if (index >= 0) pair.substring(0, index) else pair
            if (key == name) {
                return if (index >= 0) Uri.decode(pair.substring(index + 1)) else ""
            }
        }
        return null
    }

    /**
     * Value of a query parameter of a full url; null when absent or the url cannot be read.
     */
    @JvmStatic
    fun getQueryParameter(url: String?, name: String): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            val uri = Uri.parse(url)
            if (uri.isOpaque) null else uri.getQueryParameter(name)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A url without a scheme gets "https://"; null gives "".
     */
    @JvmStatic
    fun formatUrl(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        return if (url.contains("://")) url else "https://$url"
    }
}
