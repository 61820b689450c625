package com.soltetec.newstar.module.quote.detail.hkus.model

/**
 * Names of the quote-alarm (market move) rules, by the alarm's rule sub type.
 */
enum class HkUsAlarmRule(val subType: Int, val alarmName: String) {
    FAST_RISE(1, "快速拉升"),
    FAST_FALL(2, "快速下跌"),
    LIMIT_UP(3, "封涨停"),
    LIMIT_DOWN(4, "封跌停"),
    OPEN_LIMIT_UP(5, "打开涨停"),
    OPEN_LIMIT_DOWN(6, "打开跌停"),
    BIG_BUY(7, "大笔买入"),
    BIG_SELL(8, "大笔卖出");

    companion object {
        /** The rule's name, or "" for an unknown sub type. */
        @JvmStatic
        fun getAlarmName(subType: String?): String = values().firstOrNull { it.subType.toString() == subType?.trim() }?.alarmName ?: ""
    }
}
