package com.soltetec.newstar.support.utils

import android.util.Base64

object PhoneUtils {

    /**
     * Hides the middle four digits, e.g. "13812345678" gives "138****5678"; shorter numbers are
     * returned as they are.
     */
    @JvmStatic
    fun maskPhone(phone: String): String =
        if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

    /**
     * The number as sent to the verification-code request: Base64 of its UTF-8 bytes.
     */
    @JvmStatic
    fun encode(phone: String): String =
        Base64.encodeToString(phone.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
