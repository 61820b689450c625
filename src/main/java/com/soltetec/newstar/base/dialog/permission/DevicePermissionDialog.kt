/*
 * Permission prompt that ignores both back and outside touches. Confirm calls listener and then
 * dismisses; cancel dismisses and then calls cancelBlock.
 */
package com.soltetec.newstar.base.dialog.permission

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

class DevicePermissionDialog(activity: Activity, val listener: () -> Unit, val cancelBlock: () -> Unit) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_device_permission)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.permission_cancel).setOnClickListener {
            // dismiss comes before cancelBlock here, the reverse of the confirm order.
            dismiss()
            cancelBlock.invoke()
        }
        findViewById<TextView>(R.id.permission_sure).setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }
}
