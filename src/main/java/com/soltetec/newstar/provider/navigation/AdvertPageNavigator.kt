package com.soltetec.newstar.provider.navigation

import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.MiniProgramShareUtils

/**
 * Opens a native advert: the contact page of the app's mini program at the advert's position.
 */
object AdvertPageNavigator {

    /**
     * loginState is 0 for a logged-in user and 1 otherwise; it is passed on as "isLogin".
     */
    @JvmStatic
    fun open(activity: NBBaseActivity<*>?, position: Int, source: String, loginState: Int) {
        if (activity == null) {
            return
        }
        MiniProgramShareUtils.cacheShareParams(
            mapOf("position" to position.toString(), "isLogin" to loginState.toString()),
            "position", "isLogin"
        )
        MiniProgramShareUtils.openMiniProgram(activity, source)
    }

    @JvmStatic
    fun openLoggedIn(activity: NBBaseActivity<*>?, position: Int, source: String) = open(activity, position, source, 0)
}
