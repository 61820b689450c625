package com.soltetec.newstar.base.support.util

/**
 * 交易日（如 20230512）或毫秒时间转成日期文本
 */
fun Long.formatDate(): String = DateFormatUtils.formatTradingDay(this)

/**
 * 数量转成带万、亿单位的文本
 */
fun Number?.formatNumber(): String = NumberFormatter.format(this)
