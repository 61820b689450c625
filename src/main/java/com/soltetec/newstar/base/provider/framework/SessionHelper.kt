package com.soltetec.newstar.base.provider.framework

import com.soltetec.newstar.base.session.AppSession

/**
 * What happens when the server reports the login as expired (code -2101): the user is logged out.
 */
object SessionHelper {

    @JvmStatic
    fun onSessionExpired() {
        AppSession.logout()
    }
}
