/*
 * Single-method callback; both arguments may be null, so implementers must handle their absence.
 */
package com.soltetec.newstar.module.headline.topnews.selecttab

import com.soltetec.newstar.module.headline.model.TabBean

/**
 * 频道编辑弹窗关闭时回调：source 为我的频道，selectedTab 为要切换到的频道（可为空）
 */
interface TabSelectListener {
    fun onTabSelected(source: ArrayList<TabBean>?, selectedTab: TabBean?)
}
