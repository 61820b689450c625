/*
 * Storage permission prompt that ignores outside touches. Either button reports the choice through
 * cancelListener or listener and then dismisses.
 */
package com.soltetec.newstar.base.dialog.permission

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

class StoragePermissionDialog(context: Context, val listener: () -> Unit, val cancelListener: () -> Unit) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_storage_permission)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.calendar_cancel).setOnClickListener {
            // Both callbacks run before dismiss, while the dialog is still showing.
            cancelListener.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.calendar_sure).setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }
}
