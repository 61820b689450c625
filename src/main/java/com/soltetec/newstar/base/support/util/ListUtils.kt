/*
 * Treats null and empty collections the same.
 */
package com.soltetec.newstar.base.support.util

object ListUtils {

    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
}
