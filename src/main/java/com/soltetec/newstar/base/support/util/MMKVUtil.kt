/*
 * Forwards to SpUtils, so values written here are read back through SpUtils under the same file
 * name and key.
 */
package com.soltetec.newstar.base.support.util

/**
 * 与 SpUtils 共用同一份按文件名分组的存储
 */
object MMKVUtil {

    @JvmStatic
    fun putString(fileName: String, key: String, value: String?) = SpUtils.putString(fileName, key, value)

    @JvmStatic
    fun getString(fileName: String, key: String, defaultValue: String): String =
        SpUtils.getString(fileName, key, defaultValue)
}
