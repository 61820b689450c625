/*
 * Shows a confirmation dialog with two buttons: tv_think only closes it, while tv_sure runs the
 * caller's callback and then closes it.
 */
package com.soltetec.newstar.module.me.userinfo.unbind

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

class UnbindWechatDialog(context: Context) : BaseDialog(context) {
    /**
     * Must be assigned before the user taps tv_sure, or that tap throws because the lateinit is
     * still unset.
     */
    lateinit var sureListener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unbind_wechat)
        findViewById<TextView>(R.id.tv_think).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            sureListener()
            dismiss()
        }
    }
}
