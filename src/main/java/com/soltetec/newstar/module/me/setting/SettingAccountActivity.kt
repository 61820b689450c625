/*
 * A settings screen with a back button that closes it and a log-out row. Tapping the row opens the
 * logout web page from WebViewIntents and then records a click event through SensorsDataHelper.
 */
package com.soltetec.newstar.module.me.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper

class SettingAccountActivity : NBBaseActivity<SettingPresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_account)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        //退出登录
        findViewById<RelativeLayout>(R.id.rl_set_logout).setOnClickListener {
            logOut()
        }
    }

    private fun logOut() {
        startActivity(WebViewIntents.logoutIntent(this))
        // The NativeAppClick event with content log_off is tracked once per tap, right after the
        // logout page is launched.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("log_off").track()

    }
}
