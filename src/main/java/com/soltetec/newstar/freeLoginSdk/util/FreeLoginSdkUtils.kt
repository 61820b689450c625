package com.soltetec.newstar.freeLoginSdk.util

import android.app.Activity
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager

/**
 * Entry for pages that start the one-key login with a tracking source.
 */
class FreeLoginSdkUtils private constructor() {

    fun registerFreeLoginRequest(activity: Activity?, source: String) {
        if (activity == null) {
            return
        }
        FreeLoginManager.getInstance().loginWithSource(activity, source)
    }

    companion object {
        private val instance = FreeLoginSdkUtils()

        @JvmStatic
        fun getInstance(): FreeLoginSdkUtils = instance
    }
}
