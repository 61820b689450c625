/*
 * Converts dp values to pixels using the system display density, truncating toward zero.
 */
@file:JvmName("DimensExtKt")

package com.soltetec.android.kotlin.ext

private val DP_2 = 2.dp2px()
private val DP_4 = 4.dp2px()
private val DP_6 = 6.dp2px()
private val DP_8 = 8.dp2px()
private val DP_10 = 10.dp2px()
private val DP_15 = 15.dp2px()
private val DP_16 = 16.dp2px()

/**
 * Example: 15 dp at density 2.75 gives 41.25, returned as 41.
 */
fun Number.dp2px(): Int = this.toFloat().run { (this * getDisplayMetrics().density).toInt() }

@JvmName("dp2pxOf")
fun dp2px(value: Number): Int = value.dp2px()
