/*
 * Context shortcuts that resolve drawable and color resources through ContextCompat.
 */
package com.soltetec.android.kotlin.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * 获取图片
 */
fun Context.drawable(@DrawableRes id:Int): Drawable {
   // A null drawable becomes Resources.NotFoundException, keeping the return type non-null.
   return ContextCompat.getDrawable(this,id)?: throw Resources.NotFoundException()
}

/**
 * 获取颜色
 */
fun Context.color(@ColorRes id:Int):Int{
    return ContextCompat.getColor(this,id)
}
