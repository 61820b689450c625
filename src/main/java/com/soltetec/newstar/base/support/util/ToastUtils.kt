/*
 * Shows toasts through one shared Toast slot, so each new toast cancels the one before it. The
 * plain variant uses the default toast layout. The other variant centers a custom white text view
 * drawn on the given background.
 */
package com.soltetec.newstar.base.support.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.soltetec.newstar.base.session.AppSession

object ToastUtils {

    /**
     * 当前显示的toast，显示新的之前先取消
     */
    private var toast: Toast? = null

    private fun obtainToast(): Toast {
        toast?.cancel()
        // The toast is built with the session context and empty text, and callers set the text or
        // a custom view before calling show.
        toast = Toast.makeText(AppSession.getContext(), "", Toast.LENGTH_SHORT)
        return toast!!
    }

    /**
     * Plain short toast at the default position.
     */
    @JvmStatic
    fun show(text: String?) {
        val toast = obtainToast()
        toast.setText(text ?: "")
        toast.show()
    }

    fun show(context: Context?, text: String?, backGround: Drawable?) {
        val toast = obtainToast()
        toast.apply {
            setGravity(Gravity.CENTER, 0, 0)
            // The TextView is created from the caller's context, while the toast itself comes from
            // the session context.
            view = TextView(context).also {
                it.background = backGround
                it.setTextColor(Color.WHITE)
                it.textSize = 15F
                it.text = text
                it.setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10))
            }
        }
        toast.show()
    }

    private fun dpToPx(dp: Int): Int {
        return DensityUtil.dp2px(dp)
    }
}
