package com.soltetec.newstar.base.session

import android.app.Application
import com.sina.ggt.httpprovider.data.User

open class AppSession : RouterServices() {

    /**
     * Each getter asks the router service on every access and caches nothing.
     */
    companion object {
        val user: User
            get() = RouterServices.getAppRouterService().user

        val application: Application
            get() = RouterServices.getAppFreeLoginRouterService().nbApplicaiton

        val isLogin: Boolean
            get() = RouterServices.getAppRouterService().isLogin

        /**
         * The string template turns whatever the service returns into text, so a null status would
         * read as "null".
         */
        val freeLoginStatus: String
            get() = "${RouterServices.getAppFreeLoginRouterService().freeLoginStatus}"

        val packageName: String
            get() = RouterServices.getAppFreeLoginRouterService().packageName

    }
}
