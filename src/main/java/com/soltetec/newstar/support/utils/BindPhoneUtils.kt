package com.soltetec.newstar.support.utils

import android.content.Context
import com.nortevio.domain.DomainUtil
import com.sina.ggt.domain.config.PageType

/**
 * The web page where a logged-in user binds a phone number.
 */
object BindPhoneUtils {

    /**
     * The bind page lies beside the user pages, under "bindPhone".
     */
    @JvmStatic
    fun getBindPhoneUrl(context: Context?): String {
        val agreementUrl = DomainUtil.getPageUrl(PageType.OTHER_USER_AGREEMENT)
        return agreementUrl.substring(0, agreementUrl.lastIndexOf('/') + 1) + "bindPhone.html"
    }
}
