package com.soltetec.newstar.support.widget

import android.app.Activity
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.dialog.BaseDialog
import com.soltetec.newstar.support.utils.MiniProgramShareUtils

/**
 * Shown to users whose WeChat is already bound: the assistant is reached in WeChat, which the
 * confirm button opens.
 */
class LoginDialog(private val activity: Activity) : BaseDialog(activity) {

    init {
        setTitleText(activity.getString(R.string.login_dialog_title_base))
        setContentText(activity.getString(R.string.login_dialog_content_base))
        setConfirmText(activity.getString(R.string.login_dialog_confirm_base))
        setCancelText(activity.getString(R.string.dialog_cancel_base))
    }

    override fun onConfirm() {
        super.onConfirm()
        MiniProgramShareUtils.openWechat(activity)
    }
}
