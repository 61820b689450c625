/*
 * Shows a permission-refused dialog whose settings are kept in fields. Setters called before
 * show() take effect when onCreate inflates the layout. Setters called afterwards also update the
 * views directly, looking them up with ?., which skips any view not yet found.
 */
package com.soltetec.newstar.provider.permission

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.soltetec.newstar.R

/**
 * Tells the user a permission was refused. The right button is always shown, the left one only
 * after setLeftBtnVisible().
 */
class PermissionAlertDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    interface ButtonClickedListener {
        fun onLeftClick()

        fun onRightClick()
    }

    private var listener: ButtonClickedListener? = null
    private var leftVisible = false
    private var rightText: CharSequence? = null
    private var rightVisible = true
    /**
     * This is the message shown when none of the hide*Ui methods was called before creation.
     */
    private var messageRes = R.string.permission_alert_message_base

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_alert_base)
        // Both buttons are unwrapped with !!, so a layout without either id fails with an
        // exception at creation; the message view below is optional.
        val leftView = findViewById<TextView>(R.id.tv_permission_alert_left)!!
        val rightView = findViewById<TextView>(R.id.tv_permission_alert_right)!!
        leftView.visibility = if (leftVisible) View.VISIBLE else View.GONE
        rightView.visibility = if (rightVisible) View.VISIBLE else View.GONE
        rightText?.let { rightView.text = it }
        findViewById<TextView>(R.id.tv_permission_alert_message)?.setText(messageRes)
        // The listener is read on each click, so setBtnClickedListener works before or after show,
        // and a null listener makes clicks do nothing. Neither click dismisses the dialog here.
        leftView.setOnClickListener { listener?.onLeftClick() }
        rightView.setOnClickListener { listener?.onRightClick() }
    }

    fun setLeftBtnVisible() {
        leftVisible = true
        findViewById<TextView>(R.id.tv_permission_alert_left)?.visibility = View.VISIBLE
    }

    fun setRightBtnText(text: CharSequence) {
        rightText = text
        findViewById<TextView>(R.id.tv_permission_alert_right)?.text = text
    }

    /**
     * Explains the storage permission; the right button shows only when isShowRightBtn.
     */
    fun hideStoreUi(isShowRightBtn: Boolean) = showFor(R.string.storage_permission_message_base, isShowRightBtn)

    /**
     * Explains the device (phone state) permission.
     */
    fun hideDeviceUi(isShowRightBtn: Boolean) = showFor(R.string.device_permission_message_base, isShowRightBtn)

    /**
     * Explains the camera permission.
     */
    fun hideCameraUi(isShowRightBtn: Boolean) = showFor(R.string.camera_permission_message_base, isShowRightBtn)

    /**
     * Stores the message and right-button visibility for onCreate, and updates the views when they
     * are already shown. For example, hideCameraUi(false) before show gives the camera message
     * with no right button; the left button stays hidden unless setLeftBtnVisible was called.
     */
    private fun showFor(message: Int, isShowRightBtn: Boolean) {
        messageRes = message
        rightVisible = isShowRightBtn
        findViewById<TextView>(R.id.tv_permission_alert_message)?.setText(message)
        findViewById<TextView>(R.id.tv_permission_alert_right)?.visibility = if (isShowRightBtn) View.VISIBLE else View.GONE
    }

    fun setBtnClickedListener(listener: ButtonClickedListener?) {
        this.listener = listener
    }
}
