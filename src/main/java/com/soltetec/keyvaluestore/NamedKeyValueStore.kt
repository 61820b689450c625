package com.soltetec.keyvaluestore

import android.app.Application
import android.content.SharedPreferences

/**
 * 基于MMKV的SharedPreferences
 *
 * - Application
 * - 文件名
 */
class NamedKeyValueStore(fileName: String) : KeyValueStore {

    /**
     * The companion's application is the context; while it is null, no SharedPreferences data is
     * imported.
     */
    private var store: KeyValueStore = MmkvKeyValueStore(application, fileName)

    /**
     * Passes migrate = true; the stored flag keeps the import to one run per file.
     */
    override val preferences: SharedPreferences
        get() = store.getPreferences(true)

    override fun getPreferences(migrate: Boolean): SharedPreferences = store.getPreferences(migrate)

    companion object {
        private var application: Application? = null
    }
}
