/*
 * Holds one titled value for the quote detail lists and a colour resource for it; every field has
 * a default.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import androidx.annotation.ColorRes
import com.soltetec.newstar.R

data class PanKouData @JvmOverloads constructor(
    val title: String = "",
    val value: String = "",
    @ColorRes val colorRes: Int = R.color.quotation_module_price_black_new
)
