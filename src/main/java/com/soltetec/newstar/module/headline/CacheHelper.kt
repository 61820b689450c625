/*
 * Stores and reads a true/false seen flag per key through SpUtils; a null key becomes an empty
 * key.
 */
package com.soltetec.newstar.module.headline

import com.soltetec.newstar.base.support.util.SpUtils

class CacheHelper {
    companion object {
        fun markSeen(key: String?) {
            SpUtils.saveBoolean("com.nortevio.silve", key.orEmpty(), true)
        }

        fun isSeen(key: String?): Boolean = SpUtils.getBoolean("com.nortevio.silve", key.orEmpty(), false)
    }
}
