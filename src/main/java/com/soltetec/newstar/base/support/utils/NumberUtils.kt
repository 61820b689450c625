/*
 * Delegates count formatting to NumberFormatter, so both packages format counts the same way.
 */
package com.soltetec.newstar.base.support.utils

import com.soltetec.newstar.base.support.util.NumberFormatter

object NumberUtils {

    /**
     * 数量带万、亿单位
     */
    @JvmStatic
    fun formatCount(number: Number?): String = NumberFormatter.formatCount(number)
}
