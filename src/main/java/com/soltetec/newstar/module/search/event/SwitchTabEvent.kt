package com.soltetec.newstar.module.search.event

/**
 * 切换到结果页的第 position 个 tab
 */
class SwitchTabEvent(val position: Int)
