/*
 * Camera permission prompt that ignores outside touches. Cancel only closes it, while confirm runs
 * listener and then closes it.
 */
package com.soltetec.newstar.base.dialog.permission

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

/**
 * 相机权限
 */

class CameraPermissionDialog(context: Context, val listener: () -> Unit) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_camera_permission)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.camera_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.camera_sure).setOnClickListener {
            // listener runs before dismiss, so it executes while the dialog is still showing.
            listener.invoke()
            dismiss()
        }
    }
}
