/*
 * Holds one headline channel tab: its type code, display name, whether it is fixed or removable
 * (newsStatus), and flags for newness, channel membership and selection. It is Serializable, and
 * its equality-like check uses only the type code and name.
 */
package com.soltetec.newstar.module.headline.model

import com.soltetec.newstar.provider.data.INoproguard
import java.io.Serializable

class TabBean(
        var newsType: String,
        //频道名称
        var newsName: String? = "",
        //频道类型 0 常驻固定 1非常驻
        var newsStatus: Int? = 0,
        var isNew: Boolean = true,
        var source: String = "",
        var version: Int = 0,
        var isMyChannel: Int = 0,
        var url: String? = "",

        /**
         * 是否选中状态
         */
        var isSelect: Boolean = false
) : INoproguard, Serializable {

    companion object {
        // 固定
        const val TYPE_STABLE = 0
        // 非常驻
        const val TYPE_DYNAMIC = 1
    }

    /**
     * Only newsType and newsName are compared, so two tabs that differ in status, version, url or
     * isSelect still count as the same.
     */
    fun isSame(tab: TabBean): Boolean = newsType == tab.newsType && newsName == tab.newsName

    /**
     * A null newsStatus is not stable, because only 0 equals TYPE_STABLE.
     */
    fun isStable(): Boolean = newsStatus == TYPE_STABLE

    /**
     * Returns false for the realtime, ganggu and meigu codes and true for any other newsType.
     */
    fun isNotVivoTabs(): Boolean = TabCategory.REAL_TIME.code != newsType && TabCategory.GANG_GU.code != newsType && TabCategory.MEIGU_GU.code != newsType

    override fun toString(): String {
        return "TabBean(newsName=$newsName)"
    }
}
