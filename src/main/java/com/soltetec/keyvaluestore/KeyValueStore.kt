/*
 * Exposes a key-value store through the SharedPreferences API; getPreferences lets callers choose
 * whether old data is migrated first.
 */
package com.soltetec.keyvaluestore

import android.content.SharedPreferences

/**
 * 基于MMKV的SharedPreferences，兼容系统的SharedPreferences API
 *
 * 提供了将SharedPreferences转成MMKV的代码，获取时可将旧数据迁移到MMKV
 */
interface KeyValueStore {

    val preferences: SharedPreferences

    fun getPreferences(migrate: Boolean = true): SharedPreferences
}
