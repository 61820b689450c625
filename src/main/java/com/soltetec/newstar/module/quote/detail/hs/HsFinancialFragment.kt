package com.soltetec.newstar.module.quote.detail.hs

import com.soltetec.newstar.module.quote.detail.hkus.StockPageFragment

/**
 * The 财务 page of an A-share stock's detail screen.
 */
class HsFinancialFragment : StockPageFragment() {

    companion object {
        /**
         * The title of a report by its date (yyyy-MM-dd or yyyyMMdd): 一季报, 中报, 三季报 or 年报
         * by the month, with the year in front.
         */
        @JvmStatic
        fun getReportTitle(reportDate: String?): String {
            val digits = reportDate?.filter { it.isDigit() } ?: return ""
            if (digits.length < 6) return reportDate
            val year = digits.substring(0, 4)
            val kind = when (digits.substring(4, 6).toIntOrNull()) {
                3 -> "一季报"
                6 -> "中报"
                9 -> "三季报"
                12 -> "年报"
                else -> "报告"
            }
            return "$year$kind"
        }
    }
}
