package com.soltetec.newstar.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * True when the visible window area leaves more than a quarter of the screen below it, which
     * the soft keyboard takes.
     */
    @JvmStatic
    fun isKeyboardShown(activity: Activity?): Boolean {
        val decorView = activity?.window?.decorView ?: return false
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = decorView.rootView.height
        return screenHeight - rect.bottom > screenHeight / 4
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) {
            return
        }
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
