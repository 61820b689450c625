package com.soltetec.android.kotlin.ext

/**
 * Null maps to 0.
 */
fun Int?.intOrZero(): Int = this ?: 0

fun Long?.longOrZero(): Long = this ?: 0L
