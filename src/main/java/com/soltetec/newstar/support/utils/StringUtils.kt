package com.soltetec.newstar.support.utils

object StringUtils {

    /**
     * Null or empty text shows as "--".
     */
    @JvmStatic
    fun checkStr(text: String?): String = if (text.isNullOrEmpty()) "--" else text

    /**
     * A whole number as text; 0 shows as "--".
     */
    @JvmStatic
    fun formatInt(value: Int): String = ValueFormatUtils.formatInt(value)
}
