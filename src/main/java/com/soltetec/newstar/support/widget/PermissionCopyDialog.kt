/*
 * Shows a one-button dialog in one of two variants, chosen by `type`. With `type` 1 it shows the
 * locked image and text, and its button starts a login and closes the dialog. Any other value
 * shows the unlock image and text, and the button only closes the dialog. Views are bound in
 * `onCreate` right after the content layout is set, because the lookups need that layout.
 */
package com.soltetec.newstar.support.widget

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.soltetec.newstar.R
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager

/**
 * Description: 权限 copy 弹窗
 */
class PermissionCopyDialog constructor(private val activity: Activity, val type: Int) : AppCompatDialog(activity, R.style.GoldStockDialog) {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_copy)
        bindViews()
    }

    /**
     * Each `findViewById` uses `!!`, so the layout must contain these ids or this throws. It must
     * run after `setContentView`.
     */
    private fun bindViews() {
        // 图片
        findViewById<ImageView>(R.id.iv_bg_top)!!.setImageResource(if (type == 1) R.mipmap.dialog_permission_copy_locked else R.mipmap.dialog_permission_copy_unlock)

        // 文本
        findViewById<TextView>(R.id.tv_text)!!.text = context.getString(if (type == 1) R.string.dialog_permission_copy_locked else R.string.dialog_permission_copy_unlock)

        // 按钮
        findViewById<TextView>(R.id.tv_button)!!.text = when(type) {
            1 -> "立即登录"
            else -> "我知道了"
        }

        // 事件
        findViewById<TextView>(R.id.tv_button)!!.setOnClickListener {
            if (type == 1) {
                login()
            } else {
                this.dismiss()
            }
        }
    }

    private fun login() {
        // The dialog is closed right after the login flow is started, without waiting for its
        // result. The activity passed to the constructor is handed to the login manager.
        FreeLoginManager.getInstance().loginWithSource(activity, "other")
        this.dismiss()
    }
}
