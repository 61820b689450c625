/*
 * Null-coalescing helpers that map a null Int or Long to zero.
 */
package com.soltetec.android.kotlin.ext

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L
