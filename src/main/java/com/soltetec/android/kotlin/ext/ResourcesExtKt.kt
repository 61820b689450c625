/*
 * System Resources and DisplayMetrics accessors, plus string-to-color parsing that throws
 * IllegalArgumentException for unrecognised formats.
 */
package com.soltetec.android.kotlin.ext

import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics

fun getSystemResources(): Resources = Resources.getSystem()

fun getDisplayMetrics(): DisplayMetrics = getSystemResources().displayMetrics

/**
 * 解析颜色
 */
fun String.toColor():Int{
    return Color.parseColor(this)
}
