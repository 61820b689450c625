/*
 * Holds one grid row. valueColor is a colour int that goes straight to setTextColor.
 */
package com.nortevio.tdapp.module.contract.detail.chart

data class PanKouData(
    val title: String, //标题
    val value: String, // 值
    val valueColor: Int //颜色
)
