package com.soltetec.newstar.module.search

import androidx.fragment.app.Fragment

/**
 * Describe: 搜索结果页的 tab 来源，由宿主 Activity 实现
 */
interface ISearchManager {

    fun getTabNames(): Array<String>

    fun getFragment(position: Int): Fragment
}
