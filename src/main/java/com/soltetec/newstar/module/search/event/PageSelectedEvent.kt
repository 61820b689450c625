package com.soltetec.newstar.module.search.event

/**
 * 结果页选中了第 position 个 tab
 */
class PageSelectedEvent(val position: Int)
