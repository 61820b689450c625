package com.soltetec.newstar.support.utils

import android.content.Context

object LoginUtils {

    /**
     * One-click login is offered when the password-free switch is on.
     */
    @JvmStatic
    fun canUseOneClickLogin(context: Context?): Boolean =
        context != null && OnlineConfigUtils.isPasswordFreeEnabled(context)
}
