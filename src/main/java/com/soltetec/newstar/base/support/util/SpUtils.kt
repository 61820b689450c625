/*
 * Wraps the app's SharedPreferences and opens the file named by the first argument through the
 * AppSession context on each call. Typed getters return the given default when a key is absent.
 * Every write goes through an editor finished with apply, which updates memory at once and writes
 * to disk in the background. put and get choose the stored type from the runtime type of the value
 * or the default, so a value must be read back with a default of the same type.
 */
package com.soltetec.newstar.base.support.util

import android.content.Context
import android.content.SharedPreferences
import com.soltetec.newstar.base.session.AppSession

/**
 * 按文件名分组的键值存储，第一个参数为文件名，第二个为键
 */
object SpUtils {

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    @JvmStatic
    fun preferences(fileName: String): SharedPreferences =
        AppSession.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(fileName: String, key: String, defaultValue: Boolean = false): Boolean =
        preferences(fileName).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(fileName: String, key: String, value: Boolean) {
        preferences(fileName).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun saveBoolean(fileName: String, key: String, value: Boolean) = putBoolean(fileName, key, value)

    @JvmStatic
    @JvmOverloads
    fun getString(fileName: String, key: String, defaultValue: String = ""): String =
        preferences(fileName).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(fileName: String, key: String, value: String?) {
        // A null value removes the key, as Editor.putString does.
        preferences(fileName).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun saveString(fileName: String, key: String, value: String?) = putString(fileName, key, value)

    @JvmStatic
    @JvmOverloads
    fun getLong(fileName: String, key: String, defaultValue: Long = 0L): Long =
        preferences(fileName).getLong(key, defaultValue)

    @JvmStatic
    fun putLong(fileName: String, key: String, value: Long) {
        preferences(fileName).edit().putLong(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(fileName: String, key: String, defaultValue: Int = 0): Int =
        preferences(fileName).getInt(key, defaultValue)

    @JvmStatic
    fun readInt(fileName: String, key: String): Int = getInt(fileName, key, 0)

    @JvmStatic
    fun putInt(fileName: String, key: String, value: Int) {
        preferences(fileName).edit().putInt(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getFloat(fileName: String, key: String, defaultValue: Float = 0f): Float =
        preferences(fileName).getFloat(key, defaultValue)

    @JvmStatic
    fun putStringSet(fileName: String, key: String, value: Set<String>?) {
        preferences(fileName).edit().putStringSet(key, value).apply()
    }

    /**
     * The stored string set as a HashSet, or null when none is stored.
     */
    @JvmStatic
    fun getObject(fileName: String, key: String): Any? =
        preferences(fileName).getStringSet(key, null)?.let { HashSet(it) }

    /**
     * Stores a String, Boolean, Int, Long or Float under its own type; any other value is stored as
     * its text.
     */
    @JvmStatic
    fun put(fileName: String, key: String, value: Any?) {
        val editor = preferences(fileName).edit()
        // The types do not overlap, so the order of branches does not matter; a String reaches the
        // else branch and is stored unchanged by toString.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            // null deletes the key instead of storing anything.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // One apply after the when, so each call writes exactly one change.
        editor.apply()
    }

    /**
     * Reads a value of the default's type.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(fileName: String, key: String, defaultValue: T): T {
        val prefs = preferences(fileName)
        // Dispatch is on the default's runtime type, so get(file, key, 0) reads an Int. If the key
        // holds another type, the platform getter throws ClassCastException. For an unlisted
        // default type, the default itself is returned without reading.
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is String -> prefs.getString(key, defaultValue) ?: defaultValue
            else -> defaultValue
        } as T
    }

    @JvmStatic
    fun remove(fileName: String, key: String) {
        preferences(fileName).edit().remove(key).apply()
    }

    @JvmStatic
    fun clear(fileName: String) {
        // Removes every key in this file only; other files are untouched.
        preferences(fileName).edit().clear().apply()
    }
}
