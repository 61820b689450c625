package com.soltetec.newstar.module.search.event

import com.lorneza.data.Stock

/**
 * 选股搜索点击完成，stocks 为已选的股票
 */
class SearchFinishedEvent(val stocks: List<Stock>)
