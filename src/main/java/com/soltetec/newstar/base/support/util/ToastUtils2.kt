/*
 * Shows a short toast with the context from AppSession; the last toast is kept in one field shared
 * by all callers.
 */
package com.soltetec.newstar.base.support.util

import android.text.TextUtils
import android.widget.Toast
import com.soltetec.newstar.base.session.AppSession

/**
 * 短提示，新提示出现前取消上一个
 */
object ToastUtils2 {

    private var toast: Toast? = null

    /**
     * Empty text shows nothing.
     */
    @JvmStatic
    fun show(text: CharSequence?) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        toast?.cancel()
        // The new toast is stored so that the next call can cancel it.
        toast = Toast.makeText(AppSession.getContext(), text, Toast.LENGTH_SHORT).also { it.show() }
    }

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun toastShort(text: CharSequence?) = show(text)
}
