/*
 * Pairs a trading day with two change values, all defaulting to zero.
 */
package com.sina.ggt.httpprovider.data.simulategame

data class ProfitEntry(val tradingDay: Long = 0,
                       val changePCT: Float = 0f,
                       val userChange: Float = 0f)
