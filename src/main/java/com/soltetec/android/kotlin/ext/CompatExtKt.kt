/*
 * Thin wrappers over ContextCompat and Color.parseColor, given both as top-level functions and as
 * Context or String extensions. Each pair of forms does the same work.
 */
package com.soltetec.android.kotlin.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * Same result as getDrawableCompat under another name.
 */
fun Context.loadDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * 解析颜色，如 "#333333"
 */
@JvmName("parseColorOf")
fun parseColor(color: String): Int = Color.parseColor(color)

/**
 * Color.parseColor throws IllegalArgumentException for text it cannot parse, and this passes that
 * through.
 */
fun String.parseColor(): Int = Color.parseColor(this)
