package com.soltetec.newstar.module.newlive.event

/**
 * 直播间点击了选股
 */
class CheckStockEvent
