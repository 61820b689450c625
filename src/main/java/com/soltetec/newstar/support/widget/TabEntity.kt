/*
 * Holds a tab's title and its selected and unselected icon resource ids, and exposes them through
 * the `CustomTabEntity` getters; the fields are private and never reassigned after construction.
 */
package com.soltetec.newstar.support.widget

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(private var title: String, private var selectedIcon: Int, private var unselectedIcon: Int) : CustomTabEntity {

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
