package com.soltetec.newstar.base.provider.event

/**
 * 切换焦点tab
 */
data class SwitchHeadlineTabEvent(val tabType: String)
