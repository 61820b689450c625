/*
 * Each row's click is wired in onCreate to open a screen, show the text size dialog or call
 * SettingPresenter. onResume sets the account row's visibility and asks the presenter for the
 * cache size. The presenter answers through showCacheSize and showCacheCleared.
 */
package com.soltetec.newstar.module.me.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.me.AboutUsActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.setting.textsize.TextSizeDialog
import com.soltetec.newstar.module.message.MessageCenterSettingActivity
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * 设置: account (when logged in), message notifications, text size, cache and about.
 */
class SettingActivity : NBBaseActivity<SettingPresenter>(), SettingView {

    override fun createPresenter(): SettingPresenter {
        // The presenter keeps this activity as its view, so its results come back through the two
        // SettingView methods below.
        return SettingPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.rl_setting_account).setOnClickListener {
            startActivity(Intent(this, SettingAccountActivity::class.java))
        }
        findViewById<View>(R.id.rl_setting_message).setOnClickListener {
            startActivity(Intent(this, MessageCenterSettingActivity::class.java))
        }
        findViewById<View>(R.id.rl_setting_text_size).setOnClickListener {
            TextSizeDialog().showBottom(this)
        }
        findViewById<View>(R.id.rl_setting_clear_cache).setOnClickListener {
            // After clearing, the presenter measures the cache again, so both the toast and a new
            // size text follow a click.
            presenter.clearCache(this)
        }
        findViewById<View>(R.id.rl_setting_about).setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
    }

    /**
     * Both steps run on every resume, so the account row and the size are current again on coming
     * back from another screen, e.g. after a logout in the account settings.
     */
    override fun onResume() {
        super.onResume()
        // The account settings hold the logout, so they show only while logged in.
        findViewById<View>(R.id.rl_setting_account).visibility =
            if (UserHelper.getInstance().isLogin) View.VISIBLE else View.GONE
        presenter.loadCacheSize(this)
    }

    override fun showCacheSize(size: String) {
        findViewById<TextView>(R.id.tv_cache_size).text = size
    }

    override fun showCacheCleared(success: Boolean) {
        // A false result shows the failure text, and so does an exception in the clearing task,
        // since the presenter passes false then too.
        ToastUtils2.show(getString(if (success) R.string.me_cache_cleared else R.string.me_cache_clear_failed))
    }
}
