/*
 * Base for two-button confirmation dialogs. onCreate sets the shared layout and lets the subclass
 * fill in views. It then wires cancel and confirm to report false or true through listener,
 * followed by dismiss.
 */
package com.soltetec.newstar.base.dialog.permission

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.soltetec.newstar.base.R

abstract class ConfirmDialog(context: Context, open val listener: (Boolean) -> Unit) : Dialog(context, R.style.BaseDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setCanceledOnTouchOutside(false)
        // This runs after setContentView, so subclasses can look up views.
        initViews()
        // Because of the safe call, a layout without this view gets no handler.
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            listener.invoke(false)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            listener.invoke(true)
            dismiss()
        }
    }

    abstract fun initViews()

    /**
     * Not open, so subclasses share this layout.
     */
    fun getLayoutId(): Int {
        return R.layout.dialog_audio_permission
    }
}
