/*
 * Forwards toasts to ToastUtils2, so they share its cancel-previous behaviour.
 */
package com.soltetec.newstar.base.support.utils

import com.soltetec.newstar.base.support.util.ToastUtils2

object ToastUtils {

    @JvmStatic
    fun showToast(text: CharSequence?) = ToastUtils2.show(text)
}
