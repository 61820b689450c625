package com.soltetec.newstar.module.newlive.event

/**
 * 从直播间去选股或搜索时发出，source 是发出页面
 */
class NewLiveEvent @JvmOverloads constructor(@JvmField val source: String? = null)
