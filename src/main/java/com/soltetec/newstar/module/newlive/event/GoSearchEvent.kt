package com.soltetec.newstar.module.newlive.event

/**
 * 直播间点击了股票搜索输入
 */
class GoSearchEvent
