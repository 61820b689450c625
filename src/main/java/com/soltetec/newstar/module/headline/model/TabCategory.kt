/*
 * Lists the fixed set of headline channel tabs. Each tab has a code, a label, a type, a level and
 * a slug. filterByType turns every entry of one type into a TabBean, in declaration order.
 */
package com.soltetec.newstar.module.headline.model

/**
 * 头条页面上方导航面板的频道tab 枚举
 */
enum class TabCategory(val code: String, val label: String, val type: Int, val level: Int, val slug: String) {
    CONCERN("concern", "关注", 0, 0, "guanzhu"),
    MAIN_NEWS("main_news", "头条", 0, 0, "toutiao"),
    VIEW_POINT("viewpoint", "微观点", 1, 1, "weiguandian"),
    VIDEO("video", "视频", 1, 1, "shipin"),
    OPTIONAL("optional", "自选", 1, 1, "zixuan"),
    REAL_TIME("realtime", "7X24", 1, 1, "7*24"),
    GANG_GU("ganggu","港股",1,1,"ganggu"),
    MEIGU_GU("meigu","美股",1,1,"meigu");

    companion object {
        fun filterByType(targetType: Int): MutableList<TabBean> {
            val list = mutableListOf<TabBean>()
            TabCategory.values().forEach {
                if (it.type == targetType) {
                    // The positional arguments map code to newsType, label to newsName, type to
                    // newsStatus and true to isNew. For example, filterByType(0) yields concern
                    // and main_news tabs, whose newsStatus 0 makes isStable() true.
                    val tabBean = TabBean(it.code, it.label, it.type, true, source = it.slug)
                    list.add(tabBean)
                }
            }
            return list
        }
    }
}
