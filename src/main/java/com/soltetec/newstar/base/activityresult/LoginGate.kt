/*
 * Gates actions behind a logged-in session. When AppSession reports a login, the action or
 * callback runs at once. Otherwise the free-login service from RouterServices is started with the
 * given origin, or an empty one when from is null. Before launching login, checkLogin also
 * registers its callback on LoginResultBus, so the later login result reaches it.
 */
package com.soltetec.newstar.base.activityresult

import android.app.Activity
import android.app.Instrumentation.ActivityResult
import android.content.Intent
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.base.session.RouterServices

class LoginGate {
    companion object {

        fun checkLogin(context: Activity, from: String?, callback: ActivityResultCallback?) {
            if (AppSession.isLogin()) {
                checkLoginOrRun(context, from) {
                    // -1 is Activity.RESULT_OK, so the callback sees a success with an empty
                    // Intent.
                    callback?.onResult(ActivityResult(-1, Intent()))
                }
            } else {
                // 未登录时先监听登录结果，再跳转登录
                LoginResultBus.observeResult(callback)
                val freeLoginService = RouterServices.getFreeLoginService()
                freeLoginService?.startFreeLogin(context, from ?: "")
            }
        }

        fun checkLoginOrRun(context: Activity, from: String?, action: (() -> Unit)?): Boolean {
            return if (AppSession.isLogin()) {
                action?.invoke()
                true
            } else {
                val freeLoginService = RouterServices.getFreeLoginService()
                freeLoginService?.startFreeLogin(context, from ?: "")
                false
            }
        }
    }
}
