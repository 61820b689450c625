/*
 * Runs the callback only for a logged-in user; otherwise it starts login with the given source and
 * drops the callback.
 */
package com.soltetec.newstar.module.me

import android.app.Activity
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager

class LoginGuard {
    companion object {
        fun requireLogin(activity: Activity, source: String, listener: () -> Unit) {
            if (UserHelper.getInstance().isLogin) {
                listener.invoke()
                return
            }
            FreeLoginManager.getInstance().loginWithSource(activity, source)
        }
    }
}
