/*
 * Static access to the current user, login state, application and package name, each read fresh
 * from RouterServices on every call. getUserInfo and getSession return the same User as getUser.
 * getToken comes from that User, and getContext returns the application.
 */
package com.soltetec.newstar.base.session

import android.app.Application
import android.content.Context
import com.sina.ggt.httpprovider.data.User

open class AppSession : RouterServices() {

    companion object {
        @JvmStatic
        fun getUser(): User = RouterServices.getAppRouterService().user

        @JvmStatic
        fun getUserInfo(): User = getUser()

        @JvmStatic
        fun getSession(): User = getUser()

        @JvmStatic
        fun getToken(): String? = getUser().token

        @JvmStatic
        fun getUserId(): String = RouterServices.getAppRouterService().userIdString

        @JvmStatic
        fun getContext(): Context = application

        val application: Application
            get() = RouterServices.getFreeLoginService().application

        @JvmStatic
        fun isLogin(): Boolean = RouterServices.getAppRouterService().isLogin

        /**
         * The string form of isFreeLoginOpen, built by interpolation on each read.
         */
        val freeLoginStatus: String
            get() = "${RouterServices.getFreeLoginService().isFreeLoginOpen}"

        val packageName: String
            get() = RouterServices.getFreeLoginService().appPackageName

        /**
         * 登录过期时退出登录
         */
        @JvmStatic
        fun logout() {
            // Logout is delegated entirely to the app router service; nothing here clears local
            // state.
            RouterServices.getAppRouterService().logout()
        }
    }
}
