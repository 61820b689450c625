package com.soltetec.newstar.module.headline.ushk

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Description: 港美股资讯的 tab 定义
 */
class USHKFragment private constructor() {

    /**
     * A text tab for CommonTabLayout; icon ids are 0 for text-only tabs.
     */
    class TabEntity(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
        override fun getTabTitle(): String = title

        override fun getTabSelectedIcon(): Int = selectedIcon

        override fun getTabUnselectedIcon(): Int = unSelectedIcon
    }
}
