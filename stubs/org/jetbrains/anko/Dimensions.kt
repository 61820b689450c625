// Stand-in for Anko 0.10.x (org.jetbrains.anko), written from this project's callers.
package org.jetbrains.anko

import android.content.Context

/** dp to whole pixels for this context's screen density. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
