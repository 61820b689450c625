/*
 * Backs a SharedPreferences view with an MMKV instance opened in single-process mode under the
 * given file name. A getPreferences call with migrate true first checks a marker in that same MMKV
 * instance. If the marker is absent and a context exists, the same-named SharedPreferences file is
 * imported, cleared and the marker written, so later calls skip the import. The MMKV object itself
 * is returned, since MMKV implements SharedPreferences.
 */
package com.soltetec.keyvaluestore

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV

/**
 * 基于MMKV所谓的SharedPreferences
 */
class MmkvKeyValueStore(
    private val context: Context?,
    private val fileName: String,
    private val mode: Int = Context.MODE_PRIVATE
) : KeyValueStore {

    /**
     * Opened at construction, so MMKV must already be initialized before any store is built.
     */
    private var mmkv: MMKV = MMKV.mmkvWithID(fileName, MMKV.SINGLE_PROCESS_MODE)

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    override fun getPreferences(migrate: Boolean): SharedPreferences {
        if (migrate) {
            migrateFromSharedPreferences()
        }
        return mmkv
    }

    override val preferences: SharedPreferences
        get() = getPreferences()

    // 将同名SharedPreferences中的数据导入MMKV，并记录已迁移标记，只迁移一次
    private fun migrateFromSharedPreferences() {
        KvSaveUtil.logDebug("数据迁移前fileName=$fileName")
        // The marker is kept inside the same MMKV store; for example, fileName "user" gives the
        // key "mmkvuser".
        val key = "mmkv$fileName"
        if (!isMigrated(key)) {
            KvSaveUtil.logDebug("数据开始迁移fileName=$fileName")
            // With a null context nothing is imported and no marker is written, so the check
            // repeats on every later call.
            context?.getSharedPreferences(
                fileName,
                mode
            )?.let {
                it.let { sharedPreferences ->
                    mmkv.importFromSharedPreferences(sharedPreferences)
                    // The old file is emptied after import so its entries are not left behind;
                    // apply writes it asynchronously.
                    sharedPreferences.edit().clear().apply()
                    putBoolean(key, true)
                    KvSaveUtil.logDebug("数据迁移成功fileName=$fileName")
                }
            }
        }
    }

    private fun isMigrated(key: String): Boolean {
        return getBoolean(key, false)
    }
}
