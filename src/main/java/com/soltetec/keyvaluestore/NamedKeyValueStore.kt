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
     * The companion's application, set by init, is the context; while it is null, no
     * SharedPreferences data is imported.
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

        /**
         * Called at start-up, before any store is built, so each store imports its same-named
         * SharedPreferences.
         */
        @JvmStatic
        fun init(application: Application) {
            this.application = application
        }
    }
}
