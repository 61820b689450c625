/*
 * Saves and reads a single OAID string through SpUtils. Both calls use the same fixed preferences
 * file name and key, so they address one stored entry.
 */
package com.soltetec.newstar.base.support.util.oaid

import com.soltetec.newstar.base.support.util.SpUtils

/**
 * oaid
 * */
class OaidUtils {
    companion object OaidStore {
        private const val OAID_FILE_NAME: String = "com.nortevio.silve"

        private const val OAID_KEY = "key_oaid"

        @JvmStatic
        fun saveOaid(oaid: String) {
            SpUtils.put(OAID_FILE_NAME, OAID_KEY, oaid)
        }

        @JvmStatic
        fun getOaid(): String {
            return SpUtils.getString(OAID_FILE_NAME, OAID_KEY)
        }
    }

}
