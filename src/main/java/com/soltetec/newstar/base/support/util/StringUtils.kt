package com.soltetec.newstar.base.support.util

import android.text.TextUtils

object StringUtils {
    /**
     * 字符串截取，例: 传入name为'测试股票', length为3, 则返回测试股
     * @param name  传入字符串
     * @param length 截取字符串的长度
     */
    @JvmStatic
    fun truncate(name: String, length: Int): String {
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        // A length at or above the string length returns it whole; a negative length throws.
        return if (name.length < length) {
            name
        } else name.substring(0, length)
    }
}
