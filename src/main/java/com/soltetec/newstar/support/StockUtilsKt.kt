/*
 * Maps a stock's rise rate to a text colour and a background colour, builds rounded backgrounds,
 * and opens the quote detail screen. Both colour helpers branch only on the sign of the rate, so
 * zero and NaN both take the neutral colour.
 */
package com.soltetec.newstar.support

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity

/**
 * 获取股票涨跌背景色，为带透明度的色值
 */
fun getRiseFallBgColor(riseRate: Double): Int {
    return when {
        riseRate > 0.0 -> {
            Color.parseColor("#14E53635")
        }
        riseRate < 0.0 -> {
            Color.parseColor("#1422A640")
        }
        else -> {
            Color.parseColor("#FFF5F5F5")
        }
    }
}

fun createRoundedBackground(color: Int): Drawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // The radius is given in dp and converted to pixels.
        cornerRadius = dp2px(2).toFloat()
        setColor(color)
    }
}

/**
 * 获取涨跌颜色
 */
fun getRiseFallTextColor(riseRate: Double): Int {
    return when {
        riseRate > 0.0 -> {
            Color.parseColor("#FFE63535")
        }
        riseRate < 0.0 -> {
            Color.parseColor("#FF22A640")
        }
        else -> {
            Color.parseColor("#FF999999")
        }
    }
}

/**
 * 去掉代码中的市场前缀后打开个股详情页
 */
fun openStockDetail(context: Context, stock: Stock, source: String) {
    // Each replace removes the text wherever it appears in the symbol, not just at the start, and
    // the caller's stock object is changed in place.
    stock.symbol = stock.symbol.replace("sh", "")
    stock.symbol = stock.symbol.replace("sz", "")
    stock.symbol = stock.symbol.replace("hk", "")
    // The exchange takes the market value by default; a market of hk or HKSE is rewritten to HKSE
    // with exchange HKEX.
    stock.exchange = stock.market
    if ("hk" == stock.market || "HKSE" == stock.market) {
        stock.market = "HKSE"
        stock.exchange = "HKEX"
    }
    context.startActivity(QuotationDetailActivity.createIntent(context, stock, source))
}
