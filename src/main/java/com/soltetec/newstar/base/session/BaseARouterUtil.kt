package com.soltetec.newstar.base.session

import com.sina.ggt.httpprovider.data.User

object BaseARouterUtil {

    /**
     * The app's current user, through the app router service.
     */
    @JvmStatic
    fun getAppUser(): User = AppSession.getUser()
}
