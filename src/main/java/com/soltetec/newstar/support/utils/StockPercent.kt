/*
 * Maps the sign of a price change percent to a theme drawable, a theme text color or a fixed
 * color. Positive, negative and zero each pick their own value. A stock is also mapped to its
 * market label icon.
 */
package com.soltetec.newstar.support.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.theme.ThemeProvider

fun getPercentDrawable(themeResource: ThemeProvider, percent: Double): Drawable = when {
    percent > 0 -> themeResource.getThemeDrawable(R.drawable.ggt_bg_up_percent)
    percent < 0 -> themeResource.getThemeDrawable(R.drawable.ggt_bg_down_percent)
    else -> themeResource.getThemeDrawable(R.drawable.ggt_bg_draw_percent)
}

fun getPercentTextColor(themeResource: ThemeProvider, percent: Double) = when {
    percent > 0 -> themeResource.getThemeColor(R.color.ggt_stock_up_percent_text_color)
    percent < 0 -> themeResource.getThemeColor(R.color.ggt_stock_down_percent_text_color)
    else -> themeResource.getThemeColor(R.color.ggt_stock_draw_percent_text_color)
}

/**
 * Positive gives red, negative gives green and zero gives grey.
 */
fun getPercentColor(percent: Double) = when {
    percent > 0 -> Color.parseColor("#FFE63535")
    percent < 0 -> Color.parseColor("#FF1BAA3C")
    else -> Color.parseColor("#FF61697E")
}

/**
 * Both signs return the same color; only zero differs.
 */
fun getPercentLineColor(percent: Double) = when {
    percent > 0 -> Color.parseColor("#FF1BAA3C")
    percent < 0 -> Color.parseColor("#FF1BAA3C")
    else -> Color.parseColor("#FF61697E")
}

/**
 * The receiver must be non-null, or the !! throws. Checks run in order, so a futures stock gets
 * the fu label before any other test. A stock that matches no market falls back to the us label.
 */
fun Stock?.getLabelIcon(): Int {
    val stock = this
    return when {
        stock!!.isFuExchange() -> R.mipmap.ggt_item_label_fu
        stock.isUsExchange() || QuoteUtils.isUsIndexCode(stock.marketCode) -> R.mipmap.ggt_item_label_us
        stock.isHkExchange() || QuoteUtils.isHkIndexCode(stock.marketCode) -> R.mipmap.ggt_item_label_hk
        QuoteUtils.isShanghai(stock) -> R.mipmap.ggt_item_label_sh
        QuoteUtils.isShenzhen(stock) -> R.mipmap.ggt_item_label_sz
        else -> R.mipmap.ggt_item_label_us
    }
}
