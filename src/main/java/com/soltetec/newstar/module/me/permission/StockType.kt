/*
 * Maps each stock feature to a public dotted string code such as diagnosis.stock. The label stays
 * private, so outside code sees only the code and the constant name.
 */
package com.soltetec.newstar.module.me.permission

enum class StockType(val code: String, private val label: String) {
    BIG_DATA_DIAGNOSIS_STOCK("diagnosis.stock", "大数据诊股"),
    GOD_EYE_STOCK("blacklist.stock", "天眼查股"),
    HOT_STOCK("heatstock.pangold", "热股淘金"),
    BULL_BEAR_STOCK("negative.stock", "多空选股"),
    QUANTIFICATION_STOCK("quantification.stock", "量化选股"),
    SPECIAL_GOLD_STOCK("special.golde.stock", "特色领金股"),
    TAI_JI_XIAN_STOCK("taijixian.stock", "太极线"),
    TAI_JI_QU_STOCK("taijiqu.stock", "太极趋"),
    QUOTATION_DK_STOCK("duokong.stock", "行情多空K线"),
    PATTERN_SELECT_STOCK("xingtaixuangu.stock", "xingtaixuangu");
}
