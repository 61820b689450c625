package com.lorneza

import com.lorneza.data.Stock

/**
 * 涨跌幅，小数形式；缺少价格或昨收时为 0
 */
fun Stock.getRatio(): Double = StockColorHelper.getChangeRate(this)
