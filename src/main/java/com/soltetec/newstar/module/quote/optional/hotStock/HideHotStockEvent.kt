package com.soltetec.newstar.module.quote.optional.hotStock

/**
 * 热点股自选移除刷新界面
 *
 */
class HideHotStockEvent
