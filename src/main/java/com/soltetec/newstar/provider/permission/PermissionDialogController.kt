/*
 * Shows a non-cancelable dialog after permissions were refused, offering to open the app's system
 * settings page or to close. The dialog is built on first use and then reused. Both buttons end in
 * finishOrCallback, which runs the optional callback or, without one, finishes the activity when
 * asked.
 */
package com.soltetec.newstar.provider.permission

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.WindowManager
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DensityUtil

class PermissionDialogController(
        private val activity: Activity, private val callback: (() -> Unit)? = null
) {

    /**
     * Created once; its button listeners keep the finish and showDialog values from the first
     * call, so later calls reuse those values.
     */
    private var alertDialog: PermissionAlertDialog? = null

    /**
     * 权限被拒绝后，是否显示警告框
     * @param permissions Array<out String>
     * @param finish Boolean
     * @param showDialog Boolean
     */
    fun showDialogIfDenied(permissions: Array<out String>, finish: Boolean, showDialog: Boolean) {
        // An empty array means nothing was denied, so no dialog is shown.
        if (permissions.isEmpty()) {
            finishOrCallback(finish)
        } else {
            showDialog(finish, showDialog)
        }
    }

    /**
     * 显示提示框
     * @param finish Boolean
     * @param showDialog Boolean
     */
    private fun showDialog(finish: Boolean, showDialog: Boolean) {
        if (alertDialog == null) {
            alertDialog = PermissionAlertDialog(activity)
            alertDialog?.apply {
                setLeftBtnVisible()
                setRightBtnText(activity.getString(R.string.permission_go_set))
                setBtnClickedListener(object : PermissionAlertDialog.ButtonClickedListener {
                    override fun onLeftClick() {
                        if (showDialog) {
                            this@apply.dismiss()
                        }
                        // Passes false, so the activity is never finished here, but a set callback
                        // still runs.
                        openAppSettings(false)
                    }

                    override fun onRightClick() {
                        this@apply.dismiss()
                        finishOrCallback(finish)
                    }
                })
            }
        }
        alertDialog?.apply {
            show()
            // Back press cannot cancel the dialog, so only its buttons or dismissDialog close it.
            setCancelable(false)
            // The window is present once show() has run; the width is fixed at 300dp converted to
            // pixels, and the height follows the content.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params: WindowManager.LayoutParams = window!!.attributes
            params.width = DensityUtil.dp2px(300f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = params
        }
    }

    /**
     * 打开应用程序请求权限
     * @param finish Boolean
     */
    private fun openAppSettings(finish: Boolean) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(intent, OPEN_SETTING_REQUEST_CODE)
        finishOrCallback(finish)
    }

    /**
     * 关闭
     * @param finish Boolean
     */
    private fun finishOrCallback(finish: Boolean) {
        // A callback takes precedence, and in that case the finish flag is ignored.
        if (callback != null) {
            callback.invoke()
        } else {
            if (finish) {
                activity.finish()
            }
        }
    }

    fun dismissDialog() {
        alertDialog?.dismiss()
    }

    /**
     * The hide methods act only on a dialog already built by showDialogIfDenied; before that, they
     * do nothing.
     */
    fun hideStoreUi(isShowRightBtn: Boolean) {
        alertDialog?.hideStoreUi(isShowRightBtn)
    }

    fun hideDeviceUi(isShowRightBtn: Boolean) {
        alertDialog?.hideDeviceUi(isShowRightBtn)
    }

    fun hideCameraUi(isShowRightBtn: Boolean) {
        alertDialog?.hideCameraUi(isShowRightBtn)
    }

    companion object {
        private const val OPEN_SETTING_REQUEST_CODE = 16061
    }
}
